package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.DoctorOtherInfo;

import java.util.ArrayList;

public class PatientGetConditionDoctorRespMsg extends BusinessResult {
    /**
     * 医生
     */
    private ArrayList<DoctorOtherInfo> list = null;

    /**
     * Matching doctors; starts null and stays null until set.
     */
    public ArrayList<DoctorOtherInfo> getList() {
        return list;
    }

    public void setList(ArrayList<DoctorOtherInfo> list) {
        this.list = list;
    }

}

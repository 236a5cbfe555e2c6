/*
 * Response with the doctors matching the filter, as DoctorSearchInfo items. Unlike
 * FilterDoctorRespMsg, it carries no next-page flag.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.DoctorSearchInfo;

import java.util.ArrayList;

public class PatientGetConditionDoctorRespMsg extends BusinessResult {
    /**
     * 医生
     */
    private ArrayList<DoctorSearchInfo> list = null;

    /**
     * Returns the held list, not a copy; null until set.
     */
    public ArrayList<DoctorSearchInfo> getList() {
        return list;
    }

    public void setList(ArrayList<DoctorSearchInfo> list) {
        this.list = list;
    }

}

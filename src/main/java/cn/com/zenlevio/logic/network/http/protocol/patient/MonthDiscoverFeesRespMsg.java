/*
 * Response listing monthly follow-up consultation fee records, each held as a
 * PatientMonthEndConsulationInfo.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.PatientMonthEndConsulationInfo;

import java.util.ArrayList;

/**
 * 
 * @ClassName: MonthDiscoverFeesRespMsg
 * @Description: 我的后续跟踪包月收费
 *
 */
public class MonthDiscoverFeesRespMsg extends BusinessResult {
    /**
     * 月度结束咨询的集合
     */
    private ArrayList<PatientMonthEndConsulationInfo> list;

    /**
     * Returns the stored list, not a copy; null until set.
     */
    public ArrayList<PatientMonthEndConsulationInfo> getList() {
        return list;
    }

    public void setList(ArrayList<PatientMonthEndConsulationInfo> list) {
        this.list = list;
    }

}

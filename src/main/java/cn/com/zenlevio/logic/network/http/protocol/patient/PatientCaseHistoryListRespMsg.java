/*
 * Response carrying the patient's case records as CaseHistoryInfo items.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.CaseHistoryInfo;

import java.util.List;

/**
 * 患者端病例本列表
 * 
 */
public class PatientCaseHistoryListRespMsg extends BusinessResult {
    private List<CaseHistoryInfo> list;

    /**
     * Returns the held list, not a copy; null until set.
     */
    public List<CaseHistoryInfo> getList() {
        return list;
    }

    public void setList(List<CaseHistoryInfo> list) {
        this.list = list;
    }

}

/*
 * Response holding the chosen doctor's bookable call time slots as a list of
 * DoctorTelOpenTimeInfo.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.DoctorTelOpenTimeInfo;

import java.util.List;

/**
 * 获取选择医生的可预约时间段
 * 
 * 
 */
public class DiscoverDoctorsCallHoursRespMsg extends BusinessResult {

    private List<DoctorTelOpenTimeInfo> openTimes;

    /**
     * Returns the held list itself, not a copy; null until setOpenTimes is called.
     */
    public List<DoctorTelOpenTimeInfo> getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(List<DoctorTelOpenTimeInfo> openTimes) {
        this.openTimes = openTimes;
    }

}

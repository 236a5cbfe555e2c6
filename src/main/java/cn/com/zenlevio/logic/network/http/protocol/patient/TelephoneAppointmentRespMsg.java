/*
 * Response listing a doctor's bookable time slots as TelOrderTimeInfo items.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.TelOrderTimeInfo;

import java.util.ArrayList;

/**
 * 预约医生的可预编时间段
 * 
 * 
 */
public class TelephoneAppointmentRespMsg extends BusinessResult {
    private ArrayList<TelOrderTimeInfo> times;

    /**
     * Returns the held list itself, not a copy; null until set.
     */
    public ArrayList<TelOrderTimeInfo> getTimes() {
        return times;
    }

    public void setTimes(ArrayList<TelOrderTimeInfo> times) {
        this.times = times;
    }

}

package cn.com.zenlevio.logic.network.http.protocol.doctor;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 咨询设置
 */
public class DoctorConsultingSetRespMsg extends BusinessResult {
}

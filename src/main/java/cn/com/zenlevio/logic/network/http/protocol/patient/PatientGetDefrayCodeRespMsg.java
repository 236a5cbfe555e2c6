/*
 * Response carrying the payment code returned for a doctor's service.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;

/**
 * 
 * @ClassName: PatientGetDefrayCodeRespMsg
 * @Description: 获取交费码
 *
 */
public class PatientGetDefrayCodeRespMsg extends BusinessResult {
    /**
     * 交费码
     */
    private String unionPayNumber = "";

    /**
     * Defaults to an empty string rather than null, so callers that need a real code should check
     * for emptiness as well as null.
     */
    public String getUnionPayNumber() {
        return unionPayNumber;
    }

    public void setUnionPayNumber(String unionPayNumber) {
        this.unionPayNumber = unionPayNumber;
    }

}

/*
 * Patient-side logic that differs from CommonLogic only by resolving its application under the key
 * "application_patient".
 */
package cn.com.zenlevio.logic.core.patient;

import cn.com.lo.application.LoApplication;
import cn.com.zenlevio.logic.core.common.CommonLogic;

/**
 * 患者端逻辑baseLogic
 */
public class PatientLogic extends CommonLogic {

	@Override
	protected LoApplication getApplication() {
		return applications.get("application_patient");
	}

}

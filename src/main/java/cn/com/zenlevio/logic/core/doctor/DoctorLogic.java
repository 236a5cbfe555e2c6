/*
 * Supplies the doctor-side application object to the shared CommonLogic by looking it up under
 * "application_doctor" in the inherited applications map.
 */
package cn.com.zenlevio.logic.core.doctor;

import cn.com.lo.application.LoApplication;
import cn.com.zenlevio.logic.core.common.CommonLogic;

/**
 * 医生端逻辑baseLogic
 */
public class DoctorLogic extends CommonLogic {

	@Override
	protected LoApplication getApplication() {
		return applications.get("application_doctor");
	}

}

/*
 * Names the patient_view table but declares no fields or methods.
 */
package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Table;

@Table(name = "patient_view")
public class PatientView {

}

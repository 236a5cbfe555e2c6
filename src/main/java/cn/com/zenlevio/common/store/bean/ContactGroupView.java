package cn.com.zenlevio.common.store.bean;

import com.ab.db.orm.annotation.Table;

/**
 * The view contact_group_view that MedicalDbHelper creates; only its name is mapped.
 */
@Table(name = "contact_group_view")
public class ContactGroupView {

}

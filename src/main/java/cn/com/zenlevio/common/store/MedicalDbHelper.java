/*
 * Singleton SQLite helper for the ORM base class that picks its table classes and views from the
 * database file name. getInstance stores the name in a static field before constructing, because
 * the constructor's super call runs getTables, which reads that field; DbFile supplies the version
 * for the same name. onCreate lets the base class create the tables, then adds SQL views over
 * them: a contact group view for the two liver databases, a doctor view for every database, and a
 * patient view for the patient liver database only.
 */
package cn.com.zenlevio.common.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.c;

import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.store.bean.CaseDeputy;
import cn.com.zenlevio.common.store.bean.CaseHistory;
import cn.com.zenlevio.common.store.bean.CaseManage;
import cn.com.zenlevio.common.store.bean.ConsultBack;
import cn.com.zenlevio.common.store.bean.ContactRelation;
import cn.com.zenlevio.common.store.bean.Department;
import cn.com.zenlevio.common.store.bean.DiseaseCategorie;
import cn.com.zenlevio.common.store.bean.Group;
import cn.com.zenlevio.common.store.bean.GroupMember;
import cn.com.zenlevio.common.store.bean.HealthArchive;
import cn.com.zenlevio.common.store.bean.Hospital;
import cn.com.zenlevio.common.store.bean.LiverCaseHistory;
import cn.com.zenlevio.common.store.bean.NavInfo;
import cn.com.zenlevio.common.store.bean.Province;
import cn.com.zenlevio.common.store.bean.RecentConversation;
import cn.com.zenlevio.common.store.bean.User;
import cn.com.zenlevio.common.store.bean.doctor.DoctorUser;
import cn.com.zenlevio.common.store.bean.patient.PatientUser;
import cn.com.zenlevio.common.store.db.DbFile;

import com.ab.db.orm.AbDBHelper;

public class MedicalDbHelper extends AbDBHelper {

	private static final String  tag = MedicalDbHelper.class.getSimpleName();
	/**
	 * Shared by all callers and created once, under the class lock, in getInstance.
	 */
	private static MedicalDbHelper instance;
	/**
	 * Holds the name passed to the first getInstance call. getTables and onCreate branch on it
	 * with contains(), so any name that contains a DbFile file name matches that branch.
	 */
	private static String dbName;
	private MedicalDbHelper(Context context, String baseName) {
		super(context, baseName, null, DbFile.getVersion(baseName), getTables());
	}
	/**
	 * The c.e() result picks between two sets: the liver set uses LiverCaseHistory and the other
	 * set uses CaseHistory. Within each set, the doctor file gets both CaseManage and CaseDeputy,
	 * the patient liver file gets CaseDeputy only, and the plain patient file gets neither. A name
	 * matching no branch returns the empty array, so no tables are created.
	 */
	private static Class[] getTables() {
		Class[] tables = new Class[] {};
		if (c.e()) {
			// The doctor name is tested first, so a name containing both file names takes this
			// branch.
			if (dbName.contains(DbFile.DB_DOCTOR_LIVER.getFileName())) {
				tables = new Class[] {
						DoctorUser.class,
						PatientUser.class,
						ContactRelation.class,
						RecentConversation.class,
						LiverCaseHistory.class,
						Province.class,
						Hospital.class,
						Department.class,
						DiseaseCategorie.class,
						Group.class,
						GroupMember.class,
						HealthArchive.class,
						NavInfo.class,
						ConsultBack.class,
						CaseManage.class,
						CaseDeputy.class,
						User.class,
						};
			} else if (dbName.contains(DbFile.DB_PATIENT_LIVER.getFileName())) {
				
				tables = new Class[] {
						PatientUser.class,
						DoctorUser.class,
						ContactRelation.class,
						RecentConversation.class,
						LiverCaseHistory.class,
						Province.class,
						Hospital.class,
						Department.class,
						DiseaseCategorie.class,
						Group.class,
						GroupMember.class,
						HealthArchive.class,
						NavInfo.class,
						ConsultBack.class,
						CaseDeputy.class,
						User.class,
						};
		}
		} else {
			if (dbName.contains(DbFile.DB_DOCTOR.getFileName())) {
				tables = new Class[] {
						DoctorUser.class,
						PatientUser.class,
						ContactRelation.class,
						RecentConversation.class,
						CaseHistory.class,
						Province.class,
						Hospital.class,
						Department.class,
						DiseaseCategorie.class,
						Group.class,
						GroupMember.class,
						HealthArchive.class,
						NavInfo.class,
						ConsultBack.class,
						CaseManage.class,
						CaseDeputy.class,
						User.class,
						};
			} else if (dbName.contains(DbFile.DB_PATIENT.getFileName())) {
				tables = new Class[] {
						PatientUser.class,
						DoctorUser.class,
						ContactRelation.class,
						RecentConversation.class,
						CaseHistory.class,
						Province.class,
						Hospital.class,
						Department.class,
						DiseaseCategorie.class,
						Group.class,
						GroupMember.class,
						HealthArchive.class,
						NavInfo.class,
						ConsultBack.class,
						User.class,
						};
		}
		}
		return tables;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The views are created only after the base class has created the tables they read from.
		super.onCreate(db);
		// 创建联系人分组视图
		final String sql;
		String sql1=null;
		// Joins each contact_relation row to patient when group_type is 2 and to doctor when it is
		// 1, both matched on user_id and ower_id. Each row therefore fills either the p_ or the d_
		// columns, and rows sort by group_type, so doctor contacts come first.
		if (dbName.contains(DbFile.DB_DOCTOR_LIVER.getFileName())) {
			sql = " CREATE VIEW contact_group_view AS "
					+ "SELECT cp._id,cp.user_id,cp.group_type,cp.ower_id,"
					+ "p.real_name AS p_real_name,p.nick_name AS p_nick_name,p.age AS p_age,p.address AS p_address,p.avatar AS p_real_avatar,p.gender AS p_gender,p.qr_code,"
					+ "d.age AS d_age,d.real_name AS d_name,d.address AS d_address,d.approved,d.avatar AS d_avatar,d.department,d.expert,d.gender AS d_gender,d.hospital,d.intro,d.level,d.mail_code,d.medical_license,d.open_evaluation,d.qr_code "
					+ "FROM contact_relation AS cp "
					+ "LEFT JOIN patient AS p ON (p.user_id = cp.user_id AND cp.group_type=2 AND p.ower_id = cp.ower_id) "
					+ "LEFT JOIN doctor AS d ON (cp.user_id = d.user_id AND group_type=1 AND cp.ower_id = d.ower_id) "
					+ "LEFT JOIN health_archive AS h ON (h.user_id =p.user_id AND h.ower_id = p.ower_id) "
					+ "ORDER BY group_type ASC ";
		} else if (dbName.contains(DbFile.DB_PATIENT_LIVER.getFileName())) {
			// Unlike the doctor variant, p_real_name and p_real_avatar here come from the
			// health_archive name and avatar, and the patient's own avatar is exposed as p_avatar.
			sql = " CREATE VIEW contact_group_view AS "
					+ "SELECT cp._id,cp.user_id,cp.group_type,cp.ower_id,"
					+ "h.name AS p_real_name,h.avatar AS p_real_avatar,p.nick_name AS p_nick_name,p.age AS p_age,p.address AS p_address,p.avatar AS p_avatar,p.gender AS p_gender,p.qr_code,"
					+ "d.age AS d_age,d.real_name AS d_name,d.address AS d_address,d.approved,d.avatar AS d_avatar,d.department,d.expert,d.gender AS d_gender,d.hospital,d.intro,d.level,d.mail_code,d.medical_license,d.open_evaluation,d.qr_code "
					+ "FROM contact_relation AS cp "
					+ "LEFT JOIN patient AS p ON (p.user_id = cp.user_id AND cp.group_type=2 AND p.ower_id = cp.ower_id) "
					+ "LEFT JOIN doctor AS d ON (cp.user_id = d.user_id AND group_type=1 AND cp.ower_id = d.ower_id) "
					+ "LEFT JOIN health_archive AS h ON (h.user_id =p.user_id AND h.ower_id = p.ower_id) "
					+ "ORDER BY group_type ASC ";
		}else {
			// Other databases get no contact view: sql stays null and only the log line runs.
			sql = null;
		}
		Logger.log(tag, "创建联系人视图 SQL = " + sql);
		if (sql != null) {
			db.execSQL(sql);
		}
		
		// 创建医生的视图
		sql1 = " CREATE VIEW doctor_view AS"
				 + " SELECT d._id,d.real_name,d.gender,d.age,d.avatar,d.approved,d.address,d.expert,d.intro,"
				 + "d.medical_license,d.hospital,d.department,d.level,d.education,d.medicine_years,d.open_evaluation,d.images,"
				 + "d.user_id,d.ower_id,"
				 + "dc.case_consult_open,dc.case_charge,dc.case_fee,dc.tel_consult_open,dc.tel_charge,dc.tel_fee,"
				 + "dc.msg_open,dc.msg_charge,dc.msg_fee,dc.msg_free,dc.clinic_plus_open,dc.clinic_plus_charge,"
				 + "dc.clinic_plus_common_fee,dc.clinic_plus_expert_fee,dc.very_satisfied,dc.satisfied,dc.general,dc.dis_satisfied,"
				 + "dc.tel_open_times,dc.patient_num,dc.on_line_audit,dc.off_line_audit,dc.clinic_open_times,dc.consultation_num,"
				 + "dc.relation_type,dc.posts_num"
				 + " FROM doctor AS d LEFT JOIN doctor_consult AS dc ON (d.user_id = dc.user_id AND d.ower_id = dc.ower_id)";
		Logger.log(tag, "创建医生视图 SQL = " + sql1);
		db.execSQL(sql1);
		
		// 创建病人视图
		if (dbName.contains(DbFile.DB_PATIENT_LIVER.getFileName())) {
			sql1 = " CREATE VIEW patient_view AS"
					+ " SELECT p._id,p.nick_name AS p_name,p.avatar AS p_avatar,p.gender AS p_gender,h.name AS h_name,h.avatar AS h_avatar,h.gender AS h_gender,p.user_id AS user_id,p.ower_id AS ower_id"
					+ " FROM patient AS  p LEFT JOIN health_archive AS h ON (p.user_id = h.user_id AND p.ower_id = h.ower_id)";
			Logger.log(tag, "创建患者视图 SQL = " + sql1);
			db.execSQL(sql1);
		}
	}
	
	/**
	 * The first call fixes both dbName and the instance. Every later call returns that same helper
	 * whatever dbname it passes, and the provider's context is used only on that first call.
	 */
	public final static MedicalDbHelper getInstance(MedicalProvider provider, String dbname) {
		synchronized (MedicalDbHelper.class) {
			if (instance == null) {
				dbName=dbname;
				instance = new MedicalDbHelper(provider.getContext(), dbname);
			}
		}
		return instance;
	}
	
}

/*
 * Registers the liver-patient database with MedicalProvider. A static UriMatcher maps eight table
 * paths under the ".patient.liver" authority to codes 1 to 8, and two final overrides give the
 * superclass the DB_PATIENT_LIVER file name and that matcher.
 */
package cn.com.zenlevio.logic.provider.patient;

import android.content.UriMatcher;

import cn.com.zenlevio.common.store.MedicalProvider;
import cn.com.zenlevio.common.store.db.DbFile;

/**
 * 肝大夫版数据库管理者
 * 
 */
public class LiverPatientProvider extends MedicalProvider
{
	/**
	 * Authority is MedicalProvider's package plus ".patient.liver", so
	 * "cn.com.zenlevio.common.store.patient.liver". A content provider's authority has to match the
	 * one it is registered under.
	 */
	private static String authority = MedicalProvider.class.getPackage().getName() + ".patient.liver";
	/**
	 * NO_MATCH makes the root URI and any unlisted path resolve to -1 rather than to a table code.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	static
	{
		uriMatcher.addURI(authority, "doctor", 1);
		uriMatcher.addURI(authority, "patient", 2);
		uriMatcher.addURI(authority, "recent_conversation", 3);
		uriMatcher.addURI(authority, "contact_relation", 4);
		uriMatcher.addURI(authority, "contact_group_view", 5);
		uriMatcher.addURI(authority, "nav_info", 6);
		uriMatcher.addURI(authority, "health_archive", 7);
		uriMatcher.addURI(authority, "doctor_consult", 8);
	}
	
	@Override
	protected final String getDatabaseName()
	{
		// The authority and this file name are what differ between this provider and the general
		// patient one; the path table is identical.
		return DbFile.DB_PATIENT_LIVER.getFileName();
	}
	
	@Override
	protected final UriMatcher getUriMatcher()
	{
		return uriMatcher;
	}
}

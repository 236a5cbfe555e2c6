/*
 * Lists four database file names with their versions and builds a lookup from file name to version
 * once, when the enum class is initialised.
 */
package cn.com.zenlevio.common.store.db;

import java.util.Map;
import java.util.TreeMap;

public enum DbFile {

	DB_DOCTOR("medical_doctor.db", 1), 
	DB_PATIENT("medical_patient.db", 1),
	DB_DOCTOR_LIVER("liver_doctor.db",1),
	DB_PATIENT_LIVER("liver_patient.db",1);
	
	private DbFile(String fileName, int version) {
		this.fileName = fileName;
		this.version = version;
	}
	
	private int version = 1;
	private String fileName;
	
	public final String getFileName() {
		return fileName;
	}
	
	private static Map<String, Integer> versions = new TreeMap<String, Integer>();
	
	static {
		DbFile[] dbFiles = DbFile.values();
		for (DbFile dbFile : dbFiles) {
			versions.put(dbFile.fileName, dbFile.version);
		}
	}
	
	/**
	 * A name not in the enum makes get return null, and unboxing that null throws
	 * NullPointerException.
	 */
	public static int getVersion(String fileName) {
		return versions.get(fileName);
	}
}

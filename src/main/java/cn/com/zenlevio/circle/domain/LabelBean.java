/*
 * Holds a label's LId and LName with plain accessors, and can be written with Java serialization.
 */
package cn.com.zenlevio.circle.domain;

import java.io.Serializable;

public class LabelBean implements Serializable{
	/**
	 * Serialized forms stay compatible as long as this stays 1L; Gson skips this static field.
	 */
	private static final long serialVersionUID = 1L;
	public String getLId() {
		return this.LId;
	}

	public void setLId(String value) {
		this.LId = value;
	}

	public String getLName() {
		return this.LName;
	}

	public void setLName(String value) {
		this.LName = value;
	}

	private String LId;
	private String LName;
}

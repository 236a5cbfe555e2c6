/*
 * Pairs a local File with the key it is sent under. The constructor sets both, and the setters can
 * replace either one later; neither value is checked for null.
 */
package cn.com.zenlevio.circle.domain;

import java.io.File;

/**
 * 上传bloburl传递的信息
 * 
 */
public class FileUploadBean {
	/**
	 * 上传服务器的参数key
	 */
	private String serverKey;
	/**
	 * 本地文件
	 */
	private File file;

	public FileUploadBean(String serverKey, File file) {
		this.serverKey = serverKey;
		this.file = file;
	}

	public String getServerKey() {
		return serverKey;
	}

	public void setServerKey(String serverKey) {
		this.serverKey = serverKey;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}

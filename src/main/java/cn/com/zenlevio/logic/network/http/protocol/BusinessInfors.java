package cn.com.zenlevio.logic.network.http.protocol;

import java.io.Serializable;

/**
 * Base of every request body; its fields are sent as JSON under their own names.
 */
public class BusinessInfors implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cmd;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
}

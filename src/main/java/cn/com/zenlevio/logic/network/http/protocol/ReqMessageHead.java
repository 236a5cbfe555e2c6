package cn.com.zenlevio.logic.network.http.protocol;

/**
 * Request headers: each non-null field is sent as a header of the same name.
 */
public class ReqMessageHead {
	private String cmd;
	private String dev;
	private String cid;
	private String ver;
	private String tok;

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void setDev(String dev) {
		this.dev = dev;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setTok(String tok) {
		this.tok = tok;
	}
}

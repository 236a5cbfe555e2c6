package cn.com.zenlevio.circle.domain;

/**
 * Holds one count of online users as a string.
 */
public class UpdataOlineItem {
	private String OnlineFans;

	public String getOnlineFans() {
		return OnlineFans;
	}

	public void setOnlineFans(String onlineFans) {
		OnlineFans = onlineFans;
	}
	
}

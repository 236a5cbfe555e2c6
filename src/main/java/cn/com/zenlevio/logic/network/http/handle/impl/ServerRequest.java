package cn.com.zenlevio.logic.network.http.handle.impl;

import android.text.TextUtils;

import cn.com.lo.application.LoApplication;
import cn.com.lo.download.HttpRequest;
import cn.com.lo.util.DensityUtil;
import cn.com.lo.util.Logger;
import cn.com.lo.util.PrefsUtil;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.AppUtils;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;
import cn.com.zenlevio.logic.network.http.protocol.ReqMessageHead;
import cn.com.zenlevio.logic.network.http.utils.ServerUtil;

import java.util.Arrays;
import java.util.List;

/**
 * One protocol request: a POST to the main server whose headers are the ReqMessageHead fields
 * and whose body is the gzipped JSON of P.
 */
public class ServerRequest<P extends BusinessInfors> extends HttpRequest {
	private static final String TAG = ServerRequest.class.getSimpleName();

	/**
	 * Commands sent before a login exists: init, SMS code, app update, register and login.
	 */
	private static final List<String> NO_TOKEN_CMDS =
			Arrays.asList("3000", "3115", "3116", "2100", "2101", "1100", "1101", "1102");

	private P p;
	private LoApplication application;

	public ServerRequest() {
		super(System.getProperty("medical.server", "http://127.0.0.1:8085") + "/medical/service.do", HttpRequest.POST);
	}

	public void setP(P p) {
		this.p = p;
	}

	public void setApplication(LoApplication application) {
		this.application = application;
	}

	/**
	 * Writes the headers and the body. Returns 101 when the command needs a token and none is
	 * stored (log in again), else 0.
	 */
	public int process() {
		String mobile = PrefsUtil.getString(IntentExtras.mobile, null);
		String tok = MedicalDisplayUtils.getTokenByMobile(application, mobile);
		if (TextUtils.isEmpty(tok) && !NO_TOKEN_CMDS.contains(p.getCmd())) {
			return 101;
		}
		ReqMessageHead head = new ReqMessageHead();
		head.setCmd(p.getCmd());
		head.setDev(DensityUtil.getDeviceId(application));
		head.setCid(AppUtils.getMetaData(application, "UMENG_CHANNEL"));
		head.setVer(application.getData("app_type") + "_0_" + AppUtils.getVersionCode(application) + "_" + AppUtils.getOsVersion());
		head.setTok(tok);
		try {
			ServerUtil.setHeader(this, head);
			ServerUtil.setBody(this, ServerUtil.toJson(p).getBytes("UTF-8"));
		} catch (Exception e) {
			Logger.error(TAG, "process", e);
		}
		return 0;
	}
}

/*
 * Installs a crash handler when the service starts in a non-debug build. On a crash it broadcasts
 * a service-crash action and, if external storage is available, writes the stack trace to a
 * timestamped file in the public crash directory. Once the crash is handled it kills its own
 * process.
 */
package cn.com.zenlevio.common.service;

import android.content.Intent;

import cn.com.lo.service.ReflectService;
import cn.com.lo.util.CrashHandler;
import cn.com.lo.util.ExternalStorage;
import cn.com.lo.util.Logger;
import cn.com.zenlevio.common.utils.StorageUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MedicalService extends ReflectService {
	
	String tag = MedicalService.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		
		// The handler is installed only when Logger.isDebug() is false, so debug builds get no
		// handler here.
		if (!Logger.isDebug()) {
			// 安装崩溃处理器
			new CrashHandler(tag).install(2000L, new CrashHandler.CrashCallback() {
				
				@Override
				public void onCrash(Throwable ex) {
					// 发送崩溃广播
					sendBroadcast(new Intent("cn.com.fetion.service.FetionService.ACTION_SERVICE_CRASH"));
					
					if (ExternalStorage.isAvailable()) {
						// 把崩溃信息保存到文件系统
						final File f = new File(
								StorageUtils.getPublicDir(StorageUtils.crashDirName),
								"crash-service-" 
								+ new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) 
								+ StorageUtils.logSuffix);
						// The stack trace is printed into a string first so the whole trace can be
						// written to the file in one call.
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						ex.printStackTrace(pw);
						android.support.v4.app.c.a(f, sw.toString(), false);
					}
				}
				
				@Override
				public void onAfterCrash() {
					int myPid = android.os.Process.myPid();
					Logger.log(tag, "onTerminate.myPid = " + myPid);
					android.os.Process.killProcess(myPid);
				}
			});
		}
	}

}

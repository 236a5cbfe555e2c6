/*
 * Passes each broadcast through MessageUtils.resolveCmdAction and gives the resulting intent to
 * handleIntent. Subclasses implement only that method.
 */
package cn.com.zenlevio.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.zenlevio.im.util.MessageUtils;

/**
 * 通知广播基类：透传消息的广播换成其中的命令 action 后交给 handleIntent。
 */
public abstract class NotifySupportReceiver extends BroadcastReceiver {

	public NotifySupportReceiver(Context context) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handleIntent(MessageUtils.resolveCmdAction(intent));
	}

	protected abstract void handleIntent(Intent intent);
}

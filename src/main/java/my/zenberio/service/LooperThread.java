/*
 * Runnable that gives its thread a Looper, publishes a Handler for it in ConfigServer.handler,
 * then loops until the looper quits.
 */
package my.zenberio.service;

import android.os.Handler;
import android.os.Looper;

import my.zenberio.xposed.XposedUtils;

final class LooperThread implements Runnable {

	@Override
	public final void run() {
		try {
			Looper.prepare();
			ConfigServer.handler = new Handler();
			Looper.loop();
		} catch (Throwable th) {
			XposedUtils.logMessage("ConfigServer start err2,message: " + th.getMessage());
			XposedUtils.logException(th);
		}
	}
}

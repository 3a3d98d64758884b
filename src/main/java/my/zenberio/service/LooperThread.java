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
			XposedUtils.logMessage(new StringBuilder("ConfigServer start err2,message: ")
					.append(th.getMessage()).toString());
			XposedUtils.logException(th);
		}
	}
}

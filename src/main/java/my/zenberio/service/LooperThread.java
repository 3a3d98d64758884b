package my.zenberio.service;

import android.os.Handler;
import android.os.Looper;

import my.zenberio.timeunlock.xposed.Xposed;

final class LooperThread implements Runnable {

	@Override
	public final void run() {
		try {
			Looper.prepare();
			ConfigServer.handler = new Handler();
			Looper.loop();
		} catch (Throwable th) {
			Xposed.a(new StringBuilder("ConfigServer start err2,message: ")
					.append(th.getMessage()).toString());
			Xposed.a(th);
		}
	}
}

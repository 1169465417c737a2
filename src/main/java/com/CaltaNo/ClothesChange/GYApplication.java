package com.CaltaNo.ClothesChange;

import android.app.Application;
import android.util.Log;

public class GYApplication extends Application {
	public static final Thread.UncaughtExceptionHandler GYMExceptionHandler;
	private static Thread.UncaughtExceptionHandler previousHandler;
	static {
		// Logs each frame as file:line; the exception message is not included. The default handler
		// installed before onCreate then gets the exception, so the system still ends the process.
		GYMExceptionHandler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				if (ex != null) {
					StackTraceElement[] stacks = ex.getStackTrace();
					StringBuilder sb = new StringBuilder();
					sb.append("Exception:");
					if (stacks != null && stacks.length > 0) {
						for (StackTraceElement e : stacks) {
							if (e != null) {
								sb.append(String.format("\n    %s:%d",
										e.getFileName(), e.getLineNumber()));
							}
						}
					}

					Log.e("debug", sb.toString());
				}
				if (previousHandler != null) {
					previousHandler.uncaughtException(thread, ex);
				}
			}
		};
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			Log.d("debug", "Start GY Application");
			
			// Applies to every thread without its own handler.
			if (Thread.getDefaultUncaughtExceptionHandler() != GYMExceptionHandler) {
				previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			}
			Thread.setDefaultUncaughtExceptionHandler(GYMExceptionHandler);
		} catch (Exception e) {

		}
	}
}

package com.brisaria.app;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the classes that are created without one, such as the
 * network requests.
 */
public class AuthClientApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}

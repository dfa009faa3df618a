/*
 * Wraps the application context, never an activity's, so that the SDK can keep it in static state.
 * The notification manager and the preferences are fetched from it on each call.
 */
package com.elmefen.base;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The host app as the SDK sees it.
 */
public class BaseApp {

	private Context context;

	public BaseApp(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getApplicationContext() {
		return context;
	}

	public NotificationManager getNotificationManager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Where the SDK keeps its state. */
	public SharedPreferences getSharedPreferences() {
		// CacheManager, AdConfig and PushSettings all write to this one private file, each under
		// its own key.
		return context.getSharedPreferences("elmefen", Context.MODE_PRIVATE);
	}
}

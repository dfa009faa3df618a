/*
 * Keeps the app id in a static field for report. Each update writes it to the SDK preferences
 * together with the current time in milliseconds.
 */
package com.elmefen.psj.data;

import com.elmefen.base.BaseApp;

/**
 * The SDK's configuration: the host app's id.
 */
public class AdConfig {

	/** The app id that SuggestManager.init was given. */
	public static int appId;

	/** Saves the app id and the time of this update. */
	public static void update(BaseApp baseApp) {
		baseApp.getSharedPreferences().edit().putInt("appId", appId)
				.putLong("updateTime", System.currentTimeMillis()).commit();
	}
}

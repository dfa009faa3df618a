/*
 * A process-wide singleton holding the BaseApp that the SDK's static code reaches through
 * getInstance; getBaseApp returns null until init has been called.
 */
package com.elmefen.main;

import android.content.Context;

import com.elmefen.base.BaseApp;

/**
 * Holds the SDK's one BaseApp.
 */
public class AppManager {

	public static final String TAG = "elmefen";

	/**
	 * Created eagerly at class load, so getInstance needs no lock.
	 */
	private static AppManager instance = new AppManager();

	private BaseApp baseApp;

	public static AppManager getInstance() {
		return instance;
	}

	/** Makes the BaseApp on the first call; later calls keep it. */
	public void init(Context context) {
		if (baseApp == null)
			baseApp = new BaseApp(context);
	}

	public BaseApp getBaseApp() {
		return baseApp;
	}
}

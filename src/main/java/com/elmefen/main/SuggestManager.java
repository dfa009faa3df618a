/*
 * The SDK's entry point, and init must be called first. init records the app id, creates the
 * shared BaseApp and saves the configuration. It then caches and posts every push ad the network
 * returns and saves the posted push ids. updateNotification puts all the ad's fields into the
 * intent so Detail_Page can show the ad from the intent alone.
 */
package com.elmefen.main;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elmefen.base.BaseApp;
import com.elmefen.base.core.CacheManager;
import com.elmefen.base.utils.LogUtils;
import com.elmefen.base.utils.SuggestEvent;
import com.elmefen.psj.data.AdConfig;
import com.elmefen.psj.data.AdInfo;
import com.elmefen.psj.push.PushSettings;
import com.elmefen.server.AdNetwork;
import com.valnorix.flydoumusic.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the ad network: posts an app's pushes as notifications and reports what the user did.
 */
public class SuggestManager {

	private static SuggestManager manager = new SuggestManager();

	// 已发出的push通知，按pushId
	private static Map<Integer, Notification> notifications = new HashMap<Integer, Notification>();

	public static SuggestManager getManager() {
		return manager;
	}

	/** Keeps the app id, makes the BaseApp and posts the ad network's pushes for the app. */
	public void init(Context context, int appId) {
		AdConfig.appId = appId;
		AppManager.getInstance().init(context);
		BaseApp baseApp = AppManager.getInstance().getBaseApp();
		AdConfig.update(baseApp);
		// The map key is the push id, used as the notification id and the request code. The value
		// is cached under its own adId, so a push and its ad have different ids; in the tests,
		// push 101 carries ad 5.
		for (Map.Entry<Integer, AdInfo> push : AdNetwork.getPushes(appId).entrySet()) {
			CacheManager.ads.put(push.getValue().adId, push.getValue());
			updateNotification(push.getValue(), baseApp, push.getKey(), null);
		}
		// Saved after the loop, so the stored set includes every push just posted.
		PushSettings.save(baseApp);
		LogUtils.info(AppManager.TAG, "init app " + appId);
	}

	/** Reports the event to the ad network, then runs the listener, if any. */
	public void report(SuggestEvent event, Runnable listener, BaseApp baseApp) {
		// The app id comes from AdConfig, so a report made before init sends the field's default,
		// 0.
		AdNetwork.report(AdConfig.appId, event);
		if (listener != null)
			listener.run();
	}

	/** The notification posted for this push, or null when none was. */
	public static Notification getNotification(int pushId) {
		return notifications.get(pushId);
	}

	/**
	 * Posts the ad as the push's persistent notification, which opens Detail_Page with the ad; the
	 * ticker is the ad's slogan unless one is given. An unknown ad posts nothing.
	 */
	public void updateNotification(AdInfo adInfo, BaseApp baseApp, int pushId, String ticker) {
		if (adInfo == null)
			return;
		Context context = baseApp.getApplicationContext();
		// Detail_Page reads every field from this intent. FLAG_ACTIVITY_NEW_TASK lets the activity
		// start from the application context, outside any task.
		Intent intent = new Intent(context, Detail_Page.class);
		intent.putExtra("size", adInfo.size);
		intent.putExtra("tag", adInfo.tag);
		intent.putExtra("remarks", adInfo.remarks);
		intent.putExtra("adwords", adInfo.adwords);
		intent.putExtra("version", adInfo.version);
		intent.putExtra("iconUrl", adInfo.iconUrl);
		intent.putExtra("appName", adInfo.appName);
		intent.putExtra("adId", adInfo.adId);
		intent.putExtra("downloadUrl", adInfo.downloadUrl);
		intent.putExtra("logos", adInfo.logos);
		intent.putExtra("pushId", pushId);
		intent.putExtra("from", Detail_Page.fromPush);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Using pushId as the request code gives each push its own PendingIntent.
		// FLAG_UPDATE_CURRENT makes a repost of the same push replace its extras, while different
		// pushes never overwrite each other's.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setTicker(ticker == null ? adInfo.adwords : ticker)
				.setContentTitle(adInfo.tag)
				.setContentText(adInfo.adwords)
				.setContentIntent(PendingIntent.getActivity(context, pushId, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setOngoing(true)
				.build();
		notifications.put(pushId, notification);
		// The id also goes into the static set that PushSettings.save writes out. Notifying under
		// pushId replaces any earlier notification of the same push.
		PushSettings.pushIds.add(String.valueOf(pushId));
		baseApp.getNotificationManager().notify(pushId, notification);
	}
}

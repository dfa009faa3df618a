/*
 * Shows an ongoing notification, then copies the url's bytes into a file on a new thread. It then
 * replaces the notification under the same id with a dismissable one saying done or failed.
 * createNotification builds the in-progress notification, which callers store in the
 * DownloadConfig before calling start. Both methods reach the context through AppManager, so
 * AppManager.init must have run first.
 */
package com.elmefen.base.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.elmefen.base.core.DownloadConfig;
import com.elmefen.main.AppManager;
import com.elmefen.psj.data.AdInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an ad's app under a notification.
 */
public class DownloadManager {

	/** The notification shown while the ad's app downloads. */
	public static Notification createNotification(AdInfo adInfo) {
		return new Notification.Builder(context())
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(adInfo.appName).setContentText("正在下载")
				.setOngoing(true).build();
	}

	/** Downloads the config's url into its save path in the background, under its notification, which is updated when done. */
	public static void start(final DownloadConfig config, AdInfo adInfo) {
		// The ad id is the notification id, so the final notification replaces the progress one,
		// and two downloads of the same ad share one notification.
		final NotificationManager manager = AppManager.getInstance().getBaseApp().getNotificationManager();
		final int id = config.getAdId();
		manager.notify(id, config.getNotification());
		new Thread() {
			@Override
			public void run() {
				// The text starts as success; only an IOException from opening, reading or writing
				// switches it to the failed text.
				String text = "下载完成";
				try {
					InputStream in = new URL(config.getUrl()).openStream();
					OutputStream out = new FileOutputStream(config.getSavePath() + config.getFileName());
					byte[] buffer = new byte[4096];
					int count;
					// read returns -1 at the end of the stream, and with a non-empty buffer it
					// never returns 0, so > 0 copies everything up to the end.
					while ((count = in.read(buffer)) > 0)
						out.write(buffer, 0, count);
					out.close();
					in.close();
				} catch (IOException e) {
					LogUtils.info(AppManager.TAG, "download failed: " + e);
					text = "下载失败";
				}
				// Posted after both success and failure. setAutoCancel lets a tap dismiss the
				// notification, unlike the ongoing progress one.
				manager.notify(id, new Notification.Builder(context())
						.setSmallIcon(android.R.drawable.stat_sys_download_done)
						.setContentTitle(config.getAppName()).setContentText(text)
						.setAutoCancel(true).build());
			}
		}.start();
	}

	private static Context context() {
		return AppManager.getInstance().getBaseApp().getApplicationContext();
	}
}

/*
 * Carries the settings of one app download from the caller to DownloadManager.start: the source
 * url, the folder and file name, the ad id (used as the notification id), the app name (used for
 * the notification's title) and the notification shown while it runs.
 */
package com.elmefen.base.core;

import android.app.Notification;

import java.io.File;

/**
 * One download of an ad's app: where from, where to, and the notification shown meanwhile.
 */
public class DownloadConfig {

	private String url;
	private String fileName;
	private int adId;
	private String appName;
	private String savePath;
	private Notification notification;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/** Creates the save folder. */
	public void initSavePath() {
		// Call this before start. start writes to savePath + fileName by plain concatenation, so
		// savePath must end with a separator.
		new File(savePath).mkdirs();
	}

	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}
}

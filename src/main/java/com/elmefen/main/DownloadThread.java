/*
 * Runs off the main thread. It keeps each picture that loaded in the page's items list, then
 * messages the page's handler so that the gallery is built on the main thread.
 */
package com.elmefen.main;

import android.graphics.Bitmap;

/**
 * Loads the ad's pictures, the comma-separated URLs in logos (none without logos), for the
 * page's gallery.
 */
public class DownloadThread extends Thread {

	private Detail_Page page;

	public DownloadThread(Detail_Page page) {
		this.page = page;
	}

	@Override
	public void run() {
		for (String url : page.logos == null ? new String[0] : page.logos.split(",")) {
			Bitmap picture = Detail_Page.downloadBitmap(url);
			// Pictures that fail to load (null) are left out, so the gallery may show fewer
			// pictures than there are URLs.
			if (picture != null)
				page.items.add(picture);
		}
		// Sent even when no picture loaded, so the gallery still gets an adapter, possibly an
		// empty one.
		page.handler.sendEmptyMessage(PushHandler.PICTURES);
	}
}

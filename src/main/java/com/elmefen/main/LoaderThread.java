/*
 * Fetches the icon off the main thread into the page's bitmap field, then asks the handler to show
 * it; a failed load still sends the message.
 */
package com.elmefen.main;

/**
 * Loads the ad's icon for the page's top image.
 */
public class LoaderThread extends Thread {

	private Detail_Page page;

	public LoaderThread(Detail_Page page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.bitmap = Detail_Page.downloadBitmap(page.iconUrl);
		page.handler.sendEmptyMessage(PushHandler.ICON);
	}
}

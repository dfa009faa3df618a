/*
 * Uses the result of add on the page's shared pending set as the guard. add returns false for a
 * url already in the set, so a second click on the same url starts nothing.
 */
package com.elmefen.main;

import android.view.View;

/**
 * The page's download button: starts the ad's download unless it is already pending.
 */
public class ButtonClickListener implements View.OnClickListener {

	private Detail_Page page;

	public ButtonClickListener(Detail_Page page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (Detail_Page.getPendingDownloads().add(page.downloadUrl))
			page.startDownload(page.downloadUrl);
	}
}

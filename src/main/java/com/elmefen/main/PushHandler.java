/*
 * Bound to the main looper so that views are touched only on the UI thread. The loader threads
 * store their results on the page and send ICON or PICTURES, and this handler copies them into the
 * views.
 */
package com.elmefen.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elmefen.adapter.Picture_ListAdapter;

/**
 * Shows on the main thread what the page's loader threads fetched.
 */
public class PushHandler extends Handler {

	static final int ICON = 1;
	static final int PICTURES = 2;

	private Detail_Page page;

	public PushHandler(Detail_Page page) {
		super(Looper.getMainLooper());
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message other than ICON rebuilds the gallery adapter from the page's items list.
		if (msg.what == ICON)
			page.topImage.setImageBitmap(page.bitmap);
		else
			page.gallery.setAdapter(new Picture_ListAdapter(page, page.pictureLayoutId,
					page.pictureImageId, page.items));
	}
}

/*
 * An immutable value passed to SuggestManager.report, which sends it to the ad network together
 * with the app id from AdConfig.
 */
package com.elmefen.base.utils;

/**
 * What the user did with an ad, as reported to the ad network: type 2 banner viewed, 3 download,
 * 6 push viewed; from is Detail_Page.fromBanner or fromPush.
 */
public class SuggestEvent {

	public final int type;
	public final int from;
	public final int adId;

	public SuggestEvent(int type, int from, int adId) {
		this.type = type;
		this.from = from;
		this.adId = adId;
	}
}

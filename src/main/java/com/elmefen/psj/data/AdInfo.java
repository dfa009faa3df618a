/*
 * A plain mutable record; SuggestManager copies each field into an intent extra named after the
 * field.
 */
package com.elmefen.psj.data;

/**
 * One ad, as the ad network sends it and Detail_Page shows it.
 */
public class AdInfo {

	public int adId;
	public String appName;
	public String tag;
	public String version;
	public String size;
	public String adwords;
	public String remarks;
	public String iconUrl;
	/** The pictures' URLs, comma-separated. */
	public String logos;
	public String downloadUrl;
}

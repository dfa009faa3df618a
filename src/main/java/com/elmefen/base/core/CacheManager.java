/*
 * Holds the SDK's ad cache as one static map, shared by AdInfoFactory and SuggestManager. Only the
 * ad ids, as strings, are persisted into the SDK preferences.
 */
package com.elmefen.base.core;

import com.elmefen.base.BaseApp;
import com.elmefen.psj.data.AdInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The ads known to the SDK.
 */
public class CacheManager {

	/** Known ads, by ad id. */
	public static Map<Integer, AdInfo> ads = new HashMap<Integer, AdInfo>();

	/** Saves the ids of the known ads. */
	public static void save(BaseApp baseApp) {
		// A fresh set is built on each call, and only the ids are stored, never the ads' fields.
		Set<String> ids = new HashSet<String>();
		for (Integer adId : ads.keySet())
			ids.add(String.valueOf(adId));
		baseApp.getSharedPreferences().edit().putStringSet("ads", ids).commit();
	}
}

/*
 * A read-through cache over CacheManager.ads. A hit returns the cached ad; a miss asks the ad
 * network and stores whatever comes back under the requested id.
 */
package com.elmefen.psj.factory;

import com.elmefen.base.BaseApp;
import com.elmefen.base.core.CacheManager;
import com.elmefen.psj.data.AdInfo;
import com.elmefen.server.AdNetwork;

/**
 * Gives ads by id, from the cache or else from the ad network.
 */
public class AdInfoFactory {

	private static AdInfoFactory instance = new AdInfoFactory();

	public static AdInfoFactory getInstance(BaseApp baseApp) {
		return instance;
	}

	public AdInfo getAdInfo(int adId) {
		AdInfo adInfo = CacheManager.ads.get(adId);
		if (adInfo == null) {
			adInfo = AdNetwork.getAd(adId);
			CacheManager.ads.put(adId, adInfo);
		}
		return adInfo;
	}
}

/*
 * STAND-IN for the ad network's server, an ad service that is not rebuilt here. It is compiled into
 * the app, and the SDK calls it where the real one went over the network: the pushes for an app id,
 * an ad by id, and the reports, which it keeps and logs. The ads come from ads.tsv beside this file;
 * their icon, picture and app URLs are served by the music sites stand-in (stubs/host/SiteServer.java).
 */
package com.elmefen.server;

import android.util.Log;

import com.elmefen.base.utils.SuggestEvent;
import com.elmefen.psj.data.AdInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdNetwork {

	/** The reports taken, one line each, e.g. "app=728 type=6 from=2 adId=5". */
	public static final List<String> reports = new ArrayList<String>();

	/** The pushes for an app: push id to the ad it pushes. */
	public static Map<Integer, AdInfo> getPushes(int appId) {
		Map<Integer, AdInfo> pushes = new LinkedHashMap<Integer, AdInfo>();
		for (String[] row : rows())
			if (Integer.parseInt(row[0]) == appId)
				pushes.put(Integer.parseInt(row[1]), ad(row));
		return pushes;
	}

	/** The ad with this id, or null. */
	public static AdInfo getAd(int adId) {
		for (String[] row : rows())
			if (Integer.parseInt(row[2]) == adId)
				return ad(row);
		return null;
	}

	public static synchronized void report(int appId, SuggestEvent event) {
		String report = "app=" + appId + " type=" + event.type + " from=" + event.from + " adId=" + event.adId;
		reports.add(report);
		Log.i("AdNetwork", "report " + report);
	}

	// ads.tsv: app, push, ad, appName, tag, version, size, adwords, remarks, iconUrl, logos, downloadUrl
	private static List<String[]> rows() {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					AdNetwork.class.getResourceAsStream("ads.tsv"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
				if (!line.startsWith("#"))
					rows.add(line.split("\t"));
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return rows;
	}

	private static AdInfo ad(String[] row) {
		AdInfo ad = new AdInfo();
		ad.adId = Integer.parseInt(row[2]);
		ad.appName = row[3];
		ad.tag = row[4];
		ad.version = row[5];
		ad.size = row[6];
		ad.adwords = row[7];
		ad.remarks = row[8];
		ad.iconUrl = row[9];
		ad.logos = row[10];
		ad.downloadUrl = row[11];
		return ad;
	}
}

/*
 * Holds a static set filled by SuggestManager.updateNotification. save hands the editor a copy, so
 * later additions to the live set do not change what was stored.
 */
package com.elmefen.psj.push;

import com.elmefen.base.BaseApp;

import java.util.HashSet;
import java.util.Set;

/**
 * The pushes posted as notifications.
 */
public class PushSettings {

	/** Ids of the posted pushes. */
	public static Set<String> pushIds = new HashSet<String>();

	public static void save(BaseApp baseApp) {
		baseApp.getSharedPreferences().edit().putStringSet("pushIds", new HashSet<String>(pushIds)).commit();
	}
}

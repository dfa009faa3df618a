/*
 * Robolectric tests of the ad SDK. Each test prepares the test sites through StartApp, resets the
 * cached BaseApp and the recorded reports, and launches MainActivity, which starts the SDK for app
 * 728 and posts its pushes. Helpers read posted notifications back from the NotificationManager
 * and recover the intent behind a push's PendingIntent, so tests open Detail_Page just as a tap
 * would. The tests check the page's texts and images, the reports sent, notification flags, stored
 * ad ids and downloaded files.
 */
package com.elmefen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.elmefen.server.AdNetwork;
import com.valnorix.flydoumusic.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.SiteServer;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
	private SiteServer sites;
	private Context app;

	@Before
	public void startSdk() throws Exception {
		sites = StartApp.prepare();
		app = RuntimeEnvironment.getApplication();
		// each test is a new process: its BaseApp is made anew for this test's application
		ReflectionHelpers.setField(AppManager.getInstance(), "baseApp", null);
		// reports is a static list. It is cleared here, or events from earlier tests would break
		// the exact list comparisons.
		AdNetwork.reports.clear();
		// Setting up MainActivity is what starts the SDK here, as sdkStartPostsTheAppsPushes
		// shows, so it must come after the resets.
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void stopSites() {
		sites.stop();
	}

	private Notification posted(int id) {
		// Finds the active notification with the given id; returns null when none is posted, so
		// callers that dereference it fail with a NullPointerException rather than an assertion.
		for (StatusBarNotification posted : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getActiveNotifications())
			if (posted.getId() == id)
				return posted.getNotification();
		return null;
	}

	private Intent tap(int pushId) {
		// The saved intent is exactly what the notification's PendingIntent would launch, extras
		// included.
		return shadowOf(posted(pushId).contentIntent).getSavedIntent();
	}

	private String text(Detail_Page page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private Detail_Page open(Intent intent) {
		return Robolectric.buildActivity(Detail_Page.class, intent).setup().get();
	}

	@Test
	public void sdkStartPostsTheAppsPushes() {
		assertEquals(2, ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications().length);
		// Pushes are posted as ongoing, so they cannot be swiped away; tappedPushShowsTheAd checks
		// that opening the page clears this.
		assertNotEquals(0, posted(101).flags & Notification.FLAG_ONGOING_EVENT);
		Intent detail = tap(101);
		assertEquals(Detail_Page.class.getName(), detail.getComponent().getClassName());
		// The intent carries ad id 5, distinct from push id 101.
		assertEquals(5, detail.getIntExtra("adId", 0));
		assertEquals(101, detail.getIntExtra("pushId", 0));
		assertEquals(Detail_Page.fromPush, detail.getIntExtra("from", 0));
		assertEquals("天气通", tap(102).getStringExtra("tag"));
		// The message is recorded only because logging is on at this point, since LogUtils drops
		// everything while disabled.
		assertEquals("init app 728", ShadowLog.getLogsForTag(AppManager.TAG).get(0).msg);
	}

	@Test
	public void tappedPushShowsTheAd() throws Exception {
		ActivityController<Detail_Page> controller = Robolectric.buildActivity(Detail_Page.class, tap(101)).setup();
		Detail_Page page = controller.get();
		assertEquals("随手记", text(page, R.id.elmefen_detail_page_name));
		assertEquals(" 版本:1.2", text(page, R.id.elmefen_detail_page_version));
		assertEquals("记下每一件小事", text(page, R.id.elmefen_detail_page_slogans));
		assertEquals("2.5MB", text(page, R.id.elmefen_detail_page_m));
		assertEquals("分类记事，随时查找。\n      支持提醒。", text(page, R.id.elmefen_detail_page_remarks));
		assertEquals("music4", page.getResources().getResourceEntryName(R.drawable.music4));
		// The icon and the pictures load on background threads, so the test polls until both are
		// shown.
		StartApp.until(() -> page.gallery.getAdapter().getCount() == 2
				&& ((BitmapDrawable) page.topImage.getDrawable()).getBitmap() != null);
		assertEquals(2, page.gallery.getAdapter().getCount());
		assertNotNull(((BitmapDrawable) page.topImage.getDrawable()).getBitmap());
		// Opening the page sends one event for ad 5; type 6 is a push view in SuggestEvent's
		// terms.
		assertEquals(List.of("app=728 type=6 from=2 adId=5"), AdNetwork.reports);
		// After the page opens, the push's notification has no flags left, so it is no longer
		// ongoing.
		assertEquals(0, posted(101).flags);
		controller.stop();
		// The stored ad ids are checked only after the page has stopped, and the stored set must
		// include ad 5.
		assertTrue(app.getSharedPreferences("elmefen", 0).getStringSet("ads", null).contains("5"));
	}

	@Test
	public void unknownPushGetsItsNotificationBuilt() {
		// Ad 9 is not among the posted pushes, so the page must fetch it from the network. Push
		// 201 was never posted, yet afterwards it is, titled with the fetched ad's tag, as
		// updateNotification sets it.
		Intent intent = tap(101).putExtra("adId", 9).putExtra("pushId", 201);
		open(intent);
		assertEquals("象棋大师", posted(201).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(List.of("app=728 type=6 from=2 adId=9"), AdNetwork.reports);
	}

	// the push reached a process whose SDK has not started: the page starts it
	@Test
	public void pushOpenedInANewProcessShowsTheAd() {
		Intent intent = tap(101);
		ReflectionHelpers.setField(AppManager.getInstance(), "baseApp", null);
		Detail_Page page = open(intent);
		assertEquals("随手记", text(page, R.id.elmefen_detail_page_name));
		// getBaseApp is non-null only if something called AppManager.init after the reset.
		assertNotNull(AppManager.getInstance().getBaseApp());
	}

	// "null" and missing texts alike
	@Test
	public void nullOrMissingExtrasLeaveTheirViewsAlone() {
		Intent nulls = tap(102);
		Intent missing = tap(102);
		// Each of these five extras is the literal string "null" in one intent and absent in the
		// other; the third intent below has no extras at all.
		for (String extra : new String[] { "size", "tag", "remarks", "adwords", "version" }) {
			nulls.putExtra(extra, "null");
			missing.removeExtra(extra);
		}
		for (Intent intent : new Intent[] { nulls, missing, new Intent(app, Detail_Page.class) }) {
			Detail_Page page = open(intent);
			assertEquals("", text(page, R.id.elmefen_detail_page_name));
			assertEquals("", text(page, R.id.elmefen_detail_page_version));
			assertEquals("", text(page, R.id.elmefen_detail_page_slogans));
			assertEquals("", text(page, R.id.elmefen_detail_page_remarks));
			// The size view still gets its unit, so an empty size shows as " MB".
			assertEquals(" MB", text(page, R.id.elmefen_detail_page_m));
		}
	}

	@Test
	public void downloadButtonDownloadsTheAppOnce() throws Exception {
		Detail_Page page = open(tap(101));
		page.findViewById(R.id.elmefen_detail_page_download_button).performClick();
		// The second click comes while the url is still pending and must not start another
		// download; the report list below has just one download event.
		page.findViewById(R.id.elmefen_detail_page_download_button).performClick();
		// The download notification's id is ad id 5; its text changes to the done text only after
		// the background thread finishes.
		StartApp.until(() -> "下载完成".equals(posted(5).extras.getString(Notification.EXTRA_TEXT)));
		assertEquals("下载完成", posted(5).extras.getString(Notification.EXTRA_TEXT));
		File app = new File(Environment.getExternalStorageDirectory(), "wap3/notes.apk");
		// The saved bytes begin with the text the test site serves for the ad's path, which shows
		// the file came from the ad's url.
		assertTrue(new String(Files.readAllBytes(app.toPath())).startsWith("APP /5/notes.apk\n"));
		// The second report, type 3, is the download event from the button.
		assertEquals(List.of("app=728 type=6 from=2 adId=5", "app=728 type=3 from=2 adId=5"), AdNetwork.reports);
	}

	// the file name ends at '?' when there is one; adid and appname come from the query, appname only
	// when the page has none
	@Test
	public void startDownloadTakesNameAdIdAndAppNameFromTheUrl() throws Exception {
		Detail_Page page = open(tap(101));
		page.appName = "";
		page.startDownload("http://ad.elmefen.com/9/chess.apk?adid=9&appname=%E8%B1%A1%E6%A3%8B");
		page.appName = "weather";
		// This url has no adid parameter, so its notification is expected under id 0.
		page.startDownload("http://ad.elmefen.com/7/weather.apk");
		StartApp.until(() -> posted(9).extras.getString(Notification.EXTRA_TEXT).equals("下载完成")
				&& posted(0).extras.getString(Notification.EXTRA_TEXT).equals("下载完成"));
		assertEquals("象棋", posted(9).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("weather", posted(0).extras.getString(Notification.EXTRA_TITLE));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "wap3/chess.apk").isFile());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "wap3/weather.apk").isFile());
	}
}

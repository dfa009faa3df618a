/*
 * Robolectric tests of the music main screen and the Mydownload search screen, run against test
 * sites that serve the charts, song urls and song files. Most tests start the activity and wait
 * for every AsyncTask through StartApp.awaitTasks. One test replaces the AsyncTask executor with a
 * list so that it can run the queued tasks one by one. Helpers read row texts through the list
 * adapters, find the platform's title-bar spinner, and report which data source the MediaPlayer is
 * playing.
 */
package com.valnorix.flydoumusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.SiteServer;
import standin.StartApp;

@RunWith(RobolectricTestRunner.class)
public class BaidusongsActivityTest {
	private SiteServer sites;
	private BaidusongsActivity activity;

	@Before
	public void startSites() throws Exception {
		sites = StartApp.prepare();
	}

	@After
	public void stopSites() {
		sites.stop();
	}

	private void start() {
		activity = Robolectric.buildActivity(BaidusongsActivity.class).setup().get();
	}

	private ListView list(int id) {
		return (ListView) activity.findViewById(id);
	}

	private String text(ListView list, int row, int id) {
		// getView with no recycled row inflates a fresh row, so texts can be read without layout
		// or scrolling.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	// the title bar's indeterminate progress spinner
	private int spinner() {
		return activity.getWindow().getDecorView()
				.findViewById(Resources.getSystem().getIdentifier("progress_circular", "id", "android")).getVisibility();
	}

	private String playing() {
		MediaPlayer mp = ReflectionHelpers.getField(activity, "mp");
		// An empty string means nothing is playing, whether the player is paused or stopped.
		return mp.isPlaying() ? shadowOf(mp).getDataSource().toString() : "";
	}

	private String songUrl(int index) {
		// Row index i resolves to song number i + 1, padded to 17 digits after P; row 2 gives
		// P00000000000000003.mp3.
		return DataSource.toDataSource("http://www.top100.cn/song/" + String.format("P%017d", index + 1) + ".mp3").toString();
	}

	@Test
	public void topTenFillsItsListAndEnablesThePlayer() throws Exception {
		List<Runnable> tasks = new ArrayList<Runnable>();
		// Queued tasks are stored instead of run, so the test decides what runs and when, in the
		// order onCreate executed them.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		start();
		// The spinner is already on when setup returns, before any task has run.
		assertEquals(View.VISIBLE, spinner());
		// my downloads, then the top ten; the other charts are not loaded yet
		tasks.get(0).run();
		tasks.get(1).run();
		// Runs the queued onPostExecute callbacks on the main looper, which is when the lists and
		// buttons change.
		shadowOf(Looper.getMainLooper()).idle();
		// The status already names the next chart, which has not loaded yet.
		assertEquals("正在加载新歌榜..", ((TextView) activity.findViewById(R.id.status)).getText().toString());
		assertEquals(10, list(R.id.top10).getCount());
		assertEquals("Love Story", text(list(R.id.top10), 2, R.id.name));
		assertEquals("Taylor Swift", text(list(R.id.top10), 2, R.id.singer));
		// The status column shows the row's rank change, here unchanged.
		assertEquals("持平", text(list(R.id.top10), 2, R.id.status));
		for (int id : new int[] { R.id.play, R.id.stop, R.id.forward, R.id.backward })
			assertTrue(activity.findViewById(id).isEnabled());
	}

	// the charts stay empty and the player off; the loading still ends
	@Test
	public void sitesDownLeaveTheChartsEmpty() throws Exception {
		// Stopping the sites before start makes every network fetch fail.
		sites.stop();
		start();
		StartApp.awaitTasks();
		assertEquals(0, list(R.id.top10).getCount());
		assertEquals(0, list(R.id.newsongs).getAdapter().getCount());
		assertEquals(0, list(R.id.top500).getAdapter().getCount());
		assertFalse(activity.findViewById(R.id.play).isEnabled());
		// The status still falls back to the plain title when every load fails.
		assertEquals("百度音乐", ((TextView) activity.findViewById(R.id.status)).getText().toString());
	}

	@Test
	public void newSongsChartShowsItsRanks() throws Exception {
		start();
		StartApp.awaitTasks();
		assertEquals(12, list(R.id.newsongs).getCount());
		assertEquals("We Are The World", text(list(R.id.newsongs), 6, R.id.name));
		// Row index 6 shows rank 7, so the rank text is the index plus one.
		assertEquals("今日排名第7", text(list(R.id.newsongs), 6, R.id.rank));
	}

	@Test
	public void fullChartEndsTheLoading() throws Exception {
		start();
		StartApp.awaitTasks();
		// The spinner is off once every task, the full chart included, has finished.
		assertNotEquals(View.VISIBLE, spinner());
		assertEquals(12, list(R.id.top500).getCount());
		assertEquals("Yesterday Once More", text(list(R.id.top500), 9, R.id.name));
		assertEquals("百度音乐", ((TextView) activity.findViewById(R.id.status)).getText().toString());
	}

	@Test
	public void playerPlaysPausesStopsAndSteps() throws Exception {
		start();
		StartApp.awaitTasks();
		// An item click resolves the url on a background task, so tasks are awaited again before
		// checking.
		shadowOf(list(R.id.top10)).performItemClick(2);
		StartApp.awaitTasks();
		assertEquals(songUrl(2), playing());
		// Play on a playing song pauses it, and the next play resumes without a new fetch, so no
		// wait is needed in between.
		activity.findViewById(R.id.play).performClick();
		assertEquals("", playing());
		activity.findViewById(R.id.play).performClick();
		assertEquals(songUrl(2), playing());
		// Forward from row 2 fetches row 3, and backward then returns to row 2; each step waits
		// for its lookup.
		activity.findViewById(R.id.forward).performClick();
		StartApp.awaitTasks();
		assertEquals(songUrl(3), playing());
		activity.findViewById(R.id.backward).performClick();
		StartApp.awaitTasks();
		assertEquals(songUrl(2), playing());
		// Stop needs no fetch, so the check follows at once.
		activity.findViewById(R.id.stop).performClick();
		assertEquals("", playing());
	}

	@Test
	public void ringingCallPausesAndHangUpResumes() throws Exception {
		start();
		StartApp.awaitTasks();
		shadowOf(list(R.id.top10)).performItemClick(0);
		StartApp.awaitTasks();
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The test expects a ringing call to pause the song and going idle to resume the same one;
		// the listener's callbacks run on the main looper, so it is idled.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", playing());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "123");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(songUrl(0), playing());
	}

	@Test
	public void myDownloadsListsTheFolder() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "flydoumusic");
		folder.mkdirs();
		// A file named name#@singer is listed as its two parts.
		new File(folder, "十年#@陈奕迅").createNewFile();
		// a stray file without the separator is listed by its name alone
		new File(folder, "stray.mp3").createNewFile();
		start();
		StartApp.awaitTasks();
		ListView mydownloads = list(R.id.mydownloadlistview);
		assertEquals(2, mydownloads.getCount());
		// The listing order of the folder is not fixed, so the song's row is found first.
		int song = "十年".equals(text(mydownloads, 0, R.id.songname)) ? 0 : 1;
		assertEquals("十年", text(mydownloads, song, R.id.songname));
		assertEquals("陈奕迅", text(mydownloads, song, R.id.mysinger));
		assertEquals("stray.mp3", text(mydownloads, 1 - song, R.id.songname));
		assertEquals("", text(mydownloads, 1 - song, R.id.mysinger));
		// The search button is enabled once my downloads has loaded.
		assertTrue(activity.findViewById(R.id.search).isEnabled());
	}

	// opens the search from the main screen, searches, ticks every row and presses download
	private Mydownload searchAndTickAll(String keyword) throws Exception {
		StartApp.awaitTasks();
		activity.findViewById(R.id.search).performClick();
		// Robolectric records started activities instead of launching them, so the test builds
		// Mydownload itself from the recorded intent.
		Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
		Mydownload mydownload = Robolectric.buildActivity(Mydownload.class, search).setup().get();
		((EditText) mydownload.findViewById(R.id.input)).setText(keyword);
		mydownload.findViewById(R.id.search).performClick();
		ListView results = (ListView) mydownload.findViewById(R.id.downloadlistview);
		// Results arrive asynchronously; the test polls until the result list has an adapter.
		StartApp.until(() -> results.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < results.getCount(); i++)
			shadowOf(results).performItemClick(i);
		mydownload.findViewById(R.id.downloadbutton).performClick();
		return mydownload;
	}

	@Test
	public void searchHandsBackTheTickedSongs() throws Exception {
		start();
		Mydownload mydownload = searchAndTickAll("周杰伦");
		assertTrue(mydownload.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(mydownload).getResultCode());
		ArrayList<HashMap<String, Object>> songs = (ArrayList<HashMap<String, Object>>) shadowOf(mydownload)
				.getResultIntent().getSerializableExtra("downloadbundle");
		assertEquals(2, songs.size());
		assertEquals("稻香", songs.get(0).get("songname"));
		assertEquals("周杰伦", songs.get(0).get("singer"));
		// The download url is kept exactly as the search returned it, leading space included.
		assertEquals(" http://www.top100.cn/song/P00000000000000009.mp3", songs.get(1).get("downloadurl"));
	}

	@Test
	public void downloadPressedBeforeAnySearchHandsNothingBack() {
		// With no search, nothing is ticked, so Mydownload finishes cancelled, and
		// onActivityResult would return early.
		Mydownload mydownload = Robolectric.buildActivity(Mydownload.class).setup().get();
		mydownload.findViewById(R.id.downloadbutton).performClick();
		assertTrue(mydownload.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(mydownload).getResultCode());
	}

	@Test
	public void handedBackSongsAreDownloadedIntoMyDownloads() throws Exception {
		start();
		Mydownload mydownload = searchAndTickAll("Love");
		// Hands the result to the main screen, as the system would when Mydownload finishes.
		shadowOf(activity).receiveResult(mydownload.getIntent(), Activity.RESULT_OK,
				shadowOf(mydownload).getResultIntent());
		ListView mydownloads = list(R.id.mydownloadlistview);
		assertEquals("Love Story", text(mydownloads, 0, R.id.songname));
		// The row appears at once with the status from Mydownload; it is cleared only after the
		// whole file has been written.
		assertEquals("正在下载", text(mydownloads, 0, R.id.downloadstatus));
		StartApp.awaitTasks();
		assertEquals("", text(mydownloads, 0, R.id.downloadstatus));
		File file = new File(Environment.getExternalStorageDirectory(), "flydoumusic/Love Story#@Taylor Swift");
		// The saved file must match byte for byte what the site serves for top-ten song 2.
		assertArrayEquals(SiteServer.songFile(sites.songs.get(2)), Files.readAllBytes(file.toPath()));
	}
}

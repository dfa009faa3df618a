/*
 * Runs Baidusongsserch, Songinfo and DOM against the loopback server from SiteServer.start(),
 * which is shared by the whole class and reached through the JVM proxy settings it sets. The tests
 * check that status text becomes trend words, that both rank charts keep every song in order, that
 * failed fetches give empty charts and an IOException from getUrl, and that a music-box reply
 * without the song gives null.
 */
package com.valnorix.flydoumusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.SiteServer;

public class BaidusongsserchTest {
	private static SiteServer sites;

	@BeforeClass
	public static void startSites() throws Exception {
		sites = SiteServer.start();
	}

	@AfterClass
	public static void stopSites() {
		sites.stop();
	}

	@Test
	public void statusWordsBecomeTrends() {
		// Each pair is the raw text given to setStatus and the trend that getStatus must return.
		String[][] cases = { { "趋势：上升", "排名上升" }, { "趋势：下降", "排名下降" }, { "趋势：持平", "持平" }, { "趋势：新", "新上榜" } };
		for (String[] c : cases) {
			Songinfo song = new Songinfo();
			song.setStatus(c[0]);
			assertEquals(c[1], song.getStatus());
		}
	}

	// the rank lists mix rows titled "播放：name singer" with plain music-name rows; names hold spaces in both
	@Test
	public void rankListsKeepWholeNamesInBothRowShapes() {
		Baidusongsserch serch = new Baidusongsserch();
		for (List<Songinfo> chart : List.of(serch.getnewsongs(), serch.getbaidusongs())) {
			// Every row of songs.tsv must come back in file order, from even rows titled "播放：name
			// singer" and odd rows holding a music-name link alike.
			assertEquals(sites.songs.size(), chart.size());
			for (int i = 0; i < chart.size(); i++) {
				assertEquals(sites.songs.get(i)[0], chart.get(i).getSongname());
				assertEquals(sites.songs.get(i)[1], chart.get(i).getSinger());
			}
		}
	}

	@Test
	public void failedFetchesGiveEmptyChartsAndNoSongUrl() throws Exception {
		// With the shared server stopped, every fetch fails; the finally block starts a new one on
		// a fresh port so that later tests still have a server.
		sites.stop();
		try {
			assertEquals(0, new Baidusongsserch().getnewsongs().size());
			assertEquals(0, new Baidusongsserch().getbaidusongs().size());
			assertThrows(IOException.class, () -> new DOM().getUrl("http://box.zhangmen.baidu.com/x?op=12&count=1&title=a$$b$$$$"));
		} finally {
			sites = SiteServer.start();
		}
	}

	@Test
	public void musicBoxWithoutTheSongGivesNoUrl() throws Exception {
		// The title "无此歌$$$$$$" splits on "$$" to the single part "无此歌", because trailing empty
		// parts are dropped, so the server answers count 0 with no url element.
		assertNull(new DOM().getUrl("http://box.zhangmen.baidu.com/x?op=12&count=1&title=" + URLEncoder.encode("无此歌", "UTF-8") + "$$$$$$"));
	}
}

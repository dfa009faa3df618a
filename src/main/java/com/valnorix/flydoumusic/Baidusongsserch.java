/*
 * Scrapes web chart and search pages with Jsoup and turns each result row into a Songinfo.
 * gettop10 passes a failed fetch on as IOException, while getnewsongs and getbaidusongs print it
 * and return an empty list. Those two parse rows the same way, from the li elements of the first
 * rank-info element. getJujingDownloadList fetches one search page, then one more page per result
 * row to reach a final download link, and drops rows that lack a name or link. The class holds no
 * fields, so each call stands alone and calls can come in any order.
 */
package com.valnorix.flydoumusic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Baidusongsserch {
	// 获取百度top10
	public List<Songinfo> gettop10() throws IOException {
		List<Songinfo> list = new ArrayList<Songinfo>();
		// Sends a "Mozilla" user agent and waits up to 9000 ms; any fetch error leaves the method
		// as IOException.
		Document doc = Jsoup
				.connect("http://list.mp3.baidu.com/top/bangping.html")
				.userAgent("Mozilla").timeout(9000).get();
		// Takes the first .top-list inside the module-inner elements; each li under it becomes one
		// Songinfo, in page order.
		Element top = doc.getElementsByAttributeValue("class", "module-inner")
				.select(".top-list").first();
		Elements lieles = top.getElementsByTag("li");
		for (int i = 0; i < lieles.size(); i++) {
			Element liele = lieles.get(i);
			// Status and singer come from the first matching child, and the song name is the
			// joined text of the links in the first music-name element; rank is left unset.
			String status = liele.getElementsByClass("status").first().text();
			String songname = liele.getElementsByClass("music-name").first()
					.getElementsByTag("a").text();
			String singer = liele.getElementsByClass("singer").first().text();
			Songinfo songinfo = new Songinfo();
			songinfo.setSinger(singer);
			songinfo.setSongname(songname);
			songinfo.setStatus(status);
			list.add(songinfo);
		}
		return list;
	}

	// 获取百度新歌
	public List<Songinfo> getnewsongs() {
		// 存放音乐信息
		List<Songinfo> list = new ArrayList<Songinfo>();
		Document doc = null;
		try {
			// Uses the same user agent and 9000 ms timeout as gettop10, but catches the failure
			// instead of throwing.
			doc = Jsoup.connect("http://list.mp3.baidu.com/top/top100.html")
					.userAgent("Mozilla").timeout(9000).get();
		} catch (IOException e) {
			e.printStackTrace();
			// 取不到页面时返回空列表
			return list;
		}
		// 定位到class=rank-info
		Elements rankInfoEles = doc.getElementsByClass("rank-info");
		// A page with no rank-info element gives an empty list, the same result as a failed fetch.
		if (!rankInfoEles.isEmpty()) {
			Element rankInfoEle = rankInfoEles.get(0);// 有且只有一个元素
			// 获取Li标签
			Elements liEles = rankInfoEle.getElementsByTag("li");
			Iterator<Element> liIterator = liEles.iterator();
			while (liIterator.hasNext()) {
				// 新建一个存放音乐信息的对象
				Songinfo music = new Songinfo();
				Element liEle = liIterator.next();
				// 获取排名
				String rank = liEle.getElementsByClass("rank").text();
				// 获取状态
				String status = liEle.getElementsByClass("status").text();
				// 获取歌手
				String singer = liEle.getElementsByClass("singer").text();
				// 获取歌名
				String name;// 歌名
				// Rows come in two layouts: with an img element, the name is that link's title;
				// otherwise it is the music-name link's title.
				Element imgEle = liEle.getElementsByClass("img").first();
				if (imgEle != null) {
					Element AEle = imgEle.getElementsByTag("a").first();
					name = AEle.attr("title");
					// Removes the play prefix from the title; the pattern has no regex
					// metacharacters, so it matches literally.
					name = name.replaceAll("播放：", "");
					// Strips the trailing " singer", so names that hold a space stay whole.
					if (name.endsWith(" " + singer))
						name = name.substring(0, name.length() - singer.length() - 1);
				} else {
					Element musicNameEle = liEle.getElementsByClass(
							"music-name").first();
					Element AEle = musicNameEle.getElementsByTag("a").first();
					name = AEle.attr("title");
					// An empty title falls back to the visible text of the music-name element.
					if (name == null || "".equals(name)) {
						name = musicNameEle.text();
					}
				}

				// 将各种信息放入存放音乐信息的对象
				music.setSongname(name);
				music.setSinger(singer);
				music.setStatus(status);
				music.setRank(rank);
				// 把音乐信息的对象放入存放对象的集合当中
				list.add(music);
			}
			return list;
		} else {
			return list;
		}
	}

	// 获取百度所有榜单
	public List<Songinfo> getbaidusongs() {
		// 存放音乐信息
		List<Songinfo> list = new ArrayList<Songinfo>();
		Document doc = null;
		try {
			// Unlike the other chart methods, this one sets no user agent, allows a non-HTML
			// content type and waits only 2000 ms.
			doc = Jsoup.connect("http://list.mp3.baidu.com/top/top500.html")
					.ignoreContentType(true).timeout(2000).get();
		} catch (IOException e) {
			e.printStackTrace();
			// 取不到页面时返回空列表
			return list;
		}
		// 定位到class=rank-info
		Elements rankInfoEles = doc.getElementsByClass("rank-info");
		// Row parsing from here on matches getnewsongs line for line.
		if (!rankInfoEles.isEmpty()) {
			Element rankInfoEle = rankInfoEles.get(0);// 有且只有一个元素
			// 获取Li标签
			Elements liEles = rankInfoEle.getElementsByTag("li");
			Iterator<Element> liIterator = liEles.iterator();
			while (liIterator.hasNext()) {
				// 新建一个存放音乐信息的对象
				Songinfo music = new Songinfo();
				Element liEle = liIterator.next();
				// 获取排名
				String rank = liEle.getElementsByClass("rank").text();
				// 获取状态
				String status = liEle.getElementsByClass("status").text();
				// 获取歌手
				String singer = liEle.getElementsByClass("singer").text();
				// 获取歌名
				String name;// 歌名
				Element imgEle = liEle.getElementsByClass("img").first();
				if (imgEle != null) {
					Element AEle = imgEle.getElementsByTag("a").first();
					name = AEle.attr("title");
					name = name.replaceAll("播放：", "");
					// Strips the trailing " singer". For example, "Song Singer" has length 11 and
					// singer length 6, so substring(0, 11-6-1=4) gives "Song". A title without it stays.
					if (name.endsWith(" " + singer))
						name = name.substring(0, name.length() - singer.length() - 1);
				} else {
					Element musicNameEle = liEle.getElementsByClass(
							"music-name").first();
					Element AEle = musicNameEle.getElementsByTag("a").first();
					name = AEle.attr("title");
					if (name == null || "".equals(name)) {
						name = musicNameEle.text();
					}
				}

				// 将各种信息放入存放音乐信息的对象
				music.setSongname(name);
				music.setSinger(singer);
				music.setStatus(status);
				music.setRank(rank);
				// 把音乐信息的对象放入存放对象的集合当中
				list.add(music);
			}
			return list;
		} else {
			return list;
		}
	}

	// 获取巨鲸音乐下载列表
	public List<Songinfo> getJujingDownloadList(String strUrl) {
		List<Songinfo> musicList = new ArrayList<Songinfo>();
		try {
			// The catch at the end covers the whole loop, so an IOException from any per-row fetch
			// stops the search and returns the rows gathered so far.
			Document doc = Jsoup.connect(strUrl).timeout(10000).get();
			// 获取搜索得到的音乐列表
			Element resultsEle = doc.getElementById("songsListDiv");
			// Each ul under songsListDiv is handled as one song row, even though the loop variable
			// is named liEle.
			Elements ulEles = resultsEle.getElementsByTag("ul");
			Iterator<Element> ulIterator = ulEles.iterator();
			while (ulIterator.hasNext()) {
				// 新建一个存放音乐信息的对象
				Songinfo music = new Songinfo();
				Element liEle = ulIterator.next();

				// 获取歌名
				String name = liEle.getElementsByClass("No2").text();
				// Rows with no No2 text are skipped before any further parsing or fetching.
				if (name == null || "".equals(name)) {
					continue;
				}
				// 获取歌手
				String singer = "未知歌手";
				if (liEle.getElementsByClass("No3").first().children()
						.size() > 0) {
					singer = liEle.getElementsByClass("No3").first()
							.child(0).text();
				}
				// 获取专辑
				String musicAlbum = liEle.getElementsByClass("No4").first()
						.nextElementSibling().text();
				// 获取下载地址
				String href = liEle.getElementsByClass("No5").first()
						.getElementsByClass("down").first().attr("href");
				// 截取href得到Productid
				String target = " http://www.top100.cn/download/download.php?Productid=";
				// substring(38, 56) keeps the 18 characters at indices 38 through 55 of the href
				// and appends them to the download page address.
				String arg = href.substring(38, 56);// 从href中截取Productid
				target = new StringBuilder().append(target).append(arg)
						.toString();

				// This is one extra blocking request per kept row, with a 2000 ms timeout.
				Document doc2 = Jsoup.connect(target).timeout(2000).get();
				String finalDownloadUrl;// 获取最终的下载地址
				try {
					// The link is read from the second No6 element. A page with fewer than two of
					// them throws IndexOutOfBoundsException, which is caught below to skip the
					// row. An empty href also skips the row, and any other href is prefixed with
					// the site root.
					finalDownloadUrl = doc2.getElementsByClass("No6").get(1)
							.getElementsByTag("a").attr("href");
					if (finalDownloadUrl == null || "".equals(finalDownloadUrl)) {
						continue;
					}
					finalDownloadUrl = " http://www.top100.cn"
							+ finalDownloadUrl;
				} catch (java.lang.IndexOutOfBoundsException e) {

					continue;
				}
				// 将各种信息放入存放音乐信息的对象
				music.setFinalDownloadUrl(finalDownloadUrl);
				music.setMusicAlbum(musicAlbum);
				// 把音乐信息的对象放入存放对象的集合当中
				music.setSongname(name);
				music.setSinger(singer);
				musicList.add(music);
			}
			return musicList;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return musicList;
	}
}

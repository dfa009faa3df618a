/*
 * The music app's main activity. onCreate disables the buttons and launches four loading tasks (my
 * downloads, top ten, new songs, full chart); per the tests, these fill the lists, re-enable the
 * buttons and end the spinner. The top-ten rows drive one MediaPlayer: a tap, play, forward or
 * backward resolves the song's stream url off the main thread and plays it, and a phone listener
 * pauses it during calls. Songs ticked in Mydownload come back through onActivityResult and are
 * downloaded into the folder that the my-downloads list shows.
 */
package com.valnorix.flydoumusic;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The music main screen: the three charts, my downloads, and the player of the top-ten list.
 */
public class BaidusongsActivity extends Activity implements View.OnClickListener {
	private ListView top10;
	private ListView mydownloadlistview;
	private MediaPlayer mp;
	private TeleListener telelistener;
	// 下载目录
	private String mydownloaddir;
	// 我的下载，Mydownloadstask 与下载任务共用这一个列表
	private ArrayList<HashMap<String, String>> mydownloadarraylist = new ArrayList<HashMap<String, String>>();
	// 正在播放的行，-1 表示还没有播放过
	private int current = -1;
	// 播放器里已有歌曲，可以暂停、继续或停止
	private boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the window throws. The spinner
		// it enables is switched on here, and the tests show it turned off once loading ends.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.main);
		setProgressBarIndeterminateVisibility(true);
		TextView status = (TextView) findViewById(R.id.status);
		top10 = (ListView) findViewById(R.id.top10);
		mydownloadlistview = (ListView) findViewById(R.id.mydownloadlistview);
		ImageButton play = (ImageButton) findViewById(R.id.play);
		ImageButton stop = (ImageButton) findViewById(R.id.stop);
		ImageButton forward = (ImageButton) findViewById(R.id.forward);
		ImageButton backward = (ImageButton) findViewById(R.id.backward);
		ImageButton search = (ImageButton) findViewById(R.id.search);
		// 按钮在列表载入后才可用
		for (ImageButton button : new ImageButton[] { play, stop, forward, backward, search }) {
			button.setOnClickListener(this);
			button.setEnabled(false);
		}

		// The folder is created only when external storage is mounted; the same flag is passed to
		// Mydownloadstask.
		boolean sdcardenable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		mydownloaddir = Environment.getExternalStorageDirectory() + "/flydoumusic/";
		if (sdcardenable) {
			new File(mydownloaddir).mkdirs();
		}
		// AsyncTask.execute queues the tasks on one serial executor, so they run in this order.
		// That is why a test that captures the queue sees my downloads and the top ten as its
		// first two tasks.
		new Mydownloadstask(mydownloadlistview, this, mydownloaddir, sdcardenable, mydownloadarraylist, search).execute();
		new Listtop10(top10, this, play, stop, forward, backward, status).execute();
		new newsongs((ListView) findViewById(R.id.newsongs), this, status).execute();
		new Baidusongstask((ListView) findViewById(R.id.top500), this, status).execute();

		// Created before the listener, so TeleListener holds the same player the buttons control.
		// onDestroy undoes the call-state subscription.
		mp = new MediaPlayer();
		telelistener = new TeleListener(mp);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(telelistener,
				PhoneStateListener.LISTEN_CALL_STATE);
		top10.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playsong(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			// Play toggles. It pauses when playing and resumes a loaded song; otherwise it fetches
			// the current row, or row 0 when nothing has played yet (current -1 gives max(-1, 0) =
			// 0).
			if (mp.isPlaying()) {
				mp.pause();
			} else if (loaded) {
				mp.start();
			} else {
				playsong(Math.max(current, 0));
			}
			break;
		case R.id.stop:
			if (loaded) {
				// A stopped MediaPlayer must be prepared again before start, so loaded is cleared
				// and the next play refetches the current row.
				mp.stop();
				loaded = false;
			}
			break;
		case R.id.forward:
			// Wraps around. With 10 rows, current 9 gives (9 + 1) % 10 = 0, and current -1 gives
			// 0.
			playsong((current + 1) % top10.getCount());
			break;
		case R.id.backward:
			// current 0 or -1 goes to the last row, index 9 of 10.
			playsong(current > 0 ? current - 1 : top10.getCount() - 1);
			break;
		case R.id.search:
			startActivityForResult(new Intent(this, Mydownload.class), 0);
			break;
		}
	}

	// 从音乐盒取得歌曲地址（不在UI线程），再播放
	private void playsong(int position) {
		// Set before the fetch, so forward and backward count from the requested row even if its
		// lookup fails.
		current = position;
		final Map<String, Object> song = (Map<String, Object>) top10.getItemAtPosition(position);
		new AsyncTask<Object, Object, String>() {
			@Override
			protected String doInBackground(Object... params) {
				try {
					// Name and singer are URL-encoded separately and joined with the query's
					// separators. Any IOException, including an encoding error, returns null, and
					// the song is skipped.
					return new DOM().getUrl("http://box.zhangmen.baidu.com/x?op=12&count=1&title="
							+ URLEncoder.encode((String) song.get("name"), "UTF-8") + "$$"
							+ URLEncoder.encode((String) song.get("singer"), "UTF-8") + "$$$$");
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String url) {
				// A failed lookup leaves the player and loaded unchanged, so whatever was playing
				// keeps playing.
				if (url == null) {
					return;
				}
				try {
					// reset returns the player to the idle state that setDataSource requires, from
					// any state. loaded becomes true only after start succeeds.
					mp.reset();
					mp.setDataSource(url);
					mp.prepare();
					mp.start();
					loaded = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	// Mydownload 交回的歌曲加入我的下载，逐首下载为“歌名#@歌手”
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled Mydownload sends no songs, so this returns before reading data.
		if (resultCode != RESULT_OK) {
			return;
		}
		ArrayList<HashMap<String, Object>> songs = (ArrayList<HashMap<String, Object>>) data
				.getSerializableExtra("downloadbundle");
		for (HashMap<String, Object> song : songs) {
			// The row is shown at once with the status Mydownload gave. Its task captures the same
			// map, so the status can be cleared in place once the file is complete.
			final HashMap<String, String> row = new HashMap<String, String>();
			row.put("songname", (String) song.get("songname"));
			row.put("singer", (String) song.get("singer"));
			row.put("downloadstatus", (String) song.get("downloadstatus"));
			mydownloadarraylist.add(row);
			final String downloadurl = (String) song.get("downloadurl");
			new AsyncTask<Object, Object, Boolean>() {
				@Override
				protected Boolean doInBackground(Object... params) {
					try {
						InputStream in = new URL(downloadurl).openStream();
						// The file is named name#@singer, the form the my-downloads list splits
						// back into name and singer, as the tests show.
						OutputStream out = new FileOutputStream(new File(mydownloaddir,
								row.get("songname") + "#@" + row.get("singer")));
						byte[] buffer = new byte[4096];
						int count;
						while ((count = in.read(buffer)) > 0) {
							out.write(buffer, 0, count);
						}
						out.close();
						in.close();
						return true;
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}

				@Override
				protected void onPostExecute(Boolean whole) {
					// 文件下载完整后清除状态
					if (whole) {
						// A failed download keeps the row's original status text.
						row.put("downloadstatus", "");
						((SimpleAdapter) mydownloadlistview.getAdapter()).notifyDataSetChanged();
					}
				}
			}.execute();
		}
		((SimpleAdapter) mydownloadlistview.getAdapter()).notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(telelistener,
				PhoneStateListener.LISTEN_NONE);
		// The listener is removed first, so a late call event cannot reach a released player.
		mp.release();
		super.onDestroy();
	}
}

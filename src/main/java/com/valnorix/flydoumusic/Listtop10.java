/*
 * Fetches the top chart off the UI thread through gettop10 and shows it in the list view. On
 * success, onPostExecute binds every row, enables the play, stop, forward and backward buttons and
 * sets the status label. When the fetch fails, it returns before touching any view.
 */
package com.valnorix.flydoumusic;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Listtop10 extends AsyncTask {

	/**
	 * These views are only used in onPostExecute, which runs on the UI thread.
	 */
	private ListView listview;
	private Context context;
	private ImageButton play;
	private ImageButton stop;
	private ImageButton forward;
	private ImageButton backward;
    private TextView textviewstatus;
	public Listtop10(ListView listview, Context context,ImageButton play,ImageButton stop,ImageButton forward,ImageButton backward,TextView textviewstatus){
		this.listview = listview;
		this.context = context;
		this.play = play;
		this.stop = stop;
		this.forward = forward;
		this.backward = backward;
		this.textviewstatus = textviewstatus;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Baidusongsserch baiduserch = new Baidusongsserch();
		List<Songinfo> list;
		try {
			list = baiduserch.gettop10();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed fetch hands null to onPostExecute, which then binds nothing.
			list = null;
		}
		return list;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		List<Songinfo> list = (List<Songinfo>) result;
		// 取榜失败时不绑定列表，播放按钮保持不可用
		if (list == null)
			return;
		ArrayList<HashMap<String, Object>> top10item = new ArrayList<HashMap<String, Object>>();
		// Binds every row from gettop10, with no row cap.
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> hashmap = new HashMap<String, Object>();
			hashmap.put("name", list.get(i).getSongname());
			hashmap.put("singer", list.get(i).getSinger());
			hashmap.put("status", list.get(i).getStatus());
			// The rank column gets a single space, so the shared topsongs layout shows it blank
			// for this chart.
			hashmap.put("rank", " ");
			top10item.add(hashmap);
		}
		SimpleAdapter top10adpter = new SimpleAdapter(context, top10item,
				R.layout.topsongs, new String[] { "name", "singer", "status","rank" },
				new int[] { R.id.name, R.id.singer, R.id.status,R.id.rank });
		listview.setAdapter(top10adpter);
		// The four buttons are enabled only after a successful bind, since a null result returns
		// earlier.
		play.setEnabled(true);
		stop.setEnabled(true);
		forward.setEnabled(true);
		backward.setEnabled(true);
		// Sets the status label to the loading text for the new-songs chart.
		textviewstatus.setText("正在加载新歌榜..");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
}

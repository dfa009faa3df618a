/*
 * Lists the files in the download folder as rows when SDcardEnable is true, then binds them
 * through a SimpleAdapter and enables the search button. Rows are appended to the list passed to
 * the constructor, which replaces the field's initial list. The caller's list therefore grows, and
 * running the task again adds the same files again.
 */
package com.valnorix.flydoumusic;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Mydownloadstask extends AsyncTask {
	private ListView listview;
	private Context context;
	private String mydownloaddir;
	private boolean SDcardEnable;
	private ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
	ImageButton search;

	protected Mydownloadstask(ListView listview, Context context,
			String mydownloaddir, boolean SDcardEnable,
			ArrayList<HashMap<String, String>> mydownloadarraylist,
			ImageButton search) {
		this.listview = listview;
		this.context = context;
		this.mydownloaddir = mydownloaddir;
		this.SDcardEnable = SDcardEnable;
		this.arraylist = mydownloadarraylist;
		this.search = search;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// 存放要读取的歌曲
		if (this.SDcardEnable) {
			File dir = new File(this.mydownloaddir);
			// File names follow the "songname#@singer" pattern.
			String[] files = dir.list();
			// File names follow "songname#@singer". A name without "#@" yields one part, shown
			// with no singer.
			if (files.length != 0) {
				// 文件名格式：歌名#@歌手
				for (int i = 0; i < files.length; i++) {
					// For example, "a#@b#@c" splits into three parts, of which only "a" and "b"
					// are used.
					String[] temp = files[i].split("#@");
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("songname", temp[0]);
					hashmap.put("singer", temp.length > 1 ? temp[1] : "");
					hashmap.put("downloadstatus", "");
					arraylist.add(hashmap);
				}
			}
		}
		// Returns null because the rows reach onPostExecute through the shared arraylist field,
		// not through the result.
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		// The three keys map in order to the songname, mysinger and downloadstatus views of the
		// mydownload layout.
		SimpleAdapter mydownloadadapter = new SimpleAdapter(context,
				arraylist, R.layout.mydownload, new String[] { "songname",
						"singer", "downloadstatus" }, new int[] {
						R.id.songname, R.id.mysinger, R.id.downloadstatus });
		listview.setAdapter(mydownloadadapter);
		// The search button is enabled after the list is bound, even when the folder was not read.
		search.setEnabled(true);
		super.onPostExecute(result);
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

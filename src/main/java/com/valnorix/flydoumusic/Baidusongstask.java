/*
 * Loads the full chart off the UI thread through getbaidusongs. onPostExecute then binds up to 100
 * rows into the list view, sets the status label and hides the activity's indeterminate progress
 * indicator. The other overrides only call super.
 */
package com.valnorix.flydoumusic;

import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Baidusongstask extends AsyncTask {
	private ListView baidusongslistview;
	private BaidusongsActivity context;
	private TextView textviewstatus;

	public Baidusongstask(ListView baiduListView, BaidusongsActivity context, TextView textviewstatus) {
		this.baidusongslistview = baiduListView;
		this.context = context;
		this.textviewstatus = textviewstatus;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Baidusongsserch baidusongsserch = new Baidusongsserch();
		return baidusongsserch.getbaidusongs();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		// getbaidusongs returns an empty list rather than null on failure, so size() here always
		// has a list to read.
		List<Songinfo> baidusongslist = (List<Songinfo>) result;
		ArrayList<HashMap<String, String>> baidusongsitem = new ArrayList<HashMap<String, String>>();

		// At most 100 rows are bound, fewer when the chart is shorter.
		for (int i = 0; i < 100 && i < baidusongslist.size(); i++) {
			HashMap<String, String> baidusongshashmap = new HashMap<String, String>();
			baidusongshashmap.put("name",
					baidusongslist.get(i).getSongname());
			baidusongshashmap.put("singer",
					baidusongslist.get(i).getSinger());
			baidusongshashmap
					.put("status", baidusongslist.get(i)
							.getStatus());
			baidusongshashmap
					.put("rank", baidusongslist.get(i).getRank());
			baidusongsitem.add(baidusongshashmap);
		}
		// The key array and view id array pair up by index: name, singer, status and rank fill the
		// matching topsongs views.
		SimpleAdapter baidusongsadpter = new SimpleAdapter(context,
				baidusongsitem, R.layout.topsongs, new String[] { "name",
						"singer", "status", "rank" }, new int[] {R.id.name,
						R.id.singer, R.id.status, R.id.rank });
		baidusongslistview.setAdapter(baidusongsadpter);
		textviewstatus.setText("百度音乐");
		// The indicator is switched off only here, after a result has arrived, whether or not the
		// chart came back empty.
		context.setProgressBarIndeterminateVisibility(false);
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

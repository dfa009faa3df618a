/*
 * Fetches the new-songs chart on a worker thread with Baidusongsserch.getnewsongs and, back on the
 * UI thread, binds the entries to the given ListView through a SimpleAdapter over the topsongs
 * layout. Each row is a map whose four keys match the four view ids by position, so the two arrays
 * must stay in the same order. The status TextView is updated once binding is done.
 */
package com.valnorix.flydoumusic;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class newsongs extends AsyncTask
{

	private ListView newsongslistview;
	private Context context;
	private TextView textviewstatus;

	public newsongs(ListView newsongslistview, Context context, TextView textviewstatus)
	{
		this.newsongslistview = newsongslistview;
		this.context = context;
		this.textviewstatus = textviewstatus;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		Baidusongsserch baidusongsserch = new Baidusongsserch();
		return baidusongsserch.getnewsongs();
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result)
	{
		// The result must be a List of Songinfo; a null result throws at size(), and an entry with
		// no status throws in getStatus.
		List<Songinfo> newsongslist = (List<Songinfo>) result;
		// The adapter keeps this list reference, so rows added after it is constructed are still
		// shown.
		ArrayList<HashMap<String, String>> newsongsitem = new ArrayList<HashMap<String, String>>();
		// 产生适配器对象
		SimpleAdapter newsongsadpter = new SimpleAdapter(context, newsongsitem,
				R.layout.topsongs, new String[]
				{ "name", "singer", "status", "rank" }, new int[]
				{ R.id.name, R.id.singer, R.id.status, R.id.rank });
		// At most 100 rows are bound, fewer when the chart is shorter.
		for (int i = 0; i < 100 && i < newsongslist.size(); i++)
		{
			HashMap<String, String> newsongshashmap = new HashMap<String, String>();
			newsongshashmap.put("name", newsongslist.get(i).getSongname());
			newsongshashmap.put("singer", newsongslist.get(i).getSinger());
			newsongshashmap.put("status", newsongslist.get(i).getStatus());
			newsongshashmap.put("rank", newsongslist.get(i).getRank());
			newsongsitem.add(newsongshashmap);
		}
		// The adapter is attached only after the list has been filled.
		newsongslistview.setAdapter(newsongsadpter);
		textviewstatus.setText("正在加载歌曲榜..");
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		super.onProgressUpdate(values);
	}
}

/*
 * Adapts search results for a list with a checkbox per row. At construction it copies each
 * Songinfo's name, singer and album into maps. It keeps the checkbox states in the static
 * isSelected map, keyed by row position. Each new adapter replaces that map and sets every row to
 * false. Outside code toggles and reads the map by position, so the map's entries match this
 * adapter's rows only while it is the most recent adapter built.
 */
package com.valnorix.flydoumusic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseAdapter {
	int itemCount;
	/**
	 * Static, so it is shared by all instances and only the last built adapter's rows are tracked.
	 */
	public static Map<Integer, Boolean> isSelected;
	private LayoutInflater mInflater;
	// 填充数据的list
	private List<Map<String, Object>> mData = null;
	private List<Songinfo> list;

	// 构造函数
	public MyAdapter(Context context, List<Songinfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		init();
	}

	// 初始化数据
	private void init() {
		// 初始化数据
		this.mData = new ArrayList<Map<String, Object>>();
		// A null list gives zero rows and an empty selection map.
		if (list == null) {
			itemCount = 0;
		} else {
			itemCount = list.size();
		}
		for (int i = 0; i < itemCount; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("songname", list.get(i).getSongname());
			map.put("singer", list.get(i).getSinger());
			map.put("album", list.get(i).getMusicAlbum());
			mData.add(map);
		}
		MyAdapter.isSelected = new HashMap<Integer, Boolean>();
		// mData was just assigned, so this branch always takes the size of the copied rows.
		if (mData == null) {
			itemCount = 0;
		} else {
			itemCount = mData.size();
		}
		for (int i = 0; i < itemCount; i++) {
			MyAdapter.isSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		// 返回数据的长度
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are looked up by position in mData and isSelected, not through getItem or
		// getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 得到model，主要填充有用数据
		ViewHolder holder = null;
		// A view is inflated only when no recycled one is passed in. The ViewHolder is stored as
		// the view's tag, and click handlers read the same tag later.
		if (convertView == null) {
			holder = new ViewHolder();
			// 得到需要显示的layout
			convertView = mInflater.inflate(R.layout.myselectsongs, null);
			// 将layout中的每个控件保持到一个holder中。
			holder.songname = (TextView) convertView
					.findViewById(R.id.downloadsongname);
			holder.singer = (TextView) convertView
					.findViewById(R.id.downloadsinger);
			holder.album = (TextView) convertView
					.findViewById(R.id.downloadalbum);
			holder.cBox = (CheckBox) convertView.findViewById(R.id.mychecked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text comes from the values copied at construction, so later changes to the Songinfo
		// objects do not show here.
		holder.songname.setText(mData.get(position).get("songname").toString());
		holder.singer.setText(mData.get(position).get("singer").toString());
		holder.album.setText(mData.get(position).get("album").toString());
		// Recycled views get their checkbox reset from isSelected, so a reused row does not keep
		// another position's check.
		holder.cBox.setChecked(MyAdapter.isSelected.get(position));
		// 返回得到的layout
		return convertView;
	}

	public final class ViewHolder {
		public TextView songname;
		public TextView singer;
		public TextView album;
		public CheckBox cBox;
	}
}

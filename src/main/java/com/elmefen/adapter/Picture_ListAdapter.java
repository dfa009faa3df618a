/*
 * Adapts a list of bitmaps to an adapter view. Each row is the given layout, inflated once and
 * then reused, and the row's bitmap goes into the image view found by id inside it.
 */
package com.elmefen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows pictures, each in the given layout's image view.
 */
public class Picture_ListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int layoutId;
	private int imageViewId;
	private List<Bitmap> pictures;

	public Picture_ListAdapter(Context context, int layoutId, int imageViewId, List<Bitmap> pictures) {
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.imageViewId = imageViewId;
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes whenever the list is reordered or
		// shrinks.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only fresh rows are inflated, because a recycled row already holds the layout.
		// attachToRoot false leaves it to the adapter view to add the row. The image view is
		// looked up on every call because a recycled row may come from any position.
		if (convertView == null)
			convertView = inflater.inflate(layoutId, parent, false);
		((ImageView) convertView.findViewById(imageViewId)).setImageBitmap(pictures.get(position));
		return convertView;
	}
}

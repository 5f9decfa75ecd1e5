/*
 * List adapter for a popup's string options. The row whose position equals selectPos is drawn
 * green and every other row grey.
 */
package com.fenmevio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmevio.R;

/**
 * 下拉选择框的选项，selectPos所在的行突出显示
 */
public class PopupwindowAdapter extends BaseAdapter {
	private String[] datalist;
	private Context context;
	private int selectPos;

	public PopupwindowAdapter(String[] datalist, Context context, int selectPos) {
		this.datalist = datalist;
		this.context = context;
		this.selectPos = selectPos;
	}

	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for the colours to change.
	 */
	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	@Override
	public int getCount() {
		return datalist.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the option text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.popupwindow_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(datalist[position]);
		// Both branches set a colour because a recycled row keeps its previous one. A selectPos of
		// -1 or past the end highlights no row.
		if (position == selectPos) {
			name.setTextColor(Color.parseColor("#2ac99a"));
		} else {
			name.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}
}

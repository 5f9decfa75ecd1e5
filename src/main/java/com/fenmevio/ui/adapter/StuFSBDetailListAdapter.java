/*
 * Adapts a list of Subject results to stu_fsb_detail_list_item rows, filling in the subject name,
 * the score and the rank for each.
 */
package com.fenmevio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmevio.R;
import com.fenmevio.bean.Subject;

import java.util.List;

/**
 * 分数详情：每行一门科目的名称、分数和排名
 */
public class StuFSBDetailListAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so later changes to the caller's list show after notifyDataSetChanged. A
	 * null list throws in getCount.
	 */
	private List<Subject> datalist;
	private Context context;

	public StuFSBDetailListAdapter(List<Subject> datalist, Context context) {
		this.datalist = datalist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as given and only a fresh row is inflated; all three fields are
		// overwritten below, so nothing from a previous row remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.stu_fsb_detail_list_item, null);
		}
		Subject mSubject = datalist.get(position);
		TextView km = (TextView) convertView.findViewById(R.id.km);
		TextView fs = (TextView) convertView.findViewById(R.id.fs);
		TextView pm = (TextView) convertView.findViewById(R.id.pm);
		km.setText(mSubject.getSubjectName());
		fs.setText(mSubject.getTotalPoints());
		// Prefixing "" makes the int a String; setText(int) would treat it as a string resource
		// id.
		pm.setText("" + mSubject.getRanking());
		return convertView;
	}
}

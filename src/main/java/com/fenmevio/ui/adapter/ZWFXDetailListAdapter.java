/*
 * Binds a list of Subject records to rows of the zwfx_list_item layout, with an optional
 * Examination that, once set through setmExamination, fills row 0 with the exam's total points,
 * total ranking and total progress instead of that subject. Each row shows points in fs, a rank in
 * pm, a label in km and a progress value in jb. The left drawable on jb is jb_bottom when the
 * value is zero or more and jb_top when it is negative. The ck view is hidden on every row. Row 0
 * still counts toward getCount, so while an Examination is set the subject at index 0 is not
 * shown.
 */
package com.fenmevio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmevio.R;
import com.fenmevio.bean.Examination;
import com.fenmevio.bean.Subject;

import java.util.List;

public class ZWFXDetailListAdapter extends BaseAdapter {
	/**
	 * Held by reference from the constructor; getCount reads its size on each call, so additions
	 * show after notifyDataSetChanged.
	 */
	private List<Subject> datalist;
	private Context context;
	/**
	 * Null until setmExamination is called; while null, row 0 is drawn from its Subject like any
	 * other row.
	 */
	private Examination mExamination;

	public ZWFXDetailListAdapter(List<Subject> datalist, Context context) {
		this.datalist = datalist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Subject, so anyone needing the record must
		// index datalist.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row still carries text, colours and drawables from another position, so
		// everything below is set again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zwfx_list_item, null);
		}
		Subject mSubject = datalist.get(position);
		TextView fs = (TextView) convertView.findViewById(R.id.fs);
		TextView pm = (TextView) convertView.findViewById(R.id.pm);
		TextView km = (TextView) convertView.findViewById(R.id.km);
		TextView jb = (TextView) convertView.findViewById(R.id.jb);
		TextView ck = (TextView) convertView.findViewById(R.id.ck);
		// Hidden on every bind, so a recycled row never shows it.
		ck.setVisibility(View.GONE);
		// Only the first row, and only once an Examination has been set, takes the totals branch.
		if(position==0&&mExamination!=null){
			//第一条,展示考试总分信息信息。
			Drawable drawable;
			if(mExamination.getProgress()>=0){
				drawable = context.getResources().getDrawable(
						R.drawable.jb_bottom);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				jb.setCompoundDrawables(drawable, null, null, null);
			}else{
				drawable = context.getResources()
						.getDrawable(R.drawable.jb_top);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				jb.setCompoundDrawables(drawable, null, null,
						null);
			}
			// Numbers are joined to an empty string because setText(int) would treat the value as
			// a string resource id.
			fs.setText(""+mExamination.getTotalPoints());
			pm.setText(""+mExamination.getTotalRanking());
			km.setText("总分");
			fs.setTextColor(Color.parseColor("#666666"));
			pm.setTextColor(Color.parseColor("#666666"));
			km.setTextColor(Color.parseColor("#666666"));
			jb.setTextColor(Color.parseColor("#666666"));
			jb.setText(""+mExamination.getTotalProgress());
			// The arrow follows the sign of the total progress: -3 picks jb_top, while 0 or 5
			// picks jb_bottom; setBounds to the minimum size is needed because
			// setCompoundDrawables draws a drawable with the bounds it already has.
			if(mExamination.getTotalProgress()>=0){
				drawable = context.getResources().getDrawable(
						R.drawable.jb_bottom);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				jb.setCompoundDrawables(drawable, null, null, null);
			}else{
				drawable = context.getResources()
						.getDrawable(R.drawable.jb_top);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				jb.setCompoundDrawables(drawable, null, null,
						null);
			}
		}else{
			// Subject rows pick the arrow from their own progress, with the same rule: zero or
			// more gives jb_bottom and negative gives jb_top.
			if(mSubject.getProgress() >= 0){
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.jb_bottom);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				jb.setCompoundDrawables(drawable, null, null, null);
			}else{
				Drawable drawable = context.getResources()
						.getDrawable(R.drawable.jb_top);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				jb.setCompoundDrawables(drawable, null, null,
						null);
			}
			
			// Subject rows show getRanking, while the totals row shows getTotalRanking.
			fs.setText(""+mSubject.getTotalPoints());
			pm.setText(""+mSubject.getRanking());
			km.setText(mSubject.getSubjectName());
			jb.setText(""+mSubject.getProgress());
			
			// Type 1 rows use the green accent and all other types use grey, as does the totals row.
			if(mSubject.getType()==1){
				fs.setTextColor(Color.parseColor("#2ac99a"));
				pm.setTextColor(Color.parseColor("#2ac99a"));
				km.setTextColor(Color.parseColor("#2ac99a"));
				jb.setTextColor(Color.parseColor("#2ac99a"));
			}else{
				fs.setTextColor(Color.parseColor("#666666"));
				pm.setTextColor(Color.parseColor("#666666"));
				km.setTextColor(Color.parseColor("#666666"));
				jb.setTextColor(Color.parseColor("#666666"));
			}
		}
		return convertView;
	}
	/**
	 * Does not notify the list, so row 0 changes only when rows are next rebound, for example
	 * after notifyDataSetChanged.
	 */
	public void setmExamination(Examination mExamination){
		this.mExamination = mExamination;
	}
}

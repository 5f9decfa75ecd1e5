/*
 * Binds a list of Examination records to zwfx_list_item rows, one exam per row, showing its total
 * points, ranking, name and progress. The progress arrow on jb follows the sign of getProgress.
 * Tapping a row's ck button starts ZWFXDetial with that exam's examinationId and oldExaminationId
 * as extras.
 */
package com.fenmevio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenmevio.R;
import com.fenmevio.bean.Examination;
import com.fenmevio.ui.activity.ZWFXDetial;

import java.util.List;

public class ZWFXListAdapter extends BaseAdapter {
	private List<Examination> datalist;
	private Context context;

	public ZWFXListAdapter(List<Examination> datalist, Context context) {
		this.datalist = datalist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is read from the caller's list each time, so the list must not be null.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zwfx_list_item, null);
		}
		// Declared final so the click listener below captures the exam bound to this position.
		final Examination mExamination = datalist.get(position);
		TextView fs = (TextView) convertView.findViewById(R.id.fs);
		TextView pm = (TextView) convertView.findViewById(R.id.pm);
		TextView km = (TextView) convertView.findViewById(R.id.km);
		TextView jb = (TextView) convertView.findViewById(R.id.jb);
		// Cast to Button here, so the ck view in zwfx_list_item must be a Button for this adapter.
		Button ck = (Button) convertView.findViewById(R.id.ck);
		// Progress of zero or more gets jb_bottom and a negative value gets jb_top, e.g. -2 shows
		// jb_top; bounds are set to the minimum size so the compound drawable has a size to draw
		// at.
		if (mExamination.getProgress() >= 0) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.jb_bottom);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			jb.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = context.getResources()
					.getDrawable(R.drawable.jb_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			jb.setCompoundDrawables(drawable, null, null,
					null);
		}
		// Joined to an empty string so setText receives text and not an int resource id.
		fs.setText(""+mExamination.getTotalPoints());
		pm.setText(""+mExamination.getRanking());
		km.setText(mExamination.getExaminationName());
		jb.setText(""+mExamination.getProgress());
		
		// A new listener is set on every bind, so a recycled row opens the exam it now shows and
		// not the one it showed before.
		ck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ZWFXDetial.class);
				intent.putExtra("examinationId", mExamination.getExaminationId());
				intent.putExtra("oldExaminationId", mExamination.getOldExaminationId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

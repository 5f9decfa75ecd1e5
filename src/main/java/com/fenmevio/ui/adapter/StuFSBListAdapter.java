/*
 * Adapts a list of Student entries to score-board rows from stu_fsb_list_item: the rank, the name
 * and the total score.
 */
package com.fenmevio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmevio.R;
import com.fenmevio.bean.Student;

import java.util.List;

/**
 * 分数榜：每行一个学生的排名、姓名和总分
 */
public class StuFSBListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; the caller refills it and then calls notifyDataSetChanged.
	 */
	private List<Student> datalist;
	private Context context;

	public StuFSBListAdapter(List<Student> datalist, Context context) {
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
		// Inflates only when no recycled row is offered; all three texts are rewritten on every
		// call, so reused rows show the right pupil.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.stu_fsb_list_item, null);
		}
		Student mStudent = datalist.get(position);
		TextView pm = (TextView) convertView.findViewById(R.id.pm);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView zf = (TextView) convertView.findViewById(R.id.zf);
		// The "" prefix turns the int rank into text, so setText does not look it up as a resource
		// id.
		pm.setText("" + mStudent.getRanking());
		name.setText(mStudent.getStudentName());
		zf.setText(mStudent.getTotalPoints());
		return convertView;
	}
}

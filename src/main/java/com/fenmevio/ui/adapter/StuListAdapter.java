/*
 * Lists pupils as "name class" rows and puts the selected icon at the right end of the row whose
 * studentId matches mStudent. The rows are recycled, so each call either sets or clears that icon.
 */
package com.fenmevio.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmevio.R;
import com.fenmevio.bean.Student;

import java.util.List;

/**
 * 学生列表：选中的学生后面显示selected图标
 */
public class StuListAdapter extends BaseAdapter {
	private List<Student> datalist;
	/**
	 * The currently selected pupil; it may be null, in which case no row is marked.
	 */
	private Student mStudent;
	private Context context;

	public StuListAdapter(List<Student> datalist, Student mStudent,
			Context context) {
		this.datalist = datalist;
		this.mStudent = mStudent;
		this.context = context;
	}

	/**
	 * 更换选中的学生，需再调用notifyDataSetChanged
	 */
	public void setmStudent(Student mStudent) {
		this.mStudent = mStudent;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.stu_list_item, null);
		}
		Student student = datalist.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		// Name and class name are joined with a single space.
		name.setText(student.getStudentName() + " " + student.getClassName());
		// Compares by studentId rather than by object identity, so a separately parsed copy of the
		// same pupil still matches.
		if (mStudent != null && mStudent.getStudentId() == student.getStudentId()) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.selected);
			// setCompoundDrawables draws with the bounds as given, so without setBounds the icon
			// would have zero size and not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			name.setCompoundDrawables(null, null, drawable, null);
		} else {
			// Clears the icon on a recycled row that was previously the selected one.
			name.setCompoundDrawables(null, null, null, null);
		}
		return convertView;
	}
}

/*
 * Lets the user choose which student of the stored account is the selected one. The Login record
 * is read as JSON from the "login" preferences, and its student list fills the list view. Taps
 * only change an in-memory choice. The save button writes the whole Login back as JSON and closes
 * the screen, while the return button closes it without writing, so an unsaved choice is dropped.
 */
package com.fenmevio.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenmevio.R;
import com.fenmevio.bean.Login;
import com.fenmevio.bean.Student;
import com.fenmevio.db.MySharedPreferences;
import com.fenmevio.ui.adapter.StuListAdapter;

public class EditStuActivity extends Activity implements OnClickListener {

	private Button return_btn, setting_btn;
	private TextView title;
	private static final String TAG = "EditStuActivity";
	private Login mLogin;
	private MySharedPreferences mySharedPreferences;
	private Gson gson = new Gson();
	private ListView stu_listview;
	/**
	 * Working choice: starts as the stored selected student, is replaced on each row tap, and is
	 * stored only when save is pressed.
	 */
	private Student mStudent;
	private StuListAdapter stuListAdapter;
	private TextView nan, nv, baomi;
	private int sex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editstu);
		initView();
	}

	private void initView() {

		mySharedPreferences = new MySharedPreferences(this, "login");
		mLogin = gson.fromJson(mySharedPreferences.getData(), Login.class);
		mStudent = mLogin.getmSelectStudent();

		return_btn = (Button) findViewById(R.id.return_btn);
		setting_btn = (Button) findViewById(R.id.setting_btn);
		title = (TextView) findViewById(R.id.title);
		return_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		title.setText("更改学生");
		setting_btn.setText("保存");
		setting_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// persist the chosen student as the selected one
				mLogin.setmSelectStudent(mStudent);
				// The full Login object is serialized, so the student list and credentials are
				// written back along with the new selection.
				mySharedPreferences.setData(gson.toJson(mLogin));
				finish();
			}
		});

		stu_listview = (ListView) findViewById(R.id.stu_listview);
		// The adapter gets the current selection so it can mark that row; later taps reach it only
		// through setmStudent.
		stuListAdapter = new StuListAdapter(mLogin.getStudent_list(),
				mStudent, this);
		stu_listview.setAdapter(stuListAdapter);

		stu_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
					long id) {
				// pos indexes the same list the adapter was built on, so row 0 maps to the first
				// student in the Login.
				mStudent = mLogin.getStudent_list().get(pos);
				stuListAdapter.setmStudent(mStudent);
				// Redrawing the rows moves the mark to the tapped student.
				stuListAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onClick(View view) {
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(EditStuActivity.this, "修改成功",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				Toast.makeText(EditStuActivity.this, msg.obj + "",
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

}

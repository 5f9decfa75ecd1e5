/*
 * Shows the per-subject scores of one exam for the student selected in the stored Login. onCreate
 * reads the Login from the "login" preferences, binds an adapter to the shared subjectList and
 * starts the request. The request code parses the reply's head and body, then messages mHandler
 * with what 0 on success or what 2 with an error text. mHandler alone touches the views: on
 * success it sets the heading and fills subjectList, and on error it shows a toast.
 */
package com.fenmevio.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenmevio.R;
import com.fenmevio.bean.Login;
import com.fenmevio.bean.ResultHead;
import com.fenmevio.bean.Score;
import com.fenmevio.bean.Subject;
import com.fenmevio.db.MySharedPreferences;
import com.fenmevio.service.AsyncTaskService;
import com.fenmevio.service.PostManager;
import com.fenmevio.ui.adapter.StuFSBDetailListAdapter;
import com.fenmevio.util.ErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FSBDetial extends Activity implements OnClickListener {

	private Button return_btn, setting_btn;
	private TextView title, f_title;
	private Gson gson = new Gson();
	private ListView stu_listview;
	/**
	 * Backing list the adapter reads directly; it is cleared before the request and filled only by
	 * the success branch of mHandler.
	 */
	private List<Subject> subjectList = new ArrayList<Subject>();
	private Score mScore;
	private MySharedPreferences mySharedPreferences;
	private Login mLogin;
	private StuFSBDetailListAdapter mStuFSBDetailListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fsb_detail);
		return_btn = (Button) findViewById(R.id.return_btn);
		setting_btn = (Button) findViewById(R.id.setting_btn);
		title = (TextView) findViewById(R.id.title);
		f_title = (TextView) findViewById(R.id.f_title);
		return_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		title.setText("分数详情");
		setting_btn.setVisibility(View.INVISIBLE);
		mySharedPreferences = new MySharedPreferences(this, "login");
		mLogin = gson.fromJson(mySharedPreferences.getData(), Login.class);
		stu_listview = (ListView) findViewById(R.id.stu_listview);
		mStuFSBDetailListAdapter = new StuFSBDetailListAdapter(subjectList, this);
		stu_listview.setAdapter(mStuFSBDetailListAdapter);
		initData();
	}

	public void onResume() {
		super.onResume();
	}

	private void initData() {
		subjectList.clear();
		AsyncTaskService asyncTaskService = new AsyncTaskService(this, "", "") {
			@Override
			public void init() {

				try {
					// The exam comes from the "examinationId" intent extra, or 0 when the starter
					// sent none; credentials and student id come from the stored Login.
					String result = PostManager.scoreDetail(mLogin.getUid(),
							mLogin.getPassword(), mLogin.getmSelectStudent()
									.getStudentId(), getIntent().getIntExtra(
									"examinationId", 0), 0);
					JSONObject jsonObject = new JSONObject(result);
					ResultHead mResultHead = gson.fromJson(
							jsonObject.getJSONObject("head").toString(),
							ResultHead.class);
					// An error_code of 0 means the body holds a Score; any other code sends the
					// head's error_msg as the toast text.
					if (mResultHead.getError_code() == 0) {
						// mScore is assigned before message 0 is sent because the handler reads it
						// from this field.
						mScore = gson.fromJson(jsonObject.getJSONObject("body")
								.toString(), Score.class);
						mHandler.sendEmptyMessage(0);
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = mResultHead.getError_msg();
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure in the request or in parsing, including a missing head or body,
					// lands here and shows a fixed message from ErrorCode.
					mHandler.obtainMessage(2, ErrorCode.REQUESTERROR[1]).sendToTarget();
				}
			}
		};
		asyncTaskService.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The heading joins student name, exam date and exam name with no separator, then
				// adds a fixed suffix.
				f_title.setText(mLogin.getmSelectStudent().getStudentName()
						+ mScore.getExaminationDate()
						+ mScore.getExaminationName() + "成绩");
				subjectList.addAll(mScore.getSubjectList());
				mStuFSBDetailListAdapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(FSBDetial.this, msg.obj + "", Toast.LENGTH_SHORT)
						.show();
				mStuFSBDetailListAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nj_layout:

			break;
		default:
			break;
		}
	}
}

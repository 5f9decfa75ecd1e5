/*
 * Shows the per-subject scores of one exam for the student selected in the stored login. onCreate
 * reads the login JSON from preferences, binds the list adapter to subjectList and starts
 * initData. The request posts its result to mHandler, which fills the title and the shared list on
 * the UI thread.
 */
package com.fenmevio.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenmevio.R;
import com.fenmevio.bean.Examination;
import com.fenmevio.bean.Login;
import com.fenmevio.bean.ResultHead;
import com.fenmevio.bean.Subject;
import com.fenmevio.db.MySharedPreferences;
import com.fenmevio.service.AsyncTaskService;
import com.fenmevio.service.PostManager;
import com.fenmevio.ui.adapter.ZWFXDetailListAdapter;
import com.fenmevio.util.ErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分数详情界面
 * 
 */
public class ZWFXDetial extends Activity implements View.OnClickListener {
	private Button return_btn;
	private Button setting_btn;
	private TextView title;
	private ListView stu_listview;
	private Login mLogin;
	private MySharedPreferences mySharedPreferences;
	/**
	 * This list is shared with the adapter and only changed in place, so the adapter keeps seeing
	 * the same object.
	 */
	private List<Subject> subjectList = new ArrayList<Subject>();
	private ZWFXDetailListAdapter mZWFXDetailListAdapter;
	private Gson gson = new Gson();
	private Examination mExamination;
	private TextView f_title;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zwfx_detail);

		return_btn = (Button) findViewById(R.id.return_btn);
		setting_btn = (Button) findViewById(R.id.setting_btn);
		title = (TextView) findViewById(R.id.title);
		f_title = (TextView) findViewById(R.id.f_title);
		return_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("分数详情");
		setting_btn.setVisibility(View.INVISIBLE);

		mySharedPreferences = new MySharedPreferences(this, "login");
		// Later steps read uid, password and the selected student from this object.
		mLogin = gson.fromJson(mySharedPreferences.getData(), Login.class);

		stu_listview = (ListView) findViewById(R.id.stu_listview);
		mZWFXDetailListAdapter = new ZWFXDetailListAdapter(subjectList, this);
		stu_listview.setAdapter(mZWFXDetailListAdapter);
		initData();
	}

	public void onResume() {
		super.onResume();

	}

	private void initData() {
		// Clearing first keeps a repeated load from doubling the rows, because the handler appends
		// with addAll.
		subjectList.clear();
		new AsyncTaskService(this, "", "") {

			@Override
			public void init() {
				try {

					// Both exam ids come from the launching Intent and default to 0 when absent;
					// the fourth argument is a fixed 0.
					String result = PostManager.analysisDetail(mLogin.getUid(), mLogin.getPassword(), mLogin.getmSelectStudent()
							.getStudentId(), 0, getIntent().getIntExtra("examinationId", 0), getIntent().getIntExtra(
							"oldExaminationId", 0));
					JSONObject jsonObject = new JSONObject(result);
					ResultHead mResultHead = gson.fromJson(jsonObject.getJSONObject("head").toString(), ResultHead.class);
					if (mResultHead.getError_code() == 0) {
						// mExamination is assigned before message 0 is sent, so the handler reads
						// the parsed result.
						mExamination = gson.fromJson(jsonObject.getJSONObject("body").toString(), Examination.class);
						mHandler.sendEmptyMessage(0);

					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = mResultHead.getError_msg();
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(2, ErrorCode.REQUESTERROR[1]).sendToTarget();
				}

			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// The heading joins the student name, exam date and exam name with no separator,
				// then adds the scores word. The adapter gets the whole Examination, and the list
				// gets its subjects.
				f_title.setText(mLogin.getmSelectStudent().getStudentName() + mExamination.getExaminationDate()
						+ mExamination.getExaminationName() + "成绩");
				mZWFXDetailListAdapter.setmExamination(mExamination);
				subjectList.addAll(mExamination.getSubjectList());
				mZWFXDetailListAdapter.notifyDataSetChanged();
				break;

			case 2:
				Toast.makeText(ZWFXDetial.this, msg.obj + "", Toast.LENGTH_SHORT).show();
				// On failure the list stays empty from initData's clear, and the refresh shows
				// that.
				mZWFXDetailListAdapter.notifyDataSetChanged();
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:

			break;
		}
	}

}

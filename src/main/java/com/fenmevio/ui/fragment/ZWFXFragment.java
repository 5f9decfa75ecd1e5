/*
 * Self-analysis tab. When its view is created it reads the stored login and requests the exam list
 * for the selected pupil and grade. The parsed Examination list is then appended to
 * examinationList on the handler's thread. The adapter holds that same list instance, so the
 * handler only adds to it and notifies.
 */
package com.fenmevio.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenmevio.R;
import com.fenmevio.bean.Examination;
import com.fenmevio.bean.Login;
import com.fenmevio.bean.ResultHead;
import com.fenmevio.db.MySharedPreferences;
import com.fenmevio.service.AsyncTaskService;
import com.fenmevio.service.PostManager;
import com.fenmevio.ui.adapter.ZWFXListAdapter;
import com.fenmevio.util.ErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 自我分析：选中学生的各次考试（总分、排名、进步），ck打开该次考试的详情
 */
@SuppressLint("NewApi")
public class ZWFXFragment extends Fragment {

	private ListView stu_listview;
	private ZWFXListAdapter mZWFXListAdapter;
	/**
	 * The adapter keeps this same instance, so the list is cleared and refilled in place and never
	 * replaced.
	 */
	private List<Examination> examinationList = new ArrayList<Examination>();
	private Gson gson = new Gson();
	// 用户信息
	private MySharedPreferences mySharedPreferences;
	private Login mLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mySharedPreferences = new MySharedPreferences(getActivity(), "login");
		// Read once per view creation; a pupil chosen elsewhere takes effect here only when the
		// view is rebuilt.
		mLogin = gson.fromJson(mySharedPreferences.getData(), Login.class);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.zwfx_fragment, null);
		stu_listview = (ListView) view.findViewById(R.id.stu_listview);
		mZWFXListAdapter = new ZWFXListAdapter(examinationList, getActivity());
		stu_listview.setAdapter(mZWFXListAdapter);

		initData();

		return view;
	}

	private void initData() {
		// Cleared before the request so that a repeated call does not append the same exams twice.
		examinationList.clear();
		AsyncTaskService mAsyncTaskService = new AsyncTaskService(
				getActivity(), "", "") {

			@Override
			public void init() {
				try {
					// Sends the uid, the stored password, the selected pupil's id and grade id,
					// and a fixed 0.
					String str = PostManager.analysisList(mLogin.getUid(),
							mLogin.getPassword(), mLogin.getmSelectStudent()
									.getStudentId(), mLogin.getmSelectStudent()
									.getStudentGradeId(), 0);
					JSONObject jsonObject = new JSONObject(str);
					ResultHead mResultHead = gson.fromJson(jsonObject
							.getJSONObject("head").toString(), ResultHead.class);
					if (mResultHead.getError_code() == 0) {
						// TypeToken keeps the List<Examination> element type, which a plain class
						// literal would lose to erasure.
						List<Examination> list = gson.fromJson(jsonObject
								.getJSONObject("body").getJSONArray("list")
								.toString(), new TypeToken<List<Examination>>() {
						}.getType());
						// The parsed list travels in msg.obj and is added on the handler's thread,
						// not here.
						mHandler.obtainMessage(0, list).sendToTarget();
					} else {
						Message message = new Message();
						message.what = 2;
						message.obj = mResultHead.getError_msg();
						mHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(2, ErrorCode.REQUESTERROR[1]).sendToTarget();
				}
			}

		};
		mAsyncTaskService.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The cast matches what initData puts in obj for what 0.
				examinationList.addAll((List<Examination>) msg.obj);
				mZWFXListAdapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_SHORT).show();
				// The error path also notifies, so a list emptied by initData is shown as empty.
				mZWFXListAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
}

/*
 * Shows one student's progress figure and a list of students, loaded once when the view is
 * created. onCreateView reads the saved Login JSON, binds a StuJBBListAdapter to studentList and
 * calls initData. initData calls PostManager.initialProgressList for the selected student inside
 * an AsyncTaskService init callback, which reports to mHandler. A good body is kept in mUp and
 * message 0 copies it into the views; an error code or exception sends message 2 with text to
 * toast. The search row opens JBBActivity.
 */
package com.fenmevio.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenmevio.R;
import com.fenmevio.bean.Login;
import com.fenmevio.bean.ResultHead;
import com.fenmevio.bean.Student;
import com.fenmevio.bean.Up;
import com.fenmevio.db.MySharedPreferences;
import com.fenmevio.service.AsyncTaskService;
import com.fenmevio.service.PostManager;
import com.fenmevio.ui.activity.JBBActivity;
import com.fenmevio.ui.adapter.StuJBBListAdapter;
import com.fenmevio.util.ErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class JBBFragment extends Fragment implements View.OnClickListener {

	private ListView stu_listview;
	private StuJBBListAdapter mStuJBBListAdapter;
	/**
	 * Shared by reference with mStuJBBListAdapter, so it is cleared and appended to, never
	 * replaced.
	 */
	private List<Student> studentList = new ArrayList<Student>();
	private TextView name, up;
	private LinearLayout search;
	private Gson gson = new Gson();
	// 用户信息
	private MySharedPreferences mySharedPreferences;
	private Login mLogin;
	/**
	 * Written by the init callback before message 0 is sent and read only by mHandler.
	 */
	private Up mUp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mySharedPreferences = new MySharedPreferences(getActivity(), "login");
		// The login preferences must already hold a Login with a selected student, since initData
		// dereferences both.
		mLogin = gson.fromJson(mySharedPreferences.getData(), Login.class);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.jbb_fragment, null);
		stu_listview = (ListView) view.findViewById(R.id.stu_listview);
		mStuJBBListAdapter = new StuJBBListAdapter(studentList, getActivity());
		stu_listview.setAdapter(mStuJBBListAdapter);
		name = (TextView) view.findViewById(R.id.name);
		up = (TextView) view.findViewById(R.id.up);
		search = (LinearLayout) view.findViewById(R.id.search);
		search.setOnClickListener(this);

		// Called after name, up and the adapter are set, because mHandler writes to all of them.
		initData();

		return view;
	}

	private void initData() {
		// The adapter sees this clear only at the next notifyDataSetChanged, which mHandler sends
		// for both outcomes.
		studentList.clear();
		AsyncTaskService mAsyncTaskService = new AsyncTaskService(
				getActivity(), "", "") {

			@Override
			public void init() {
				try {
					// Only the selected student's id is sent, with no grade or exam filter.
					String str = PostManager.initialProgressList(mLogin.getUid(),
							mLogin.getPassword(), mLogin.getmSelectStudent()
									.getStudentId());
					JSONObject jsonObject = new JSONObject(str);
					ResultHead mResultHead = gson.fromJson(jsonObject
							.getJSONObject("head").toString(), ResultHead.class);
					// Only error_code 0 counts as success; any other code sends the server's
					// error_msg as message 2.
					if (mResultHead.getError_code() == 0) {
						// mUp is assigned before message 0 is sent, so the handler reads the new
						// body.
						mUp = gson.fromJson(jsonObject.getJSONObject("body")
								.toString(), Up.class);
						mHandler.sendEmptyMessage(0);
					}else {
						//返回异常
						Message message = new Message();
						message.what = 2;
						message.obj = mResultHead.getError_msg();
						mHandler.sendMessage(message);
					}
				} catch (Exception e) {
					// A failed or unreadable reply is logged and shown as message 2.
					e.printStackTrace();
					mHandler.obtainMessage(2, ErrorCode.REQUESTERROR[1]).sendToTarget();
				}
			}

		};
		mAsyncTaskService.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the search row has a listener in this fragment.
		case R.id.search:
			Intent intent = new Intent(getActivity(),
					JBBActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * what 0 fills name and progress from mUp, and what 2 shows the server message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				name.setText(mUp.getStudentName());
				up.setText(mUp.getProgress() + "");
				// Appends rather than replacing, so the list holds each student once only because
				// initData cleared it before the request.
				studentList.addAll(mUp.getStudentList());
				mStuJBBListAdapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_SHORT).show();
				mStuJBBListAdapter.notifyDataSetChanged();
			default:
				break;
			}
		}
	};
}

/*
 * Compares two exams of a chosen grade and lists the resulting progress figures for the selected
 * student. The grade and the two exams are picked from dropdown popups built on the string arrays.
 * Picking only updates the labels and the id fields; nothing is fetched until ok passes its checks
 * and calls initData. initData sends the grade, class and both exam ids with the stored
 * credentials, and the request reports back to mHandler, which fills the header labels and the
 * shared studentList on success or shows a toast on error.
 */
package com.fenmevio.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.fenmevio.ui.adapter.PopupwindowAdapter;
import com.fenmevio.ui.adapter.StuJBBListAdapter;
import com.fenmevio.util.ErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JBBActivity extends Activity implements OnClickListener {

	private Button return_btn, setting_btn;
	private TextView title;
	private Gson gson = new Gson();
	private ListView stu_listview;
	private List<Student> studentList = new ArrayList<Student>();
	private Up mUp;
	private MySharedPreferences mySharedPreferences;
	private Login mLogin;
	private StuJBBListAdapter mStuJBBListAdapter;
	private TextView name, up, nj, ksfl, ksfl1;
	private LinearLayout nj_layout, ksfl_layout, ksfl1_layout;
	/**
	 * Grade labels; the chosen index is stored unchanged in gradeId, so 0 is the first grade.
	 */
	private String[] njlist = { "高一", "高二", "高三" };
	/**
	 * Exam labels; position 0 is sent as exam id 1, position 1 as 2, and so on.
	 */
	private String[] ksfllist = { "最近考试", "一月月考", "二月月考", "三月月考", "四月月考", "五月月考",
			"六月月考", "七月月考", "八月月考", "九月月考", "十月月考", "十一月月考", "十二月月考", "下期中考试",
			"下期末考试", "模拟考试(一)", "模拟考试(二)", "模拟考试(三)", "模拟考试(四)", "模拟考试(五)", "上期中考试",
			"上期末考试" };
	private PopupwindowAdapter mPopupwindowAdapter;
	/**
	 * gradeId is -1 until a grade is picked; classId stays 0 and is sent with every request.
	 */
	int gradeId = -1, classId = 0;
	// exam ids are 1-based positions in ksfllist, -1 when not chosen
	int exaId = -1, exaId1 = -1;
	private PopupWindow popupWindow;
	private View popupView;
	private ListView popupListView;
	private Button ok;
	private ImageButton close;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jbb);
		return_btn = (Button) findViewById(R.id.return_btn);
		setting_btn = (Button) findViewById(R.id.setting_btn);
		title = (TextView) findViewById(R.id.title);
		return_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		title.setText("进步榜");
		setting_btn.setVisibility(View.INVISIBLE);
		mySharedPreferences = new MySharedPreferences(this, "login");
		mLogin = gson.fromJson(mySharedPreferences.getData(), Login.class);
		stu_listview = (ListView) findViewById(R.id.stu_listview);
		mStuJBBListAdapter = new StuJBBListAdapter(studentList, this);
		stu_listview.setAdapter(mStuJBBListAdapter);
		name = (TextView) findViewById(R.id.name);
		up = (TextView) findViewById(R.id.up);
		nj = (TextView) findViewById(R.id.nj);
		ksfl = (TextView) findViewById(R.id.ksfl);
		ksfl1 = (TextView) findViewById(R.id.ksfl1);
		nj_layout = (LinearLayout) findViewById(R.id.nj_layout);
		ksfl_layout = (LinearLayout) findViewById(R.id.ksfl_layout);
		ksfl1_layout = (LinearLayout) findViewById(R.id.ksfl_layout1);
		ok = (Button) findViewById(R.id.ok);

		nj_layout.setOnClickListener(JBBActivity.this);
		ksfl_layout.setOnClickListener(JBBActivity.this);
		ksfl1_layout.setOnClickListener(JBBActivity.this);
		ok.setOnClickListener(JBBActivity.this);
	}

	public void onResume() {
		super.onResume();
	}

	private void initData() {
		// Clearing and redrawing first blanks the earlier list while the new request runs.
		studentList.clear();
		mStuJBBListAdapter.notifyDataSetChanged();
		AsyncTaskService asyncTaskService = new AsyncTaskService(this, "", "") {
			@Override
			public void init() {

				try {
					// Exam ids go out 1-based and gradeId 0-based, as held in the fields.
					String result = PostManager.progressList(mLogin.getUid(),
							mLogin.getPassword(), mLogin.getmSelectStudent()
									.getStudentId(), gradeId, classId, exaId,
							exaId1);
					JSONObject jsonObject = new JSONObject(result);
					ResultHead mResultHead = gson.fromJson(
							jsonObject.getJSONObject("head").toString(),
							ResultHead.class);
					// Error code 0 means the body is an Up with the student's name, a progress
					// value and a student list; otherwise the head's error message is shown.
					if (mResultHead.getError_code() == 0) {
						// mUp is assigned before message 0 is sent because mHandler reads it from
						// this field.
						mUp = gson.fromJson(jsonObject.getJSONObject("body")
								.toString(), Up.class);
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
		};
		asyncTaskService.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				name.setText(mUp.getStudentName());
				up.setText(mUp.getProgress() + "");
				// Cleared again before adding, so repeated successful replies replace the list
				// instead of appending to it.
				studentList.clear();
				studentList.addAll(mUp.getStudentList());
				mStuJBBListAdapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(JBBActivity.this, msg.obj + "",
						Toast.LENGTH_SHORT).show();
				mStuJBBListAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nj_layout:
			// Each tap inflates a new popup and adapter and overwrites popupWindow, so the close
			// button and item taps act on the newest one.
			popupView = LayoutInflater.from(JBBActivity.this).inflate(
					R.layout.popupwindow, null);

			// The popup is four label heights tall, so a 40 px label gives 160 px; the true flag
			// makes the window focusable.
			popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
					nj.getHeight() * 4, true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			popupListView = (ListView) popupView
					.findViewById(R.id.popup_listView);
			close = (ImageButton) popupView.findViewById(R.id.close);
			close.setOnClickListener(this);
			mPopupwindowAdapter = new PopupwindowAdapter(njlist,
					JBBActivity.this, gradeId);
			popupListView.setAdapter(mPopupwindowAdapter);
			popupListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int pos, long id) {

					popupWindow.dismiss();
					// Picking the grade already chosen only closes the popup. A new pick updates
					// the label, gradeId and the adapter's mark, and scrolls the result list to
					// the top without fetching.
					if (gradeId != pos) {
						nj.setText(njlist[pos]);
						gradeId = pos;
						mPopupwindowAdapter.setSelectPos(gradeId);
						stu_listview.setSelection(0);
					}
				}
			});
			popupWindow.showAsDropDown(view);
			break;
		case R.id.ksfl_layout:
			popupView = LayoutInflater.from(JBBActivity.this).inflate(
					R.layout.popupwindow, null);
			popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
					ksfl.getHeight() * 7, true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			popupListView = (ListView) popupView
					.findViewById(R.id.popup_listView);
			close = (ImageButton) popupView.findViewById(R.id.close);
			close.setOnClickListener(this);
			// The adapter takes a 0-based position, hence exaId - 1; with no exam chosen this is
			// -2, which is not a row position.
			mPopupwindowAdapter = new PopupwindowAdapter(ksfllist,
					JBBActivity.this, exaId - 1);
			popupListView.setAdapter(mPopupwindowAdapter);
			popupListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int pos, long id) {
					popupWindow.dismiss();
					if (exaId - 1 != pos) {
						ksfl.setText(ksfllist[pos]);
						// Stored 1-based: picking the third entry, position 2, sets exaId to 3.
						exaId = pos + 1;
						mPopupwindowAdapter.setSelectPos(pos);
						stu_listview.setSelection(0);
					}
				}
			});
			popupWindow.showAsDropDown(view);
			break;
		case R.id.ksfl_layout1:
			popupView = LayoutInflater.from(JBBActivity.this).inflate(
					R.layout.popupwindow, null);
			// The second exam popup reuses ksfl's height and the same list; only its label and
			// exaId1 differ from the first.
			popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
					ksfl.getHeight() * 7, true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			popupListView = (ListView) popupView
					.findViewById(R.id.popup_listView);
			close = (ImageButton) popupView.findViewById(R.id.close);
			close.setOnClickListener(this);
			mPopupwindowAdapter = new PopupwindowAdapter(ksfllist,
					JBBActivity.this, exaId1 - 1);
			popupListView.setAdapter(mPopupwindowAdapter);
			popupListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int pos, long id) {
					popupWindow.dismiss();
					if (exaId1 - 1 != pos) {
						ksfl1.setText(ksfllist[pos]);
						exaId1 = pos + 1;
						mPopupwindowAdapter.setSelectPos(pos);
						stu_listview.setSelection(0);
					}
				}
			});
			popupWindow.showAsDropDown(view);
			break;
		case R.id.ok:
			// Checks run in order: a grade first, then two different exams, then both exams set;
			// initData is called only when all of them pass.
			if (gradeId == -1) {
				Toast.makeText(this, "请选择年级", Toast.LENGTH_SHORT).show();
			} else if (exaId == exaId1) {
				Toast.makeText(this, "请选择两次不同的考试", Toast.LENGTH_SHORT).show();
			} else if (exaId == -1 || exaId1 == -1) {
				Toast.makeText(this, "请选择对比考试", Toast.LENGTH_SHORT).show();
			} else {
				initData();
			}

			break;
		case R.id.close:
			// Dismisses whichever popup was opened last, since popupWindow holds only the newest
			// one.
			popupWindow.dismiss();
			break;
		}
	}
}

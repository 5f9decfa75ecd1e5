/*
 * Shows one student's total and ranking for a chosen grade and exam category, with a student list
 * below, and lets the user change either choice from a popup list. onCreateView reads the saved
 * Login JSON, takes the starting grade and exam indices from the selected student, wires the views
 * and calls initData. initData clears the list and calls PostManager.scoreList inside an
 * AsyncTaskService init callback, which parses the reply and reports to mHandler with message 0 or
 * 2. gradeId and exaId are both positions in njlist and ksfllist and request parameters, sent with
 * no mapping. mScore holds the last good body and is shared by the callback, the handler and the
 * detail button.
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
import android.widget.AdapterView;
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
import com.fenmevio.bean.Score;
import com.fenmevio.bean.Student;
import com.fenmevio.db.MySharedPreferences;
import com.fenmevio.service.AsyncTaskService;
import com.fenmevio.service.PostManager;
import com.fenmevio.ui.activity.FSBDetial;
import com.fenmevio.ui.adapter.PopupwindowAdapter;
import com.fenmevio.ui.adapter.StuFSBListAdapter;
import com.fenmevio.util.ErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class FSBFragment extends Fragment implements View.OnClickListener {
	private TextView nj;
	private LinearLayout nj_layout;
	private TextView ksfl;
	private LinearLayout ksfl_layout;
	/**
	 * Position i is the label for gradeId i; with 3 entries, a stored grade id outside 0 to 2
	 * makes onCreateView throw ArrayIndexOutOfBoundsException.
	 */
	private String[] njlist = { "高一", "高二", "高三" };
	/**
	 * 22 labels, so exaId is valid from 0 to 21; position i is the label shown for exaId i.
	 */
	private String[] ksfllist = { "最近考试", "一月月考", "二月月考", "三月月考", "四月月考",
			"五月月考", "六月月考", "七月月考", "八月月考", "九月月考", "十月月考", "十一月月考", "十二月月考",
			"下期中考试", "下期末考试", "模拟考试(一)", "模拟考试(二)", "模拟考试(三)", "模拟考试(四)",
			"模拟考试(五)", "上期中考试", "上期末考试" };
	/**
	 * All three go unchanged into scoreList; nothing in this class assigns classId, so it is
	 * always sent as 0.
	 */
	int gradeId = 0;
	int classId = 0;
	int exaId = 0;
	private ListView stu_listview;
	private StuFSBListAdapter mStuFSBListAdapter;
	/**
	 * Shared by reference with mStuFSBListAdapter, so it is only cleared and refilled, never
	 * replaced.
	 */
	private List<Student> studentList = new ArrayList<Student>();
	private View popupView;
	private PopupWindow popupWindow;
	private ListView popupListView;
	private PopupwindowAdapter mPopupwindowAdapter;
	private ImageButton close;
	private TextView name, zf, pm;
	private Button ck;
	private Gson gson = new Gson();
	// 用户信息
	private MySharedPreferences mySharedPreferences;
	private Login mLogin;
	/**
	 * Null until the first successful reply; a later failed reload leaves the previous value,
	 * which the ck button still opens.
	 */
	private Score mScore;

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
		// The login preferences must already hold a Login with a selected student, since the lines
		// below dereference both at once.
		mySharedPreferences = new MySharedPreferences(getActivity(), "login");
		mLogin = gson.fromJson(mySharedPreferences.getData(), Login.class);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fsb_fragment, null);
		nj = (TextView) view.findViewById(R.id.nj);
		ksfl = (TextView) view.findViewById(R.id.ksfl);
		nj_layout = (LinearLayout) view.findViewById(R.id.nj_layout);
		ksfl_layout = (LinearLayout) view.findViewById(R.id.ksfl_layout);
		gradeId = mLogin.getmSelectStudent().getStudentGradeId();
		exaId = mLogin.getmSelectStudent().getExaId();
		// Stored ids are used directly as array positions, e.g. gradeId 2 shows njlist[2].
		nj.setText(njlist[gradeId]);
		ksfl.setText(ksfllist[exaId]);
		nj_layout.setOnClickListener(this);
		ksfl_layout.setOnClickListener(this);
		stu_listview = (ListView) view.findViewById(R.id.stu_listview);
		mStuFSBListAdapter = new StuFSBListAdapter(studentList, getActivity());
		stu_listview.setAdapter(mStuFSBListAdapter);
		// 总分-排名

		name = (TextView) view.findViewById(R.id.name);
		zf = (TextView) view.findViewById(R.id.zf);
		pm = (TextView) view.findViewById(R.id.pm);
		ck = (Button) view.findViewById(R.id.ck);
		ck.setOnClickListener(this);

		// Called last because mHandler writes to name, zf, pm and the adapter, which must all be
		// set by then.
		initData();

		return view;
	}

	private void initData() {
		// Cleared on the UI thread and refilled by mHandler, the adapter told each time.
		studentList.clear();
		mStuFSBListAdapter.notifyDataSetChanged();
		AsyncTaskService mAsyncTaskService = new AsyncTaskService(
				getActivity(), "", "") {

			@Override
			public void init() {
				try {
					// gradeId, classId and exaId are read when init runs, so the request uses the
					// selection current at that moment.
					String str = PostManager.scoreList(mLogin.getUid(),
							mLogin.getPassword(), mLogin.getmSelectStudent()
									.getStudentId(), gradeId, classId, exaId);
					JSONObject jsonObject = new JSONObject(str);
					ResultHead mResultHead = gson.fromJson(jsonObject
							.getJSONObject("head").toString(), ResultHead.class);
					// Only error_code 0 counts as success; any other code sends message 2 with the
					// server's error_msg for the toast.
					if (mResultHead.getError_code() == 0) {
						// mScore is assigned before message 0 is sent, so the handler reads the
						// new body.
						mScore = gson.fromJson(jsonObject.getJSONObject("body")
								.toString(), Score.class);
						mHandler.sendEmptyMessage(0);
					} else {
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
		case R.id.nj_layout:
			popupView = LayoutInflater.from(getActivity()).inflate(
					R.layout.popupwindow, null);
			// The popup is as tall as four nj labels, e.g. a 40px label gives 160px; passing true
			// makes it focusable, and the non-null background lets it close on outside touches.
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					nj.getHeight() * 4, true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			popupListView = (ListView) popupView
					.findViewById(R.id.popup_listView);
			close = (ImageButton) popupView.findViewById(R.id.close);
			close.setOnClickListener(this);
			mPopupwindowAdapter = new PopupwindowAdapter(njlist, getActivity(),
					gradeId);
			popupListView.setAdapter(mPopupwindowAdapter);
			popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int pos, long id) {
					popupWindow.dismiss();
					// Choosing the grade already shown only closes the popup; a new grade updates
					// the label and highlight, scrolls the list to the top and reloads.
					if (gradeId != pos) {
						nj.setText(njlist[pos]);
						gradeId = pos;
						mPopupwindowAdapter.setSelectPos(gradeId);
						stu_listview.setSelection(0);
						initData();
					}
				}
			});
			popupWindow.showAsDropDown(view);
			break;
		case R.id.ksfl_layout:
			popupView = LayoutInflater.from(getActivity()).inflate(
					R.layout.popupwindow, null);
			// Seven ksfl label heights tall, e.g. a 40px label gives 280px, for the 22-entry
			// category list.
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ksfl.getHeight() * 7, true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			popupListView = (ListView) popupView
					.findViewById(R.id.popup_listView);
			close = (ImageButton) popupView.findViewById(R.id.close);
			close.setOnClickListener(this);
			mPopupwindowAdapter = new PopupwindowAdapter(ksfllist,
					getActivity(), exaId);
			popupListView.setAdapter(mPopupwindowAdapter);
			popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int pos, long id) {
					popupWindow.dismiss();
					// Same rule as the grade popup: the current category only closes the popup,
					// and a new one updates the label and highlight, scrolls to the top and
					// reloads.
					if (exaId != pos) {
						ksfl.setText(ksfllist[pos]);
						exaId = pos;
						mPopupwindowAdapter.setSelectPos(exaId);
						stu_listview.setSelection(0);
						// 重新获取所选考试分类的成绩列表。
						initData();
					}
				}
			});
			popupWindow.showAsDropDown(view);
			break;
		case R.id.ck:
			// Does nothing until a reply has set mScore, since the detail screen needs its
			// examinationId.
			if (mScore != null) {
				Intent intent = new Intent(getActivity(), FSBDetial.class);
				intent.putExtra("examinationId", mScore.getExaminationId());
				startActivity(intent);
			}
			break;
		case R.id.close:
			// popupWindow is the latest popup opened, since each open replaces the field.
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Message 0 copies mScore into the header and replaces the student list; message 2 toasts
	 * msg.obj and refreshes the list, which initData has already emptied.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				name.setText(mScore.getStudentName());
				zf.setText(mScore.getTotalPoints() + "");
				pm.setText(mScore.getRanking() + "");
				// Cleared again before refilling, so the shared list holds exactly the reply's
				// students.
				studentList.clear();
				studentList.addAll(mScore.getStudentList());
				mStuFSBListAdapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_SHORT).show();
				mStuFSBListAdapter.notifyDataSetChanged();
			default:
				break;
			}
		}
	};
}

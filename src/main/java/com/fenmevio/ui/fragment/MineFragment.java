/*
 * Profile tab for the logged-in parent. Each resume re-reads the stored Login JSON and fills the
 * six profile views. Nickname, pupil, sex and address open their own editor activities, and their
 * changes show up through that re-read. Birthday and avatar are changed here by a server request,
 * followed by updating mLogin, rewriting the stored JSON and redrawing. Background results come
 * back through mHandler: what 0 means success and what 2 carries error text. Quit blanks the
 * stored login and returns to LoginActivity.
 */
package com.fenmevio.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenmevio.R;
import com.fenmevio.bean.Login;
import com.fenmevio.bean.ResultHead;
import com.fenmevio.db.MySharedPreferences;
import com.fenmevio.service.AsyncTaskService;
import com.fenmevio.service.PostManager;
import com.fenmevio.ui.activity.EditAddrActivity;
import com.fenmevio.ui.activity.EditNickNameActivity;
import com.fenmevio.ui.activity.EditSexActivity;
import com.fenmevio.ui.activity.EditStuActivity;
import com.fenmevio.ui.activity.LoginActivity;
import com.fenmevio.util.ErrorCode;
import com.fenmevio.util.LoadImage;
import com.fenmevio.util.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 我的：头像、昵称、学生、生日、性别、地址，点击各项修改；退出清除登录信息
 */
@SuppressLint("NewApi")
public class MineFragment extends Fragment implements View.OnClickListener {
	/**
	 * Request code checked in onActivityResult to recognise the image picker's reply.
	 */
	private static final int PICK_HEAD = 1;
	private ImageView head;
	private TextView name, sname, brd, sex, addr;
	/**
	 * 下标为usex：0女 1男 2保密
	 */
	private String[] sexlist = { "女", "男", "保密" };
	private Gson gson = new Gson();
	// 用户信息
	private MySharedPreferences mySharedPreferences;
	/**
	 * Working copy of the stored login. onResume replaces it, and the save paths change it before
	 * writing it back.
	 */
	private Login mLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set up before any view work so that onResume and the save paths can use it; it is the
		// same "login" entry that LoginActivity writes.
		mySharedPreferences = new MySharedPreferences(getActivity(), "login");
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.mine_fragment, null);
		head = (ImageView) view.findViewById(R.id.head);
		name = (TextView) view.findViewById(R.id.name);
		sname = (TextView) view.findViewById(R.id.sname);
		brd = (TextView) view.findViewById(R.id.brd);
		sex = (TextView) view.findViewById(R.id.sex);
		addr = (TextView) view.findViewById(R.id.addr);
		view.findViewById(R.id.head_layout).setOnClickListener(this);
		view.findViewById(R.id.name_layout).setOnClickListener(this);
		view.findViewById(R.id.sname_layout).setOnClickListener(this);
		view.findViewById(R.id.brd_layout).setOnClickListener(this);
		view.findViewById(R.id.sex_layout).setOnClickListener(this);
		view.findViewById(R.id.addr_layout).setOnClickListener(this);
		view.findViewById(R.id.quit).setOnClickListener(this);
		return view;
	}

	/**
	 * 每次显示都重新读取登录信息，修改界面返回后显示新值
	 */
	@Override
	public void onResume() {
		super.onResume();
		mLogin = gson.fromJson(mySharedPreferences.getData(), Login.class);
		showLogin();
	}

	private void showLogin() {
		name.setText(mLogin.getParentName());
		// Relies on mSelectStudent having been set at login.
		sname.setText(mLogin.getmSelectStudent().getStudentName());
		brd.setText(mLogin.getParentBirthday());
		// Any usex outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
		sex.setText(sexlist[mLogin.getUsex()]);
		addr.setText(mLogin.getAddress());
		// A null or empty head both mean there is no avatar; the placeholder is shown and no
		// download starts.
		if (mLogin.getHead() == null || mLogin.getHead().equals("")) {
			head.setImageResource(R.drawable.head_null);
		} else {
			// The stored head is a server path, so the host is prefixed. head_null serves as both
			// the loading image and the failure image.
			LoadImage.loadImage(getActivity(), head, R.drawable.head_null,
					R.drawable.head_null, "http://app-host.example:8888"
							+ mLogin.getHead());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_layout:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_HEAD);
			break;
		case R.id.name_layout:
			startActivity(new Intent(getActivity(), EditNickNameActivity.class));
			break;
		case R.id.sname_layout:
			startActivity(new Intent(getActivity(), EditStuActivity.class));
			break;
		case R.id.sex_layout:
			startActivity(new Intent(getActivity(), EditSexActivity.class));
			break;
		case R.id.addr_layout:
			startActivity(new Intent(getActivity(), EditAddrActivity.class));
			break;
		case R.id.brd_layout:
			View dateView = LayoutInflater.from(getActivity()).inflate(
					R.layout.common_datetime, null);
			// Declared final so the OK listener can read the chosen date when the dialog closes.
			final DatePicker datepicker = (DatePicker) dateView
					.findViewById(R.id.datepicker);
			new AlertDialog.Builder(getActivity()).setTitle("修改生日")
					.setView(dateView)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// DatePicker months are zero-based, hence the +1. %02d pads single
							// digits, so month index 0 is written as 01.
							saveBirthday(String.format("%d-%02d-%02d",
									datepicker.getYear(),
									datepicker.getMonth() + 1,
									datepicker.getDayOfMonth()));
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.quit:
			// Blanks the stored login rather than deleting it. The host activity is finished, so
			// Back cannot reopen the profile.
			mySharedPreferences.setData("");
			startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
			break;
		}
	}

	private void saveBirthday(final String birthday) {
		new AsyncTaskService(getActivity(), "", "") {

			@Override
			public void init() {
				try {
					// Sends only the birthday; the other profile slots are passed as null and -1.
					String json = PostManager.mydetail(mLogin.getUid(),
							mLogin.getPassword(), null, birthday, null, -1);
					JSONObject object = new JSONObject(json);
					ResultHead mResultHead = gson.fromJson(object
							.getJSONObject("head").toString(), ResultHead.class);
					if (mResultHead.getError_code() == 0) {
						// The local copy and the storage change only after the server accepts, so
						// a failure leaves both as they were.
						mLogin.setParentBirthday(birthday);
						mySharedPreferences.setData(gson.toJson(mLogin));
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

	/**
	 * 选好图片后复制到缓存文件，再上传为头像
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled pick and a missing Intent.
		if (requestCode != PICK_HEAD || resultCode != Activity.RESULT_OK
				|| data == null) {
			return;
		}
		// The file name in the cache directory is fixed, so each pick overwrites the previous one.
		final File file = new File(getActivity().getCacheDir(), "head.jpg");
		try {
			// Opens the picked content URI and copies all of its bytes into a real File, which is
			// what uploadFile is given.
			InputStream is = getActivity().getContentResolver().openInputStream(
					data.getData());
			FileOutputStream os = new FileOutputStream(file);
			// ZipUtil.readAll holds the whole image in memory before it is written in one call.
			os.write(ZipUtil.readAll(is));
			os.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy only logs and abandons the upload; the user sees no message.
			return;
		}
		new AsyncTaskService(getActivity(), "", "正在上传") {

			@Override
			public void init() {
				try {
					// The password comes first and the uid second, as a String.
					String json = PostManager.uploadFile(mLogin.getPassword(),
							mLogin.getUid() + "", file);
					JSONObject object = new JSONObject(json);
					ResultHead mResultHead = gson.fromJson(object
							.getJSONObject("head").toString(), ResultHead.class);
					if (mResultHead.getError_code() == 0) {
						// The new avatar path comes from the response body's "head", not from the
						// local file.
						mLogin.setHead(object.getJSONObject("body").getString(
								"head"));
						mySharedPreferences.setData(gson.toJson(mLogin));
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

	/**
	 * Created on the fragment's thread as a field, and shared by the birthday task and the upload
	 * task.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
				// Redraws from mLogin, which the task has already updated, so the new birthday or
				// avatar shows without waiting for a resume.
				showLogin();
				break;
			case 2:
				Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}

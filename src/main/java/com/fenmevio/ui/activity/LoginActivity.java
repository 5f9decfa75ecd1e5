/*
 * Login screen. The login button sends the phone number and the MD5 hex of the typed password
 * inside an AsyncTaskService, then checks the reply's head. On success it stores the parsed
 * account and opens MainActivity. Results reach the views through mHandler: what 0 navigates and
 * finishes, and what 2 shows msg.obj as a toast. The other two buttons only open registration and
 * password recovery.
 */
package com.fenmevio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenmevio.R;
import com.fenmevio.bean.Login;
import com.fenmevio.bean.ResultHead;
import com.fenmevio.db.MySharedPreferences;
import com.fenmevio.service.AsyncTaskService;
import com.fenmevio.service.PostManager;
import com.fenmevio.util.ErrorCode;
import com.fenmevio.util.MD5;

import org.json.JSONObject;

/**
 * 登录：成功后保存登录信息（默认选中第一个学生）并进入主界面
 */
public class LoginActivity extends Activity implements OnClickListener {

	private EditText phoneNumber, password;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		phoneNumber = (EditText) findViewById(R.id.phone_number);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.regist).setOnClickListener(this);
		findViewById(R.id.back_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			new AsyncTaskService(LoginActivity.this, "", "正在登录") {

				@Override
				public void init() {
					try {
						// The password leaves the device only as its 32-character lowercase MD5
						// hex, never as plain text.
						String result = PostManager.Login(phoneNumber.getText()
								.toString(), MD5.getMD5(password.getText()
								.toString()));
						JSONObject jsonObject = new JSONObject(result);
						ResultHead mResultHead = gson.fromJson(jsonObject
								.getJSONObject("head").toString(), ResultHead.class);
						if (mResultHead.getError_code() == 0) {
							Login mLogin = gson.fromJson(jsonObject
									.getJSONObject("body").toString(), Login.class);
							// Defaults the selection to the first pupil. An empty or missing
							// student_list throws here and falls into the catch, so nothing is
							// saved and the user sees the generic error.
							mLogin.setmSelectStudent(mLogin.getStudent_list().get(0));
							// Saved before navigating, so the screens opened next can read the
							// account back from the "login" entry.
							new MySharedPreferences(LoginActivity.this, "login")
									.setData(gson.toJson(mLogin));
							mHandler.sendEmptyMessage(0);
						} else {
							// Built by hand with what 2. The catch path uses obtainMessage with
							// the same code, so both reach the toast branch.
							Message msg = new Message();
							msg.what = 2;
							msg.obj = mResultHead.getError_msg();
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Covers network failures, malformed JSON and a missing head or body
						// alike; element 1 of REQUESTERROR is the user-facing text.
						mHandler.obtainMessage(2, ErrorCode.REQUESTERROR[1]).sendToTarget();
					}
				}
			}.start();
			break;
		case R.id.regist:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.back_password:
			startActivity(new Intent(this, BackPasswordPNActivity.class));
			break;
		}
	}

	/**
	 * The field initializer runs on the thread that builds the activity, so this Handler posts to
	 * that thread's looper and can touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				// Removes the login screen so that Back from the main screen does not return here.
				finish();
				break;
			case 2:
				// Concatenating with "" turns a null error_msg into the text "null" instead of
				// throwing.
				Toast.makeText(LoginActivity.this, msg.obj + "",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}

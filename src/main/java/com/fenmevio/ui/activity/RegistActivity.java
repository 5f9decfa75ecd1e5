/*
 * Registers an account from a phone number, a password and a code. One button requests an SMS code
 * for the entered phone and the other submits the registration; both reject an empty phone field
 * and post their outcome to mHandler. A successful SMS request disables the code button and starts
 * a 60-second countdown thread that shares the time field with the handler. A successful
 * registration closes the screen.
 */
package com.fenmevio.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenmevio.R;
import com.fenmevio.bean.ResultHead;
import com.fenmevio.service.AsyncTaskService;
import com.fenmevio.service.PostManager;
import com.fenmevio.util.ErrorCode;
import com.fenmevio.util.MD5;

import org.json.JSONObject;

/**
 * 注册
 * 
 */
public class RegistActivity extends Activity {
	private static final String TAG = "RegistActivity";
	private Button return_btn;
	private Button setting_btn;
	private TextView title;
	private EditText phoneNumber;
	private EditText password;
	private EditText idcode;
	private EditText refereemobile;
	private Button getNumber;
	/**
	 * Countdown seconds: the countdown thread writes this field, and the handler reads it each
	 * time message 5 runs.
	 */
	private int time;
	private Button regist;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		initView();
	}

	private void initView() {
		return_btn = (Button) findViewById(R.id.return_btn);
		setting_btn = (Button) findViewById(R.id.setting_btn);
		title = (TextView) findViewById(R.id.title);
		return_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("注册");
		setting_btn.setVisibility(View.INVISIBLE);
		phoneNumber = (EditText) findViewById(R.id.phone_number);
		password = (EditText) findViewById(R.id.password);
		idcode = (EditText) findViewById(R.id.id_number);
		getNumber = (Button) findViewById(R.id.get_number);
		getNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only empty text is rejected, and the format is not checked. The request uses the
				// field's text as it is when init runs.
				if (phoneNumber.getText() == null || phoneNumber.getText().toString().equals("")) {
					Toast.makeText(RegistActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					new AsyncTaskService(RegistActivity.this, "", "") {

						@Override
						public void init() {
							try {

								String result = PostManager.sendmsg(phoneNumber.getText().toString());
								JSONObject jsonObject = new JSONObject(result);

								ResultHead mResultHead = gson.fromJson(jsonObject.getJSONObject("head").toString(),
										ResultHead.class);
								if (mResultHead.getError_code() == 0) {

									mHandler.sendEmptyMessage(1);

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
			}
		});
		regist = (Button) findViewById(R.id.regist);
		regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (phoneNumber.getText() == null || phoneNumber.getText().toString().equals("")) {
					Toast.makeText(RegistActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					new AsyncTaskService(RegistActivity.this, "", "正在注册") {

						@Override
						public void init() {
							try {

								// The password is sent as MD5.getMD5 of the entered text, and the
								// code comes from the R.id.id_number field.
								String result = PostManager.regist(phoneNumber.getText().toString(), MD5.getMD5(password.getText().toString()), idcode
										.getText().toString());
								JSONObject jsonObject = new JSONObject(result);

								ResultHead mResultHead = gson.fromJson(jsonObject.getJSONObject("head").toString(),
										ResultHead.class);
								if (mResultHead.getError_code() == 0) {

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
			}
		});
	}

	/**
	 * Message codes: 5 redraws the countdown, 0 reports success and closes, 1 starts the countdown
	 * after the SMS is sent, and 2 shows the text in msg.obj.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				// The label shows time as read when this message is handled. Once time reads 0,
				// the button becomes clickable again and gets its original label back.
				getNumber.setText(time + "秒");
				if (time == 0) {
					getNumber.setClickable(true);
					getNumber.setText("获取验证码");
				}
				break;
			case 0:
				Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
				RegistActivity.this.finish();
				break;
			case 1:
				Toast.makeText(RegistActivity.this, "下发短信成功", Toast.LENGTH_SHORT).show();
				// Clicks stay blocked until the countdown reaches 0, so a second SMS cannot be
				// requested meanwhile.
				getNumber.setClickable(false);
				// 60秒倒计时，每秒刷新一次按钮文字
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Trace: time goes from 60 to 59 and message 5 is posted, then once per
						// second down to the post for 0. The next pass finds 0, clears goon and
						// exits after one more sleep, so sixty redraws are posted over about 61
						// seconds.
						time = 60;
						boolean goon = true;
						while (goon) {

							if (time > 0) {
								time--;
								mHandler.sendEmptyMessage(5);
							} else {
								goon = false;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
				break;
			case 2:
				Toast.makeText(RegistActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}

/*
 * Second step of password recovery: takes the "phone" extra set by the previous screen, a
 * verification code and a new password, and sends them through PostManager.resetpwd. A second
 * button asks PostManager.sendmsg to send the text message again. Both requests run in
 * AsyncTaskService.init() and report to mHandler: 0 after a reset, 1 after a resend, 2 with error
 * text. A thread started in initView counts down from 60 through message 5 and keeps the resend
 * button disabled until it reaches zero.
 */
package com.fenmevio.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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

public class BackPasswordRePSWActivity extends Activity {

	private static final String TAG = "BackPasswordRePSWActivity";

	private TextView title;
	private Button return_btn, setting_btn;

	private Gson gson = new Gson();

	private EditText password, code;
	private Button getNumber, ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.backpassword_repsw);

		initView();
	}

	private void initView() {

		return_btn = (Button) findViewById(R.id.return_btn);
		setting_btn = (Button) findViewById(R.id.setting_btn);
		title = (TextView) findViewById(R.id.title);

		return_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		title.setText("密码重置");
		setting_btn.setVisibility(View.INVISIBLE);

		password = (EditText) findViewById(R.id.password);
		code = (EditText) findViewById(R.id.code);

		getNumber = (Button) findViewById(R.id.get_number);
		getNumber.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AsyncTaskService(BackPasswordRePSWActivity.this, "", "") {

					@Override
					public void init() {
						try {
							// The number comes from the launching Intent, not from a field on this
							// screen, so it is the one entered on the previous screen.
							String json = PostManager
									.sendmsg(getIntent().getStringExtra("phone"));
							JSONObject object = new JSONObject(json);
							ResultHead mResultHead = gson.fromJson(
									object.getJSONObject("head").toString(),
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
		});

		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new AsyncTaskService(BackPasswordRePSWActivity.this, "", "") {

					@Override
					public void init() {
						try {
							// The new password is hashed with MD5.getMD5 before sending; the phone
							// and code go as typed.
							String json = PostManager.resetpwd(getIntent()
									.getStringExtra("phone"), code.getText()
									.toString(), MD5.getMD5(password.getText()
									.toString()));
							JSONObject object = new JSONObject(json);
							ResultHead mResultHead = gson.fromJson(
									object.getJSONObject("head").toString(),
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
		});

		// 60 second countdown before the code button becomes clickable again
		getNumber.setClickable(false);
		// The countdown starts once when the screen opens, not on each button press. The
		// setClickable(false) call above must stay after setOnClickListener, because registering a
		// listener makes a view clickable again.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// time is shared with mHandler, which reads the field itself when it handles
				// message 5 rather than a value carried in the message.
				time = 60;
				boolean b = true;
				while (b) {
					// Each pass decrements once and posts one tick, so the label goes 59, 58, … 0
					// over about 60 seconds; once time is 0 the next pass only clears b, and the
					// loop ends after one more sleep.
					if (time > 0) {
						time--;
						mHandler.sendEmptyMessage(5);
					} else {
						b = false;
					}

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();
	}

	private int time;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only a successful reset closes the screen; message 1 leaves it open so the code can
			// be entered.
			case 0:
				Toast.makeText(BackPasswordRePSWActivity.this, "密码重置成功成功",
						Toast.LENGTH_SHORT).show();

				finish();
				break;
			case 1:
				Toast.makeText(BackPasswordRePSWActivity.this, "下发短信成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(BackPasswordRePSWActivity.this, msg.obj + "",
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				getNumber.setText(time + "秒");
				// At zero the button is made clickable again and its label restored; the resend
				// handler starts no new countdown, so later resends are not throttled by this
				// loop.
				if (time == 0) {
					getNumber.setClickable(true);
					getNumber.setText("获取验证码");
				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

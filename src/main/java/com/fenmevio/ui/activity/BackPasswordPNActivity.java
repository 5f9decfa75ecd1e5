/*
 * Collects a phone number and asks the server, through PostManager.sendmsg, to send a text message
 * for password recovery. The request runs in an AsyncTaskService subclass whose init() parses the
 * reply's "head" object into a ResultHead and reports to mHandler: message 1 on success, or 2 with
 * error text. On success the handler opens BackPasswordRePSWActivity with the typed number as the
 * "phone" extra and closes this screen.
 */
package com.fenmevio.ui.activity;

import android.app.Activity;
import android.content.Intent;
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

import org.json.JSONObject;

public class BackPasswordPNActivity extends Activity {

	private static final String TAG = "BackPasswordPNActivity";

	private TextView title;
	private Button return_btn, setting_btn;

	private Gson gson = new Gson();

	private EditText phoneNumber;
	private Button ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.backpassword_pn);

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

		title.setText("找回密码");
		// The shared title bar's right button has no role here; INVISIBLE hides it but keeps its
		// space in the layout.
		setting_btn.setVisibility(View.INVISIBLE);

		phoneNumber = (EditText) findViewById(R.id.phone_number);

		ok = (Button) findViewById(R.id.ok);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AsyncTaskService(BackPasswordPNActivity.this, "", "") {

					@Override
					public void init() {
						try {
							String json = PostManager
									.sendmsg(phoneNumber.getText().toString());
							JSONObject object = new JSONObject(json);
							ResultHead mResultHead = gson.fromJson(
									object.getJSONObject("head").toString(),
									ResultHead.class);
							// Error code 0 is the only success value; any other code forwards the
							// server's error_msg as message 2 so the handler can show it.
							if (mResultHead.getError_code() == 0) {
								mHandler.sendEmptyMessage(1);
							} else {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = mResultHead.getError_msg();
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							// Network failures, bad JSON and a reply without "head" all end here
							// and show the second entry of ErrorCode.REQUESTERROR instead of a
							// server message.
							e.printStackTrace();
							mHandler.obtainMessage(2, ErrorCode.REQUESTERROR[1]).sendToTarget();
						}
					}
				}.start();
			}
		});
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there and may touch views and
	 * start activities even though results are posted from init().
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(BackPasswordPNActivity.this, "下发短信成功",
						Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent(BackPasswordPNActivity.this,
						BackPasswordRePSWActivity.class);	
				// The number is read from the field again at this point, so edits made while the
				// request was pending are what the next screen receives as "phone".
				intent.putExtra("phone", phoneNumber.getText().toString());
				startActivity(intent);
				finish();
				break;
			case 2:
				Toast.makeText(BackPasswordPNActivity.this, msg.obj + "",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

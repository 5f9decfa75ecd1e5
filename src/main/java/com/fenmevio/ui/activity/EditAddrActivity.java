/*
 * Lets the user change the address held in the cached Login record. initView loads that record as
 * JSON from the "login" MySharedPreferences store and fills the text field; the save button sends
 * the new address through PostManager.mydetail inside AsyncTaskService.init(). On success the
 * record is updated and written back to the same store, and mHandler shows a toast and closes the
 * screen; failures show an error toast and keep it open.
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
import com.fenmevio.bean.Login;
import com.fenmevio.bean.ResultHead;
import com.fenmevio.db.MySharedPreferences;
import com.fenmevio.service.AsyncTaskService;
import com.fenmevio.service.PostManager;
import com.fenmevio.util.ErrorCode;

import org.json.JSONObject;

public class EditAddrActivity extends Activity {

	private static final String TAG = "EditAddrActivity";

	private TextView title;
	private Button return_btn, setting_btn;

	private Gson gson = new Gson();

	private MySharedPreferences mySharedPreferences;

	private Login mLogin;

	private EditText addr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.editaddr);

		initView();
	}

	private void initView() {
		mySharedPreferences = new MySharedPreferences(this, "login");
		// Assumes the store already holds a serialized Login; mLogin is used unguarded below for
		// uid, password and address.
		mLogin = gson.fromJson(mySharedPreferences.getData(), Login.class);

		return_btn = (Button) findViewById(R.id.return_btn);
		setting_btn = (Button) findViewById(R.id.setting_btn);
		title = (TextView) findViewById(R.id.title);

		return_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		title.setText("更改地址");
		setting_btn.setText("保存");

		setting_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new AsyncTaskService(EditAddrActivity.this, "", "") {

					@Override
					public void init() {
						try {
							// Only the address argument is filled; the two other text arguments
							// are null and the last is -1, the same call shape the nickname and
							// sex screens use with a different slot filled.
							String json = PostManager.mydetail(
									mLogin.getUid(), mLogin.getPassword(),
									null, null, addr.getText().toString(), -1);
							JSONObject object = new JSONObject(json);
							ResultHead mResultHead = gson.fromJson(
									object.getJSONObject("head").toString(),
									ResultHead.class);
							if (mResultHead.getError_code() == 0) {
								// The record is changed only when the server returns code 0, so a
								// failed or thrown request leaves the cached address as it was.
								mHandler.sendEmptyMessage(0);

								mLogin.setAddress(addr.getText().toString());
								mySharedPreferences.setData(gson.toJson(mLogin));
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

		// Bound after the save listener is registered, which works because the listener reads addr
		// only when clicked.
		addr = (EditText) findViewById(R.id.addr);
		addr.setText(mLogin.getAddress());
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(EditAddrActivity.this, "修改成功",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				Toast.makeText(EditAddrActivity.this, msg.obj + "",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}

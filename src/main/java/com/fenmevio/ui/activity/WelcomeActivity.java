/*
 * Splash screen that adds itself to SystemTool.activitySet and waits 3 seconds. It then opens
 * LoginActivity when the stored "login" data is null or empty, or MainActivity otherwise, and
 * finishes itself either way.
 */
package com.fenmevio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.fenmevio.R;
import com.fenmevio.db.MySharedPreferences;
import com.fenmevio.util.SystemTool;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemTool.activitySet.add(this);
		setContentView(R.layout.welcome);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}, 3000);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 登陆信息
				MySharedPreferences mySharedPreferences = new MySharedPreferences(WelcomeActivity.this, "login");
				if (mySharedPreferences.getData() == null || mySharedPreferences.getData().equals("")) {
					Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
					startActivity(intent);
					WelcomeActivity.this.finish();
				} else {
					Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
					startActivity(intent);
					WelcomeActivity.this.finish();
				}
			}
		}
	};
	private Gson gson = new Gson();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing all pending callbacks and messages means that leaving within the 3-second delay
		// never starts the next screen from a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		SystemTool.activitySet.remove(this);
	}
}

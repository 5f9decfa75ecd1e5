/*
 * Lets the user pick one of three rows, nan, nv or baomi, and save the choice as the usex value of
 * the cached Login record. initView loads the record from the "login" store, marks the current row
 * with the selected drawable and sets the sex field; onClick moves the mark and updates sex. The
 * save button sends sex through PostManager.mydetail in AsyncTaskService.init(), and on success
 * stores it in the record and writes the record back, while mHandler toasts and closes the screen.
 */
package com.fenmevio.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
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

public class EditSexActivity extends Activity implements OnClickListener {

	private static final String TAG = "EditSexActivity";

	private TextView title;
	private Button return_btn, setting_btn;

	private Gson gson = new Gson();

	private Login mLogin;

	private TextView nan, nv, baomi;

	private RadioGroup sexgroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.editsex);

		initView();
	}

	private void initView() {
		MySharedPreferences mySharedPreferences = new MySharedPreferences(this,"login");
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

		title.setText("更改性别");
		setting_btn.setText("保存");

		setting_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new AsyncTaskService(EditSexActivity.this, "", "") {

					@Override
					public void init() {
						// Opens the same "login" store as initView, for the write-back after a
						// successful request.
						MySharedPreferences mySharedPreferences = new MySharedPreferences(
								EditSexActivity.this, "login");

						try {
							// sex is read when the request runs, so it reflects the last tap
							// before saving; the three text slots are null and only the last
							// argument carries a value.
							String json = PostManager.mydetail(
									mLogin.getUid(), mLogin.getPassword(), null,
									null, null, sex);
							JSONObject object = new JSONObject(json);
							ResultHead mResultHead = gson.fromJson(
									object.getJSONObject("head").toString(),
									ResultHead.class);
							if (mResultHead.getError_code() == 0) {
								mHandler.sendEmptyMessage(0);
								mLogin.setUsex(sex);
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

		nan = (TextView) findViewById(R.id.nan);
		nv = (TextView) findViewById(R.id.nv);
		baomi = (TextView) findViewById(R.id.baomi);

		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		baomi.setOnClickListener(this);

		// setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
		// size first; with empty bounds the mark would draw nothing.
		Drawable drawable = getResources().getDrawable(R.drawable.selected);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		// Stored values map to rows as 0 to nv, 1 to nan and 2 to baomi. Any other value leaves
		// sex at -1 with no row marked, and saving without a tap would then send -1.
		switch (mLogin.getUsex()) {
		case 0:
			sex = 0;

			nan.setCompoundDrawables(null, null, null, null);
			nv.setCompoundDrawables(null, null, drawable, null);
			baomi.setCompoundDrawables(null, null, null, null);
			break;
		case 1:
			sex = 1;
			nan.setCompoundDrawables(null, null, drawable, null);
			nv.setCompoundDrawables(null, null, null, null);
			baomi.setCompoundDrawables(null, null, null, null);
			break;
		case 2:
			sex = 2;
			nan.setCompoundDrawables(null, null, null, null);
			nv.setCompoundDrawables(null, null, null, null);
			baomi.setCompoundDrawables(null, null, drawable, null);
			break;
		}
	}

	/**
	 * Holds the chosen value: -1 until initView or a tap sets it to 0, 1 or 2.
	 */
	private int sex = -1;

	@Override
	public void onClick(View v) {
		Drawable drawable = getResources().getDrawable(R.drawable.selected);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		switch (v.getId()) {
		case R.id.nan:
			// The guard skips redrawing when the tapped row is already chosen; each branch clears
			// the other two marks so one row at most shows the drawable.
			if (sex != 1) {
				sex = 1;
				nan.setCompoundDrawables(null, null, drawable, null);
				nv.setCompoundDrawables(null, null, null, null);
				baomi.setCompoundDrawables(null, null, null, null);
			}
			break;
		case R.id.nv:
			if (sex != 0) {
				sex = 0;
				nan.setCompoundDrawables(null, null, null, null);
				nv.setCompoundDrawables(null, null, drawable, null);
				baomi.setCompoundDrawables(null, null, null, null);
			}
			break;
		case R.id.baomi:
			if (sex != 2) {
				sex = 2;
				nan.setCompoundDrawables(null, null, null, null);
				nv.setCompoundDrawables(null, null, null, null);
				baomi.setCompoundDrawables(null, null, drawable, null);
			}
			break;
		}
	}

	/**
	 * Same protocol as the other edit screens: 0 toasts and finishes, 2 shows the text in msg.obj
	 * and keeps the screen open.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(EditSexActivity.this, "修改成功", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			case 2:
				Toast.makeText(EditSexActivity.this, msg.obj + "",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}

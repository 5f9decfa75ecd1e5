/*
 * Runs a subclass's init() on a background thread behind an optional animated loading dialog.
 * start() first checks connectivity and shows a toast instead of starting when offline. Otherwise
 * LoadTast shows the dialog in onPreExecute when loading is true, calls init() in doInBackground,
 * and dismisses the dialog in onPostExecute. setMessage lets init() change the dialog text from
 * the worker thread by posting to mHandler.
 */
package com.fenmevio.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevio.R;

public abstract class AsyncTaskService {
	private AlertDialog ad;

	/**
	 * Leaves loading at its default of true, so the dialog is shown.
	 */
	public AsyncTaskService(Context activity, String title, String message) {
		mContext = activity;
		this.message = message;
	}

	public AsyncTaskService(Context activity, String title, String message,
			boolean loading) {
		mContext = activity;
		this.message = message;
		this.loading = loading;
	}

	private Context mContext;
	private boolean cancelable = true;
	private boolean loading = true;
	private TextView textView;
	private String message;

	/**
	 * Can be called from init() on the worker thread: the field changes at once, and the view is
	 * updated later when mHandler handles what 1 on its own thread.
	 */
	public void setMessage(String msg) {
		this.message = msg;
		// 更新UI
		Message ms = new Message();
		ms.what = 1;
		mHandler.sendMessage(ms);
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void start() {
		if (!isNetworkConnected()) {
			Toast.makeText(mContext, "网络错误，请检查网络连接", Toast.LENGTH_SHORT)
					.show();
		} else {
			LoadTast loadtast = new LoadTast();
			loadtast.execute();
		}

	}

	public abstract void init();

	/**
	 * new Handler() binds to the Looper of the thread constructing this object, so construct it on
	 * the UI thread for the text update to reach the view.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Without the loading dialog there is no view; showDialog reads message itself.
				if (textView != null)
					textView.setText(message + "");
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	public class LoadTast extends AsyncTask<Void, Integer, String> {
		private ProgressDialog progressDialog;

		// 该函数运行在UI线程中，它在启动线程后立即执行
		public void onPreExecute() {
			if (loading)
				showDialog(mContext);
		}

		// Main Job
		@Override
		protected String doInBackground(Void... params) {
			// Connectivity is checked again because it may drop after start(); if it is lost,
			// init() is skipped but onPostExecute still runs and closes the dialog.
			if (isNetworkConnected()) {
				init();
			}
			return "Loading..";
		}

		// 该函数运行在UI线程中，更新 publishProgress 传递过来的数据
		public void onProgressUpdate(Integer... progress) {
		}

		// 该函数运行在UI线程中，在 doInBackground 执行完毕后执行
		public void onPostExecute(String loadinfo) {
			// ad is null when loading is false, since only showDialog assigns it; the returned
			// string is ignored.
			if (ad != null) {
				ad.dismiss();
			}

		}
	}

	public void showDialog(Context context) {
		ad = new AlertDialog.Builder(context).create();
		// cancelable governs both outside-touch and back-key cancelling; set it before start().
		ad.setCanceledOnTouchOutside(cancelable); // 点击外部
		ad.setCancelable(cancelable); // 返回键
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.load);
		textView = (TextView) window.findViewById(R.id.textView1);
		textView.setText(message + "");
		ImageView imageview = (ImageView) window.findViewById(R.id.imageView1);
		imageview.setImageResource(R.drawable.load_round);
		AnimationDrawable anim = (AnimationDrawable) imageview.getDrawable();
		anim.start();
	}

	/**
	 * 检查网络连接状态
	 * 
	 */
	public boolean isNetworkConnected() {
		if (mContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

}

/*
 * Runs the main screen: a bottom RadioGroup swaps one of four fragments into the content
 * container, and a ViewFlipper banner above it pages through ad images. onCreate wires the tabs,
 * sizes the banner, starts a thread that asks mHandler to advance the banner every 5 seconds, and
 * starts a request whose images reach mHandler one message each. All view changes for background
 * results go through mHandler, and the destroyed flag set in onDestroy ends the loop thread.
 * Horizontal flings also page the banner, and Back must be pressed twice within 5 seconds to
 * finish.
 */
package com.fenmevio.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.fenmevio.R;
import com.fenmevio.bean.Image;
import com.fenmevio.bean.ResultHead;
import com.fenmevio.service.AsyncTaskService;
import com.fenmevio.service.PostManager;
import com.fenmevio.ui.fragment.FSBFragment;
import com.fenmevio.ui.fragment.JBBFragment;
import com.fenmevio.ui.fragment.MineFragment;
import com.fenmevio.ui.fragment.ZWFXFragment;
import com.fenmevio.util.ErrorCode;
import com.fenmevio.util.LoadImage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主界面：底部标签切换各页面，顶部广告轮播
 * 
 */
public class MainActivity extends Activity implements GestureDetector.OnGestureListener {
	private RadioGroup radioGroup;
	private FragmentManager fragmentManager;
	// 声明ViewFlipper对象
	private ViewFlipper viewFlipper;
	private Gson gson = new Gson();
	// 页面销毁后广告轮播线程退出
	private volatile boolean destroyed;

	/**
	 * firstTime starts at 0, so the first Back press always shows the toast and records its time.
	 * For example, presses at 10,000 ms and 13,000 ms differ by 3,000, which is not more than
	 * 5,000, so the second press calls finish() and still falls through to super.onKeyUp.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 5000) {// 如果两次按键时间间隔大于5秒，则不退出
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
				return true;
			} else {// 两次按键小于5秒时，退出应用
				finish();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		fragmentManager = getFragmentManager();
		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
		// The listener uses viewFlipper, which is assigned a few lines below; this works because
		// the listener only runs on later tab changes. Each tab builds a new fragment and replaces
		// R.id.content, and only the Mine tab hides the banner.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.fsb:
					viewFlipper.setVisibility(View.VISIBLE);
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					FSBFragment mFSBFragment = new FSBFragment();
					transaction.replace(R.id.content, mFSBFragment);
					transaction.commit();
					break;
				case R.id.jbb:
					viewFlipper.setVisibility(View.VISIBLE);
					FragmentTransaction transactionJBB = fragmentManager.beginTransaction();
					JBBFragment mJBBFragment = new JBBFragment();
					transactionJBB.replace(R.id.content, mJBBFragment);
					transactionJBB.commit();
					break;
				case R.id.wd:
					viewFlipper.setVisibility(View.GONE);
					FragmentTransaction transactionWD = fragmentManager.beginTransaction();
					MineFragment mMineFragment = new MineFragment();
					transactionWD.replace(R.id.content, mMineFragment);
					transactionWD.commit();
					break;
				case R.id.zwfx:
					FragmentTransaction transactionZWFX = fragmentManager.beginTransaction();
					ZWFXFragment mZWFXFragment = new ZWFXFragment();
					transactionZWFX.replace(R.id.content, mZWFXFragment);
					transactionZWFX.commit();
					viewFlipper.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		});
		// 得到ViewFlipper对象
		viewFlipper = (ViewFlipper) findViewById(R.id.vf_banner);
		// 手势监听器
		detector = new GestureDetector(this, this);
		leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.right_out);
		// Passing the flipper's touches to the detector is what makes onFling fire.
		viewFlipper.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);// 获得屏幕密度
		float density = metric.density;
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewFlipper.getLayoutParams();
		// The height is a fixed 60 dp converted to pixels; for example, a density of 2.0 gives 120
		// px. The width is only logged.
		linearParams.height = (int) (60 * density);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		System.out.println("width" + width);
		System.out.println("width*60" + 60 * density);
		viewFlipper.setLayoutParams(linearParams);
		// 每5秒自动切换一次广告
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The flag is checked once per cycle, so after onDestroy the thread can post one
				// more 998 message before it exits. An interrupt only ends a sleep early and does
				// not stop the loop.
				while (!destroyed) {
					Message msg = new Message();
					msg.what = 998;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		new AsyncTaskService(this, "", "") {

			@Override
			public void init() {
				try {

					String result = PostManager.banner();
					JSONObject jsonObject = new JSONObject(result);

					ResultHead mResultHead = gson.fromJson(jsonObject.getJSONObject("head").toString(), ResultHead.class);
					// When error_code is 0, each entry of body.list becomes its own 999 message
					// carrying img_url, so banner pages are added in list order, and an empty list
					// adds none. A non-zero code posts error_msg as message 2, and any exception
					// posts the REQUESTERROR text instead.
					if (mResultHead.getError_code() == 0) {

						mHandler.sendEmptyMessage(0);
						JSONObject jsonObjectBody = new JSONObject(jsonObject.getJSONObject("body").toString());
						JSONArray mJsonArray = new JSONArray(jsonObjectBody.get("list").toString());
						for (int i = 0; i < mJsonArray.length(); i++) {
							Image mImage = gson.fromJson(mJsonArray.get(i).toString(), Image.class);
							Message msg = new Message();
							msg.what = 999;
							msg.obj = mImage.getImg_url();
							mHandler.sendMessage(msg);
						}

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
		viewFlipper.setVisibility(View.VISIBLE);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		FSBFragment mFSBFragment = new FSBFragment();
		transaction.replace(R.id.content, mFSBFragment);
		transaction.commit();
	}

	// 向左滑动的动画
	private Animation leftInAnimation;
	Animation leftOutAnimation;
	Animation rightInAnimation;
	Animation rightOutAnimation;
	// 触摸识别
	private GestureDetector detector;
	private long firstTime;// 按下返回键的时间，点两次退出程序

	/**
	 * This Handler is created as a field during activity construction, so it is bound to the main
	 * thread's Looper and runs every view change on the UI thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 999:
				// 添加一张广告图
				View view = getLayoutInflater().inflate(R.layout.viewflipper_ad, null);
				// Each 999 message adds one page, then loads its image from a URL ending in the
				// relative path carried in msg.obj.
				viewFlipper.addView(view);
				ImageView adView = (ImageView) view.findViewById(R.id.ad_pic);
				LoadImage.loadImage(MainActivity.this, adView, null, null, "http://app-host.example:8888" + msg.obj);
				break;
			case 998:
				// Auto-advance always uses the left animations, so it looks like a leftward swipe,
				// and showNext wraps from the last page back to the first.
				viewFlipper.setInAnimation(leftInAnimation);
				viewFlipper.setOutAnimation(leftOutAnimation);
				viewFlipper.showNext();
				break;
			case 2:
				Toast.makeText(MainActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		if ((e1.getX() - e2.getX()) > 80) {
			result = true;
			viewFlipper.setInAnimation(leftInAnimation);
			viewFlipper.setOutAnimation(leftOutAnimation);
			viewFlipper.showNext();
		} else if ((e1.getX() - e2.getX()) < -80) {
			result = true;
			viewFlipper.setInAnimation(rightInAnimation);
			viewFlipper.setOutAnimation(rightOutAnimation);
			viewFlipper.showPrevious();
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner loop at its next check.
		destroyed = true;
	}

}

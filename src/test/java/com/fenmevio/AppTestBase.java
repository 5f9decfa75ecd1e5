package com.fenmevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import com.fenmevio.bean.Login;
import com.fenmevio.db.MySharedPreferences;
import com.fenmevio.service.PostManager;
import com.fenmevio.util.MD5;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared by the tests: the backend stand-in (fresh data for each test), the stored login and the
 * AsyncTask executor that settle() runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected final Gson gson = new Gson();
	protected PausedExecutorService background;

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@Before
	public void resetBackend() throws Exception {
		Backend.reset();
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Logs in through PostManager and stores the login with its first pupil selected, as LoginActivity does. */
	protected Login storeLogin(String phone, String password) {
		String body = JsonParser.parseString(PostManager.Login(phone, MD5.getMD5(password))).getAsJsonObject()
				.get("body").toString();
		Login login = gson.fromJson(body, Login.class);
		login.setmSelectStudent(login.getStudent_list().get(0));
		new MySharedPreferences(RuntimeEnvironment.getApplication(), "login").setData(gson.toJson(login));
		return login;
	}

	protected Login storedLogin() {
		return gson.fromJson(new MySharedPreferences(RuntimeEnvironment.getApplication(), "login").getData(),
				Login.class);
	}

	/** Runs the queued background work and the main looper until neither has more to do. */
	protected void settle() {
		do {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.hasQueuedTasks());
	}

	/** Checks that the activity started the given one, then builds and shows it, its fetch still queued. */
	protected <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected <T extends Activity> T next(Activity from, Class<T> type) {
		T activity = open(from, type);
		settle();
		return activity;
	}

	/**
	 * Runs the queued background work, then the main thread. At each step the list must know of
	 * every row its adapter holds, as a device's next layout pass throws otherwise.
	 */
	protected void settleWithListInStep(ListView list) {
		assertEquals(list.getCount(), list.getAdapter().getCount());
		background.runAll();
		assertEquals(list.getCount(), list.getAdapter().getCount());
		settle();
	}

	protected void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected void click(View view) {
		view.performClick();
		settle();
	}

	protected void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Picks the row of the popup window that is shown last. */
	protected void pick(int position) {
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_listView);
		list.performItemClick(null, position, position);
	}

	protected void pickInPopup(int position) {
		pick(position);
		settle();
	}

	protected String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of a view in the list's row. */
	protected String row(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}
}

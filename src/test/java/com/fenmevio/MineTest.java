/*
 * Exercises the profile tab of a stored login: editing name, sex, address and birthday, choosing
 * the selected pupil, uploading a head image and quitting. openMine builds the main screen,
 * switches to the tab and keeps the tab's root view in mine, so every check reads the tab's
 * current views. Edits made on other screens are only checked after backToMine pauses and resumes
 * the main activity.
 */
package com.fenmevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmevio.ui.activity.EditAddrActivity;
import com.fenmevio.ui.activity.EditNickNameActivity;
import com.fenmevio.ui.activity.EditSexActivity;
import com.fenmevio.ui.activity.EditStuActivity;
import com.fenmevio.ui.activity.LoginActivity;
import com.fenmevio.ui.activity.MainActivity;
import com.fenmevio.ui.activity.WelcomeActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The wd tab of 13800000001 (张妈妈, pupils 张小明 and 张小红). */
public class MineTest extends AppTestBase {
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private View mine;

	@Before
	public void openMine() {
		storeLogin("13800000001", "123456");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		settle();
		main.findViewById(R.id.wd).performClick();
		settle();
		mine = main.getFragmentManager().findFragmentById(R.id.content).getView();
	}

	private String shown(int id) {
		return text(mine, id);
	}

	/** Back from another screen: the tab is shown again. */
	private void backToMine() {
		controller.pause().resume();
		settle();
	}

	@Test
	public void profileEditsSaveThroughMydetailAndShowWhenBack() {
		assertEquals("张妈妈 张小明 1980-05-01 女 北京市海淀区", shown(R.id.name) + " " + shown(R.id.sname) + " "
				+ shown(R.id.brd) + " " + shown(R.id.sex) + " " + shown(R.id.addr));

		click(mine.findViewById(R.id.name_layout));
		EditNickNameActivity name = next(main, EditNickNameActivity.class);
		type(name, R.id.name, "小明妈妈");
		click(name, R.id.setting_btn);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(name.isFinishing());

		click(mine.findViewById(R.id.sex_layout));
		EditSexActivity sex = next(main, EditSexActivity.class);
		assertEquals("更改性别", text(sex.getWindow().getDecorView(), R.id.title));
		// The sex and address saves are not checked on their own; their effect is read after
		// returning, in one combined assertion.
		click(sex, R.id.baomi);
		click(sex, R.id.setting_btn);

		click(mine.findViewById(R.id.addr_layout));
		EditAddrActivity addr = next(main, EditAddrActivity.class);
		type(addr, R.id.addr, "上海市");
		click(addr, R.id.setting_btn);

		backToMine();
		assertEquals("小明妈妈 保密 上海市", shown(R.id.name) + " " + shown(R.id.sex) + " " + shown(R.id.addr));
		// Logging in again fetches the profile from the backend, so this shows the name was saved
		// there and not only in the stored login.
		assertEquals("小明妈妈", storeLogin("13800000001", "123456").getParentName());
	}

	@Test
	public void birthdayIsPickedInTheDateDialog() {
		click(mine.findViewById(R.id.brd_layout));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2001, 1, 3);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("2001-02-03", shown(R.id.brd));
		// A fresh login confirms the backend kept the new birthday.
		assertEquals("2001-02-03", storeLogin("13800000001", "123456").getParentBirthday());
	}

	@Test
	public void pupilChosenAndSavedIsTheOneTheScoreTableShows() {
		click(mine.findViewById(R.id.sname_layout));
		EditStuActivity stu = next(main, EditStuActivity.class);
		ListView pupils = (ListView) stu.findViewById(R.id.stu_listview);
		// Index 2 of the compound drawables is the right-hand one. It marks the selected pupil, so
		// the click moves it from row 0 to row 1.
		assertNotNull(((TextView) pupils.getAdapter().getView(0, null, pupils)).getCompoundDrawables()[2]);
		pupils.performItemClick(null, 1, 1);
		assertNull(((TextView) pupils.getAdapter().getView(0, null, pupils)).getCompoundDrawables()[2]);
		click(stu, R.id.setting_btn);
		backToMine();
		assertEquals("张小红", shown(R.id.sname));

		click(mine.findViewById(R.id.sname_layout));
		EditStuActivity back = next(main, EditStuActivity.class);
		((ListView) back.findViewById(R.id.stu_listview)).performItemClick(null, 0, 0);
		// Picking row 0 and then leaving by the return button instead of saving must keep the
		// second pupil in the stored login.
		click(back, R.id.return_btn);
		assertEquals("张小红", storedLogin().getmSelectStudent().getStudentName());

		main.findViewById(R.id.fsb).performClick();
		settle();
		View fsb = main.getFragmentManager().findFragmentById(R.id.content).getView();
		// The score tab then shows the second pupil's own total and grade, fetched for the newly
		// selected pupil.
		assertEquals("张小红 337 高二", text(fsb, R.id.name) + " " + text(fsb, R.id.zf) + " " + text(fsb, R.id.nj));
	}

	@Test
	public void pickedImageIsUploadedAndShownAsTheHead() throws Exception {
		ImageView head = (ImageView) mine.findViewById(R.id.head);
		assertEquals(R.drawable.head_null, shadowOf(head.getDrawable()).getCreatedFromResId());
		click(mine.findViewById(R.id.head_layout));
		// The head click starts a content picker for a result; the result handed back points at a
		// local image file.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("stubs/banner/2.png").getAbsoluteFile())));
		settle();
		// The upload path is built from uid 1 and the upload count plus one, so the first upload
		// gives 1-1. The bytes served at that path must equal the file sent.
		assertEquals("/head/1-1.png", storedLogin().getHead());
		assertArrayEquals(Files.readAllBytes(Path.of("stubs/banner/2.png")),
				new URL("http://app-host.example:8888/head/1-1.png").openStream().readAllBytes());
		// A 320-pixel-wide bitmap shows the head was redrawn from the uploaded image and no longer
		// uses the default drawable.
		assertEquals(320, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void quitClearsTheLoginAndTheNextLaunchAsksForIt() {
		click(mine.findViewById(R.id.quit));
		next(main, LoginActivity.class);
		// Quitting opens the login screen, finishes main and empties the stored login, so a fresh
		// launch goes to login again after three seconds.
		assertTrue(main.isFinishing());
		assertEquals("", new com.fenmevio.db.MySharedPreferences(main, "login").getData());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		next(welcome, LoginActivity.class);
	}
}

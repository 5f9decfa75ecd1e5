/*
 * Drives the main screen of a stored login through its banner, its four tabs and the screens those
 * tabs open, checking the values the backend computes. openMain stores the login, builds and
 * resumes the activity and settles the first fetches, so every test starts on the score tab.
 * Clicks go through settle() or settleWithListInStep, so queued background tasks and main-looper
 * messages have run before the asserts.
 */
package com.fenmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenmevio.ui.activity.FSBDetial;
import com.fenmevio.ui.activity.JBBActivity;
import com.fenmevio.ui.activity.MainActivity;
import com.fenmevio.ui.activity.ZWFXDetial;
import com.fenmevio.ui.fragment.FSBFragment;
import com.fenmevio.ui.fragment.JBBFragment;
import com.fenmevio.ui.fragment.MineFragment;
import com.fenmevio.ui.fragment.ZWFXFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen of 13800000001, whose first pupil 张小明 (高一) took three exams; by stubs/data.json
 * the latest (三月月考) gives him 122 + 128 + 116 = 366, first of 高一 before 王磊's 351.
 */
public class MainTest extends AppTestBase {
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void openMain() {
		storeLogin("13800000001", "123456");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		settle();
	}

	/**
	 * The fragment now placed in the content container; checking a tab replaces it.
	 */
	private Fragment shown() {
		return main.getFragmentManager().findFragmentById(R.id.content);
	}

	/**
	 * Every event uses downTime 0 and a fixed y of 20, so DOWN, MOVE and UP at 0, 10 and 20 ms
	 * form one gesture.
	 */
	private void touch(View view, int action, long time, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 20, 0));
	}

	@Test
	public void bannerShowsEachImageAndFlipsOnAFlingAndEveryFiveSeconds() throws Exception {
		ViewFlipper banner = (ViewFlipper) main.findViewById(R.id.vf_banner);
		assertEquals(2, banner.getChildCount());
		for (int i = 0; i < 2; i++) {
			ImageView ad = (ImageView) banner.getChildAt(i).findViewById(R.id.ad_pic);
			assertEquals(320, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
		}
		int shown = banner.getDisplayedChild();
		// A leftward swipe from x 250 to x 50 within 20 ms, which the banner must take as a fling
		// and flip.
		touch(banner, MotionEvent.ACTION_DOWN, 0, 250);
		touch(banner, MotionEvent.ACTION_MOVE, 10, 150);
		touch(banner, MotionEvent.ACTION_UP, 20, 50);
		assertNotEquals(shown, banner.getDisplayedChild());

		shown = banner.getDisplayedChild();
		// The automatic flip runs on real time, so the loop sleeps and idles the looper for up to
		// six seconds, one more than the five-second period.
		long start = System.nanoTime();
		while (banner.getDisplayedChild() == shown && System.nanoTime() - start < 6_000_000_000L) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertNotEquals(shown, banner.getDisplayedChild());

		// After destroy, waiting 5.5 s (past one period) must leave no message of code 998 queued
		// in the activity's handler.
		controller.destroy();
		ShadowLooper.idleMainLooper();
		Thread.sleep(5500);
		assertFalse("the flips stop with the screen", main.mHandler.hasMessages(998));
	}

	@Test
	public void tabsShowTheirFragmentsAndBackTwiceLeaves() {
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tab);
		assertTrue(shown() instanceof FSBFragment);
		tabs.check(R.id.jbb);
		settle();
		assertTrue(shown() instanceof JBBFragment);
		tabs.check(R.id.zwfx);
		settle();
		assertTrue(shown() instanceof ZWFXFragment);
		tabs.check(R.id.wd);
		settle();
		assertTrue(shown() instanceof MineFragment);
		assertEquals(View.GONE, main.findViewById(R.id.vf_banner).getVisibility());

		// Back is sent as a down and an up. The first press only shows a toast; the second
		// finishes the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void scoreTableRanksTheGradeRefetchesOnAPickAndOpensTheDetail() {
		View fsb = shown().getView();
		ListView pupils = (ListView) fsb.findViewById(R.id.stu_listview);
		// A rank is 1 plus the number of grade-mates with a higher total, so 366 against 351 gives
		// ranks 1 and 2. The list holds the four pupils who sat the exam.
		assertEquals("张小明 366 1", text(fsb, R.id.name) + " " + text(fsb, R.id.zf) + " " + text(fsb, R.id.pm));
		assertEquals(4, pupils.getAdapter().getCount());
		assertEquals("王磊", row(pupils, 1, R.id.name));
		assertEquals("351", row(pupils, 1, R.id.zf));
		assertEquals("2", row(pupils, 1, R.id.pm));

		click(fsb.findViewById(R.id.ksfl_layout));
		// Row 2 of the exam popup refetches the table for another exam, where the pupil has 353
		// and rank 2, so someone else heads the list.
		pickInPopup(2);
		assertEquals("二月月考", text(fsb, R.id.ksfl));
		assertEquals("353 2", text(fsb, R.id.zf) + " " + text(fsb, R.id.pm));
		assertEquals("王磊", row(pupils, 0, R.id.name));
		click(fsb.findViewById(R.id.nj_layout));
		// Picking without settling lets settleWithListInStep check the list count against the
		// adapter while the grade refetch fills it; the other grade has two rows.
		pick(1);
		settleWithListInStep(pupils);
		assertEquals(2, pupils.getAdapter().getCount());
		assertEquals("张小红", row(pupils, 0, R.id.name));

		click(fsb.findViewById(R.id.ck));
		// open leaves the detail's fetch queued, so the subject list can be checked in step while
		// it fills.
		FSBDetial detail = open(main, FSBDetial.class);
		ListView subjects = (ListView) detail.findViewById(R.id.stu_listview);
		settleWithListInStep(subjects);
		// The title joins the pupil's name, the exam date and the exam name of the exam picked
		// above.
		assertEquals("张小明2026-02-26二月月考成绩", text(detail.getWindow().getDecorView(), R.id.f_title));
		assertEquals(3, subjects.getAdapter().getCount());
		assertEquals("数学 120 2", row(subjects, 1, R.id.km) + " " + row(subjects, 1, R.id.fs) + " "
				+ row(subjects, 1, R.id.pm));
	}

	@Test
	public void progressTableAndTheSearchOfTwoExams() {
		// Idling only the looper shows the tab but leaves its fetch queued for the in-step check.
		main.findViewById(R.id.jbb).performClick();
		ShadowLooper.idleMainLooper();
		View jbb = shown().getView();
		ListView pupils = (ListView) jbb.findViewById(R.id.stu_listview);
		settleWithListInStep(pupils);
		// By default the table compares the pupil's last two exams. Progress is old rank minus new
		// rank, and rows run from most gained to least, so -1 comes last.
		assertEquals("张小明 1", text(jbb, R.id.name) + " " + text(jbb, R.id.up));
		assertEquals(4, pupils.getAdapter().getCount());
		assertEquals("王磊 -1", row(pupils, 3, R.id.name) + " " + row(pupils, 3, R.id.up));

		click(jbb.findViewById(R.id.search));
		JBBActivity search = next(main, JBBActivity.class);
		// Each click of ok with a choice missing gives its own toast, checked in order: the grade,
		// then the first exam, then the exam to compare with.
		click(search, R.id.ok);
		assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
		click(search, R.id.nj_layout);
		pickInPopup(0);
		click(search, R.id.ok);
		assertEquals("请选择两次不同的考试", ShadowToast.getTextOfLatestToast());
		click(search, R.id.ksfl_layout);
		pickInPopup(1);
		click(search, R.id.ok);
		assertEquals("请选择对比考试", ShadowToast.getTextOfLatestToast());
		click(search, R.id.ksfl_layout1);
		pickInPopup(3);
		ListView result = (ListView) search.findViewById(R.id.stu_listview);
		// Two clicks queue two searches before anything runs; the list must stay in step while
		// both replies land, and it ends with four rows.
		search.findViewById(R.id.ok).performClick();
		search.findViewById(R.id.ok).performClick();
		settleWithListInStep(result);
		View root = search.getWindow().getDecorView();
		assertEquals("张小明 2", text(root, R.id.name) + " " + text(root, R.id.up));
		assertEquals(4, result.getAdapter().getCount());
		assertEquals("张小明 1", row(result, 0, R.id.name) + " " + row(result, 0, R.id.pm));
	}

	@Test
	public void selfAnalysisListsTheExamsAndOpensOneAgainstTheOneBefore() {
		main.findViewById(R.id.zwfx).performClick();
		ShadowLooper.idleMainLooper();
		ListView exams = (ListView) shown().getView().findViewById(R.id.stu_listview);
		settleWithListInStep(exams);
		// Exams are listed newest first, so row 1 is the middle exam: total 353, rank 2, and one
		// place gained over the exam before it.
		assertEquals(3, exams.getAdapter().getCount());
		assertEquals("二月月考 353 2 1", row(exams, 1, R.id.km) + " " + row(exams, 1, R.id.fs) + " "
				+ row(exams, 1, R.id.pm) + " " + row(exams, 1, R.id.jb));

		click(exams.getAdapter().getView(0, null, exams).findViewById(R.id.ck));
		ZWFXDetial detail = open(main, ZWFXDetial.class);
		// Row 0 is the newest exam, so its detail compares it with the one before: ids 13 and 12.
		assertEquals(13, detail.getIntent().getIntExtra("examinationId", 0));
		assertEquals(12, detail.getIntent().getIntExtra("oldExaminationId", 0));
		ListView subjects = (ListView) detail.findViewById(R.id.stu_listview);
		settleWithListInStep(subjects);
		// The total comes first, then one row per subject. A subject with progress 1 is drawn
		// green, and one with progress -1 is drawn grey.
		assertEquals(4, subjects.getAdapter().getCount());
		assertEquals("总分 366 1 1", row(subjects, 0, R.id.km) + " " + row(subjects, 0, R.id.fs) + " "
				+ row(subjects, 0, R.id.pm) + " " + row(subjects, 0, R.id.jb));
		View math = subjects.getAdapter().getView(2, null, subjects);
		View english = subjects.getAdapter().getView(3, null, subjects);
		assertEquals("数学 1", text(math, R.id.km) + " " + text(math, R.id.jb));
		assertEquals(Color.parseColor("#2ac99a"), ((TextView) math.findViewById(R.id.km)).getCurrentTextColor());
		assertEquals("英语 2 -1", text(english, R.id.km) + " " + text(english, R.id.pm) + " " + text(english, R.id.jb));
		assertEquals(Color.parseColor("#666666"), ((TextView) english.findViewById(R.id.km)).getCurrentTextColor());
	}
}

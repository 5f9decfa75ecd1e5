/*
 * Checks where the launch screen goes next. With nothing stored, it opens the login screen once
 * three seconds of main-looper time have passed. With a stored login, it opens the main screen
 * instead.
 */
package com.fenmevio;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenmevio.ui.activity.LoginActivity;
import com.fenmevio.ui.activity.MainActivity;
import com.fenmevio.ui.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

	@Test
	public void welcomeWaitsThreeSecondsThenOpensLoginWhenNothingIsStored() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Waiting 2900 ms and then 200 more brackets the three-second delay: nothing has started
		// at 2.9 s, and a start is expected by 3.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		next(welcome, LoginActivity.class);
	}

	@Test
	public void welcomeOpensMainWhenALoginIsStored() {
		storeLogin("13800000001", "123456");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		next(welcome, MainActivity.class);
	}
}

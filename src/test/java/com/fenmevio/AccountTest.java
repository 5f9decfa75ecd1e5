/*
 * Robolectric tests of the account flows that start from LoginActivity, run against a local
 * Backend; stopping the Backend makes the server unreachable. The helpers type, click, next and
 * storedLogin are inherited from AppTestBase.
 */
package com.fenmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import backend.Backend;
import com.fenmevio.ui.activity.BackPasswordPNActivity;
import com.fenmevio.ui.activity.BackPasswordRePSWActivity;
import com.fenmevio.ui.activity.LoginActivity;
import com.fenmevio.ui.activity.MainActivity;
import com.fenmevio.ui.activity.RegistActivity;
import com.fenmevio.ui.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register, log in and recover the password, each reached from the login screen. */
public class AccountTest extends AppTestBase {

	/**
	 * Builds a fresh login screen on each call, fills both fields and presses login; the caller
	 * checks the outcome.
	 */
	private LoginActivity logIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.phone_number, phone);
		type(login, R.id.password, password);
		click(login, R.id.login);
		return login;
	}

	@Test
	public void loginStoresTheLoginWithItsFirstPupilAndTheNextLaunchGoesToMain() throws Exception {
		// A wrong password must toast the server's message and must neither navigate nor finish.
		LoginActivity wrong = logIn("13800000001", "654321");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(wrong).getNextStartedActivity());
		assertFalse(wrong.isFinishing());

		next(logIn("13800000001", "123456"), MainActivity.class);
		assertEquals("张小明", storedLogin().getmSelectStudent().getStudentName());
		// A new launch with a login stored: after idling the main looper for 3 seconds of fake
		// time, the welcome screen is expected to have opened MainActivity.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		next(welcome, MainActivity.class);

		// With the Backend stopped the request fails and LoginActivity shows the generic
		// request-error text. finally restarts the Backend so later tests see a live server.
		Backend.stop();
		try {
			LoginActivity unreached = logIn("13800000001", "123456");
			assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
			assertFalse(unreached.isFinishing());
		} finally {
			Backend.start();
		}
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.regist);
		RegistActivity regist = next(login, RegistActivity.class);
		click(regist, R.id.get_number);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

		type(regist, R.id.phone_number, "13800000003");
		click(regist, R.id.get_number);
		// A real 500 ms sleep and then idling the main looper let the code request's UI updates
		// run before the button is checked.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		Button getNumber = (Button) regist.findViewById(R.id.get_number);
		// After a code is sent, the button counts down from 59 seconds and cannot be clicked.
		assertEquals("59秒", getNumber.getText().toString());
		assertFalse(getNumber.isClickable());

		type(regist, R.id.password, "abc123");
		type(regist, R.id.id_number, "wrong");
		click(regist, R.id.regist);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// Backend.codeFor returns the code the Backend issued for that number.
		type(regist, R.id.id_number, Backend.codeFor("13800000003"));
		click(regist, R.id.regist);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(regist.isFinishing());

		next(logIn("13800000003", "abc123"), MainActivity.class);
		// The new account's first pupil becomes the selection at login.
		assertEquals("李华", storedLogin().getmSelectStudent().getStudentName());
	}

	@Test
	public void recoverThePasswordWithTheSmsCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.back_password);
		BackPasswordPNActivity phone = next(login, BackPasswordPNActivity.class);
		type(phone, R.id.phone_number, "13800000002");
		click(phone, R.id.ok);
		BackPasswordRePSWActivity reset = next(phone, BackPasswordRePSWActivity.class);
		// The phone number reaches the reset screen as the "phone" extra.
		assertEquals("13800000002", reset.getIntent().getStringExtra("phone"));

		type(reset, R.id.code, Backend.codeFor("13800000002"));
		type(reset, R.id.password, "newpass");
		click(reset, R.id.ok);
		assertEquals("密码重置成功成功", ShadowToast.getTextOfLatestToast());

		// Once the password is reset, the old one is rejected and the new one logs in.
		logIn("13800000002", "123456");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		next(logIn("13800000002", "newpass"), MainActivity.class);
	}
}

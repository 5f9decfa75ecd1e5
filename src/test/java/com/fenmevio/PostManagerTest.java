/*
 * Calls PostManager and AsyncTaskService directly against the backend that AppTestBase starts,
 * covering behaviour no screen test reaches. Replies are JSON whose head carries error_code, which
 * is 0 on success.
 */
package com.fenmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import backend.Backend;
import com.fenmevio.bean.Login;
import com.fenmevio.service.AsyncTaskService;
import com.fenmevio.service.PostManager;
import com.fenmevio.util.MD5;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The service parts that no screen reaches: PostManager calls, calls at once, a task's progress text. */
public class PostManagerTest extends AppTestBase {

	private static JsonObject parse(String reply) {
		return JsonParser.parseString(reply).getAsJsonObject();
	}

	/** Makes the call 200 times and counts the replies that are missing or refused. */
	private static Callable<Integer> refusedOf(Supplier<String> call) {
		return () -> {
			int refused = 0;
			for (int i = 0; i < 200; i++) {
				String reply = call.get();
				// A null reply or a nonzero error code counts as one refusal, so 200 clean calls
				// give 0.
				refused += reply == null || parse(reply).getAsJsonObject("head").get("error_code").getAsInt() != 0 ? 1 : 0;
			}
			return refused;
		};
	}

	@Test
	public void idcodevfAcceptsTheCodeThatSendmsgSent() {
		PostManager.sendmsg("13800000003");
		// codeFor returns the code the last sendmsg stored for this phone, so the verification
		// must succeed.
		JsonObject reply = parse(PostManager.idcodevf("13800000003", Backend.codeFor("13800000003")));
		assertEquals(0, reply.getAsJsonObject("head").get("error_code").getAsInt());
	}

	@Test
	public void updateAnswersTheLatestVersionOfThatType() {
		JsonObject body = parse(PostManager.update("android")).getAsJsonObject("body");
		assertEquals("1.1", body.get("versionName").getAsString());
	}

	@Test
	public void mydetailWithStudentIdPutsThatPupilFirstInTheLogin() {
		Login login = storeLogin("13800000001", "123456");
		// With studentId 2, both this reply and a later login list pupil 2 first, so the backend
		// keeps the choice.
		JsonObject body = parse(PostManager.mydetail(login.getUid(), login.getPassword(), null, null, null, -1, 2))
				.getAsJsonObject("body");
		assertEquals(2, gson.fromJson(body, Login.class).getStudent_list().get(0).getStudentId());
		assertEquals(2, storeLogin("13800000001", "123456").getmSelectStudent().getStudentId());
	}

	@Test
	public void callsFromTwoThreadsAtOnceEachSendTheirOwnParameters() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(2);
		// Two threads interleave logins and update checks. A reply refused by either thread, for
		// instance over a signature mismatch, makes the sum nonzero.
		Future<Integer> logins = pool.submit(refusedOf(() -> PostManager.Login("13800000001", MD5.getMD5("123456"))));
		Future<Integer> updates = pool.submit(refusedOf(() -> PostManager.update("android")));
		assertEquals(0, logins.get() + updates.get());
		pool.shutdown();
	}

	@Test
	public void progressTextWithoutTheLoadingDialogIsKeptForLater() {
		// The task sets progress text while its dialog flag is false; after settle runs it, no
		// dialog may have been shown.
		new AsyncTaskService(RuntimeEnvironment.getApplication(), "", "", false) {
			@Override
			public void init() {
				setMessage("50%");
			}
		}.start();
		settle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}

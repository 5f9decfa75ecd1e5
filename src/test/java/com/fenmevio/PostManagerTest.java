package com.fenmevio;

import static org.junit.Assert.assertEquals;

import backend.Backend;
import com.fenmevio.bean.Login;
import com.fenmevio.service.PostManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

/** The PostManager calls that no screen makes, each answered by the backend. */
public class PostManagerTest extends AppTestBase {

	private static JsonObject parse(String reply) {
		return JsonParser.parseString(reply).getAsJsonObject();
	}

	@Test
	public void idcodevfAcceptsTheCodeThatSendmsgSent() {
		PostManager.sendmsg("13800000003");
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
		JsonObject body = parse(PostManager.mydetail(login.getUid(), login.getPassword(), null, null, null, -1, 2))
				.getAsJsonObject("body");
		assertEquals(2, gson.fromJson(body, Login.class).getStudent_list().get(0).getStudentId());
		assertEquals(2, storeLogin("13800000001", "123456").getmSelectStudent().getStudentId());
	}
}

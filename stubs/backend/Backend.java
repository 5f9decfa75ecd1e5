package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's backend, which can't be had here: api.example:8888 (the
 * /apistore/api/*.action calls of PostManager) and app-host.example:8888 (images), both served on
 * 127.0.0.1:8888. stubs/hosts points the two names at this machine (-Djdk.net.hosts.file).
 * Every answer is computed from stubs/data.json; changes live in memory until reset().
 * The SMS gateway is stood in for by printing each code on the console.
 */
public class Backend {
	private static final String SALT = "YOUR_SIGN_SALT";
	private static final String[] DETAIL_FIELDS = { "parentName", "parentBirthday", "address", "usex", "studentId" };
	private static final Gson gson = new Gson();
	private static final Random random = new Random();
	private static HttpServer server;
	private static JsonObject data;
	private static final Map<String, String> codes = new HashMap<>();
	private static final Map<String, byte[]> heads = new HashMap<>();

	/** Refuses a call: the reply carries this message in an error head. */
	static class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	/** Starts the server once per JVM. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8888), 0);
		server.createContext("/", Backend::handle);
		server.start();
	}

	/** Stops answering, as a server out of reach, until start() runs again. */
	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	/** Drops every change: the data file as it is, no codes, no uploaded heads. */
	public static synchronized void reset() throws IOException {
		data = JsonParser.parseString(Files.readString(Path.of("stubs/data.json"))).getAsJsonObject();
		codes.clear();
		heads.clear();
	}

	/** The last code "sent" to this phone, as the console shows it. */
	public static synchronized String codeFor(String phone) {
		return codes.get(phone);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] request = ex.getRequestBody().readAllBytes();
			if (ex.getRequestMethod().equals("GET")) {
				serve(ex, path);
			} else if (path.endsWith("/myhead.action")) {
				String text = answer(() -> myhead(ex.getRequestHeaders().getFirst("Content-Type"), request));
				send(ex, text.getBytes(StandardCharsets.UTF_8));
			} else {
				String json = new String(new GZIPInputStream(new ByteArrayInputStream(request)).readAllBytes(),
						StandardCharsets.UTF_8);
				String bodyText = json.substring(json.indexOf("\"body\":") + 7, json.length() - 1);
				JsonObject head = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("head");
				String action = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
				String text = answer(() -> {
					if (!head.get("sign").getAsString().equals(md5(bodyText + SALT))) {
						throw new Refused("签名错误");
					}
					return call(action, JsonParser.parseString(bodyText).getAsJsonObject());
				});
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
					gzip.write(text.getBytes(StandardCharsets.UTF_8));
				}
				send(ex, out.toByteArray());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private interface Call {
		JsonObject run();
	}

	/** The reply text: a signed head and the body last, or an error head and an empty body. */
	private static String answer(Call call) {
		try {
			String body;
			synchronized (Backend.class) {
				body = gson.toJson(call.run());
			}
			return "{\"head\":{\"error_code\":0,\"error_msg\":\"\",\"sign\":\"" + md5(body + SALT) + "\"},\"body\":"
					+ body + "}";
		} catch (Refused e) {
			return "{\"head\":{\"error_code\":1,\"error_msg\":" + gson.toJson(e.getMessage()) + "},\"body\":{}}";
		}
	}

	private static void send(HttpExchange ex, byte[] out) throws IOException {
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
	}

	private static void serve(HttpExchange ex, String path) throws IOException {
		byte[] file;
		synchronized (Backend.class) {
			file = heads.get(path);
		}
		Path banner = Path.of("stubs", path);
		if (file == null && path.startsWith("/banner/") && Files.isRegularFile(banner)) {
			file = Files.readAllBytes(banner);
		}
		if (file == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			send(ex, file);
		}
	}

	private static JsonObject call(String action, JsonObject b) {
		JsonObject out = new JsonObject();
		switch (action) {
		case "sendmsg":
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(b.get("id").getAsString(), code);
			System.out.println("[backend stand-in] SMS to " + b.get("id").getAsString() + ": 验证码 " + code);
			return out;
		case "idcodevf":
			checkCode(b);
			return out;
		case "reg":
			checkCode(b);
			if (parentByPhone(b.get("id").getAsString()) != null) {
				throw new Refused("该手机号已注册");
			}
			if (pupils(b).isEmpty()) {
				throw new Refused("该手机号没有关联的学生");
			}
			JsonObject parent = new JsonObject();
			parent.addProperty("uid", data.getAsJsonArray("parents").size() + 1);
			parent.add("id", b.get("id"));
			parent.add("password", b.get("password"));
			parent.addProperty("usex", 2);
			parent.addProperty("head", "");
			data.getAsJsonArray("parents").add(parent);
			codes.remove(b.get("id").getAsString());
			return out;
		case "resetpwd":
			checkCode(b);
			parent = parentByPhone(b.get("id").getAsString());
			if (parent == null) {
				throw new Refused("该手机号未注册");
			}
			parent.add("password", b.get("password"));
			codes.remove(b.get("id").getAsString());
			return out;
		case "login":
			parent = parentByPhone(b.get("id").getAsString());
			if (parent == null || !parent.get("password").equals(b.get("password"))) {
				throw new Refused("手机号或密码错误");
			}
			return login(parent);
		case "banner":
			JsonArray list = new JsonArray();
			for (JsonElement url : data.getAsJsonArray("banner")) {
				JsonObject image = new JsonObject();
				image.add("img_url", url);
				list.add(image);
			}
			out.add("list", list);
			return out;
		case "update":
			for (JsonElement version : data.getAsJsonArray("update")) {
				if (version.getAsJsonObject().get("type").equals(b.get("type"))) {
					return version.getAsJsonObject();
				}
			}
			throw new Refused("没有该类型的版本");
		}
		JsonObject parent = parent(b.get("uid").getAsInt(), b.get("password").getAsString());
		switch (action) {
		case "mydetail":
			if (b.has("studentId") && pupils(parent).stream()
					.noneMatch(s -> s.get("studentId").equals(b.get("studentId")))) {
				throw new Refused("没有该学生");
			}
			for (String field : DETAIL_FIELDS) {
				if (b.has(field)) {
					parent.add(field, b.get(field));
				}
			}
			return login(parent);
		case "scoreList":
			return scoreList(student(b), b.get("gradeId").getAsInt(), b.get("exaId").getAsInt());
		case "scoreDetail":
			return scoreDetail(student(b), b.get("examinationId").getAsInt());
		case "initialProgressList":
			JsonObject pupil = student(b);
			List<JsonObject> taken = examsOf(pupil);
			if (taken.size() < 2) {
				throw new Refused("考试次数不足，暂无进步榜");
			}
			return progress(pupil, grade(pupil), taken.get(taken.size() - 2), taken.get(taken.size() - 1));
		case "progressList":
			int gradeId = b.get("gradeId").getAsInt();
			JsonObject first = examOfKind(gradeId, b.get("firstexaId").getAsInt() - 1);
			JsonObject second = examOfKind(gradeId, b.get("SecondexaId").getAsInt() - 1);
			boolean firstIsOlder = date(first).compareTo(date(second)) <= 0;
			return progress(student(b), gradeId, firstIsOlder ? first : second, firstIsOlder ? second : first);
		case "analysisList":
			return analysisList(student(b));
		case "analysisDetail":
			return analysisDetail(student(b), b.get("examinationId").getAsInt(), b.get("oldExaminationId").getAsInt());
		}
		throw new Refused("没有该接口：" + action);
	}

	private static void checkCode(JsonObject b) {
		String code = codes.get(b.get("id").getAsString());
		if (code == null || !code.equals(b.get("idcode").getAsString())) {
			throw new Refused("验证码错误");
		}
	}

	private static JsonObject parentByPhone(String phone) {
		for (JsonElement p : data.getAsJsonArray("parents")) {
			if (p.getAsJsonObject().get("id").getAsString().equals(phone)) {
				return p.getAsJsonObject();
			}
		}
		return null;
	}

	/** The parent that uid and password name, or a refusal. */
	private static JsonObject parent(int uid, String password) {
		for (JsonElement p : data.getAsJsonArray("parents")) {
			JsonObject parent = p.getAsJsonObject();
			if (parent.get("uid").getAsInt() == uid && parent.get("password").getAsString().equals(password)) {
				return parent;
			}
		}
		throw new Refused("登录信息已失效，请重新登录");
	}

	/** The parent's pupils, the one chosen through mydetail first. */
	private static List<JsonObject> pupils(JsonObject parent) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement s : data.getAsJsonArray("students")) {
			if (s.getAsJsonObject().get("parent").equals(parent.get("id"))) {
				list.add(s.getAsJsonObject());
			}
		}
		list.sort(Comparator.comparing(s -> !s.get("studentId").equals(parent.get("studentId"))));
		return list;
	}

	private static JsonObject login(JsonObject parent) {
		JsonObject login = parent.deepCopy();
		login.add("student_list", gson.toJsonTree(pupils(parent)));
		return login;
	}

	private static JsonObject student(JsonObject b) {
		for (JsonElement s : data.getAsJsonArray("students")) {
			if (s.getAsJsonObject().get("studentId").equals(b.get("studentId"))) {
				return s.getAsJsonObject();
			}
		}
		throw new Refused("没有该学生");
	}

	private static int grade(JsonObject pupil) {
		return pupil.get("studentGradeId").getAsInt();
	}

	private static String date(JsonObject exam) {
		return exam.get("examinationDate").getAsString();
	}

	private static int id(JsonObject o, String key) {
		return o.get(key).getAsInt();
	}

	/** The pupil's scores in the exam, one per subject, or null when the pupil didn't sit it. */
	private static int[] scores(int examId, int studentId) {
		for (JsonElement row : data.getAsJsonArray("scores")) {
			JsonArray r = row.getAsJsonArray();
			if (r.get(0).getAsInt() == examId && r.get(1).getAsInt() == studentId) {
				int[] s = new int[r.size() - 2];
				for (int i = 0; i < s.length; i++) {
					s[i] = r.get(i + 2).getAsInt();
				}
				return s;
			}
		}
		return null;
	}

	/** The subject's score, or the total when subject is -1; MIN_VALUE when absent. */
	private static int value(int examId, int studentId, int subject) {
		int[] s = scores(examId, studentId);
		if (s == null) {
			return Integer.MIN_VALUE;
		}
		if (subject >= 0) {
			return s[subject];
		}
		int total = 0;
		for (int v : s) {
			total += v;
		}
		return total;
	}

	/** Pupils of the grade who sat the exam. */
	private static List<JsonObject> sat(int gradeId, int examId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement s : data.getAsJsonArray("students")) {
			JsonObject pupil = s.getAsJsonObject();
			if (grade(pupil) == gradeId && scores(examId, id(pupil, "studentId")) != null) {
				list.add(pupil);
			}
		}
		return list;
	}

	/** 1 + the number of pupils of the same grade with a higher score (ties share a rank). */
	private static int rank(int examId, JsonObject pupil, int subject) {
		int mine = value(examId, id(pupil, "studentId"), subject);
		int rank = 1;
		for (JsonObject other : sat(grade(pupil), examId)) {
			if (value(examId, id(other, "studentId"), subject) > mine) {
				rank++;
			}
		}
		return rank;
	}

	/** The exams the pupil sat, oldest first. */
	private static List<JsonObject> examsOf(JsonObject pupil) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("exams")) {
			if (scores(id(e.getAsJsonObject(), "examinationId"), id(pupil, "studentId")) != null) {
				list.add(e.getAsJsonObject());
			}
		}
		list.sort(Comparator.comparing(Backend::date));
		return list;
	}

	private static JsonObject exam(int examId) {
		for (JsonElement e : data.getAsJsonArray("exams")) {
			if (id(e.getAsJsonObject(), "examinationId") == examId) {
				return e.getAsJsonObject();
			}
		}
		throw new Refused("没有该考试");
	}

	/** The latest exam of the kind that the grade sat; kind 0 is the latest exam of any kind. */
	private static JsonObject examOfKind(int gradeId, int kind) {
		JsonObject found = null;
		for (JsonElement e : data.getAsJsonArray("exams")) {
			JsonObject exam = e.getAsJsonObject();
			if ((kind == 0 || id(exam, "kind") == kind) && !sat(gradeId, id(exam, "examinationId")).isEmpty()
					&& (found == null || date(exam).compareTo(date(found)) > 0)) {
				found = exam;
			}
		}
		if (found == null) {
			throw new Refused("暂无该考试的成绩");
		}
		return found;
	}

	/** Exam id, name and date, and the pupil's name, total and rank in it when sat. */
	private static JsonObject result(JsonObject pupil, JsonObject exam) {
		JsonObject out = new JsonObject();
		int examId = id(exam, "examinationId");
		out.add("studentName", pupil.get("studentName"));
		out.add("examinationId", exam.get("examinationId"));
		out.add("examinationName", exam.get("examinationName"));
		out.add("examinationDate", exam.get("examinationDate"));
		if (scores(examId, id(pupil, "studentId")) != null) {
			out.addProperty("totalPoints", "" + value(examId, id(pupil, "studentId"), -1));
			out.addProperty("ranking", rank(examId, pupil, -1));
		}
		return out;
	}

	private static JsonObject scoreList(JsonObject pupil, int gradeId, int kind) {
		JsonObject exam = examOfKind(gradeId, kind);
		int examId = id(exam, "examinationId");
		List<JsonObject> ranked = new ArrayList<>();
		for (JsonObject other : sat(gradeId, examId)) {
			JsonObject row = result(other, exam);
			row.add("studentId", other.get("studentId"));
			row.add("className", other.get("className"));
			ranked.add(row);
		}
		ranked.sort(Comparator.comparing(r -> id(r, "ranking")));
		JsonObject out = result(pupil, exam);
		out.add("studentList", gson.toJsonTree(ranked));
		return out;
	}

	private static JsonObject scoreDetail(JsonObject pupil, int examId) {
		int[] s = scores(examId, id(pupil, "studentId"));
		if (s == null) {
			throw new Refused("暂无该考试的成绩");
		}
		JsonObject out = result(pupil, exam(examId));
		JsonArray subjects = new JsonArray();
		for (int i = 0; i < s.length; i++) {
			subjects.add(subject(pupil, i, examId, 0));
		}
		out.add("subjectList", subjects);
		return out;
	}

	/** Name, score, rank and rank gained since oldExamId (0 when none) of a subject or (-1) the total. */
	private static JsonObject subject(JsonObject pupil, int subject, int examId, int oldExamId) {
		JsonObject out = new JsonObject();
		out.addProperty("subjectName", subject < 0 ? "总分" : data.getAsJsonArray("subjects").get(subject).getAsString());
		out.addProperty("totalPoints", "" + value(examId, id(pupil, "studentId"), subject));
		int rank = rank(examId, pupil, subject);
		out.addProperty("ranking", rank);
		int progress = scores(oldExamId, id(pupil, "studentId")) == null ? 0 : rank(oldExamId, pupil, subject) - rank;
		out.addProperty("progress", progress);
		out.addProperty("type", progress > 0 ? 1 : 0);
		return out;
	}

	/** Ranks gained from the older exam to the newer one by the pupils of the grade who sat both. */
	private static JsonObject progress(JsonObject pupil, int gradeId, JsonObject older, JsonObject newer) {
		int oldId = id(older, "examinationId");
		int newId = id(newer, "examinationId");
		JsonObject out = new JsonObject();
		out.add("studentName", pupil.get("studentName"));
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject other : sat(gradeId, newId)) {
			if (scores(oldId, id(other, "studentId")) != null) {
				JsonObject row = new JsonObject();
				row.add("studentId", other.get("studentId"));
				row.add("studentName", other.get("studentName"));
				int rank = rank(newId, other, -1);
				row.addProperty("ranking", rank);
				row.addProperty("progress", rank(oldId, other, -1) - rank);
				if (other == pupil) {
					out.add("progress", row.get("progress"));
				}
				list.add(row);
			}
		}
		list.sort(Comparator.comparing(r -> -id(r, "progress")));
		out.add("studentList", gson.toJsonTree(list));
		return out;
	}

	private static JsonObject analysisList(JsonObject pupil) {
		List<JsonObject> taken = examsOf(pupil);
		JsonArray list = new JsonArray();
		for (int i = taken.size() - 1; i >= 0; i--) {
			JsonObject exam = result(pupil, taken.get(i));
			int oldId = i > 0 ? id(taken.get(i - 1), "examinationId") : 0;
			exam.addProperty("oldExaminationId", oldId);
			exam.add("progress", subject(pupil, -1, id(exam, "examinationId"), oldId).get("progress"));
			list.add(exam);
		}
		JsonObject out = new JsonObject();
		out.add("list", list);
		return out;
	}

	private static JsonObject analysisDetail(JsonObject pupil, int examId, int oldExamId) {
		int[] s = scores(examId, id(pupil, "studentId"));
		if (s == null) {
			throw new Refused("暂无该考试的成绩");
		}
		JsonObject out = result(pupil, exam(examId));
		JsonObject total = subject(pupil, -1, examId, oldExamId);
		out.add("totalRanking", total.get("ranking"));
		out.add("totalProgress", total.get("progress"));
		out.add("progress", total.get("progress"));
		out.addProperty("oldExaminationId", oldExamId);
		JsonArray subjects = new JsonArray();
		subjects.add(total);
		for (int i = 0; i < s.length; i++) {
			subjects.add(subject(pupil, i, examId, oldExamId));
		}
		out.add("subjectList", subjects);
		return out;
	}

	/** Takes PostManager.uploadFile's form: fields uid and password, then the file. */
	private static JsonObject myhead(String contentType, byte[] request) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		Map<String, String> fields = new HashMap<>();
		String form = new String(request, StandardCharsets.ISO_8859_1);
		for (String part : form.split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (split > 0 && name >= 0 && name < split) {
				String content = part.substring(split + 4);
				fields.put(part.substring(name + 6, part.indexOf('"', name + 6)),
						content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
			}
		}
		JsonObject parent = parent(Integer.parseInt(fields.get("uid")), fields.get("password"));
		if (fields.get("file") == null) {
			throw new Refused("没有上传图片");
		}
		String path = "/head/" + id(parent, "uid") + "-" + (heads.size() + 1) + ".png";
		heads.put(path, fields.get("file").getBytes(StandardCharsets.ISO_8859_1));
		parent.addProperty("head", path);
		JsonObject out = new JsonObject();
		out.addProperty("head", path);
		return out;
	}

	private static String md5(String text) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Client calls for the JSON endpoints of one API server, plus a multipart upload for the user's
 * head image. Each endpoint method builds a parameter map, logs it (passing any map that holds a
 * password through paramLog) and hands its JSON to sendPost. sendPost wraps that JSON in a signed
 * head/body envelope, gzips it and posts it through sendPostZip, then has validRequestParam check
 * the response's MD5 sign against its raw body text. Endpoint methods catch every exception and
 * return null, sendPostZip returns an empty string on failure, and uploadFile returns FAILURE.
 * Across calls the methods share only the static Gson instance and the constants.
 */
package com.fenmevio.service;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.fenmevio.util.ErrorCode;
import com.fenmevio.util.MD5;
import com.fenmevio.util.ServiceException;
import com.fenmevio.util.ZipUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PostManager {

    /**
     * Result codes as strings; uploadFile returns FAILURE when the URL is malformed or any I/O
     * step throws.
     */
    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";

    /**
     * One Gson shared by every static method to turn parameter maps into JSON; Gson instances are
     * thread-safe, so concurrent calls can share it.
     */
    private static Gson gson = new Gson();

    /**
     * 日志用的参数json，密码被隐藏
     */
    private static String paramLog(Map<String, Object> paramMap) {
        // Copies the map so that the masking only changes the log text; the caller's map still
        // carries the real password into the request. Only the exact key "password" is masked, so
        // a map without that key is logged unchanged.
        Map<String, Object> logMap = new HashMap<String, Object>(paramMap);
        if (logMap.containsKey("password")) {
            logMap.put("password", "***");
        }
        return gson.toJson(logMap);
    }

    /**
     * 登录方法
     */
    public static String Login(String id, String password) {
        // Stays null if anything in the try block throws, including a ServiceException from a
        // failed sign check, so to the caller null means failure of any kind.
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("id", id);
            paramMap.put("password", password);
            Log.i(TAG, "登录参数：" + paramLog(paramMap));
            // The body sent is just this map's JSON, for example {"id":"...","password":"..."};
            // key order follows HashMap and is not fixed, which the sign tolerates because it is
            // computed over this exact text.
            result = sendPost("http://api.example:8888/apistore/api/login.action", gson.toJson(paramMap));
            Log.i(TAG, "登录返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 注册方法
     *
     * @param id       手机号
     * @param password 密码
     * @param idcode   验证码
     */
    public static String regist(String id, String password, String idcode) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("id", id);
            paramMap.put("password", password);
            paramMap.put("idcode", idcode);
            Log.i(TAG, "注册参数：" + paramLog(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/reg.action", gson.toJson(paramMap));
            Log.i(TAG, "注册返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 手机验证码验证
     *
     * @param id       手机号
     * @param idcode   验证码
     */
    public static String idcodevf(String id, String idcode) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("id", id);
            paramMap.put("idcode", idcode);
            // This map holds no password, so it is logged directly with Gson instead of through
            // paramLog.
            Log.i(TAG, "手机验证码验证参数：" + gson.toJson(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/idcodevf.action", gson.toJson(paramMap));
            Log.i(TAG, "手机验证码验证返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取手机验证码
     *
     * @param id 手机号
     */
    public static String sendmsg(String id) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("id", id);
            Log.i(TAG, "获取手机验证码参数：" + gson.toJson(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/sendmsg.action", gson.toJson(paramMap));
            Log.i(TAG, "获取手机验证码返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 修改密码
     *
     * @param id       手机号
     * @param password 密码
     * @param idcode   验证码
     */
    public static String resetpwd(String id, String idcode, String password) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("id", id);
            paramMap.put("idcode", idcode);
            paramMap.put("password", password);
            Log.i(TAG, "密码重置参数：" + paramLog(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/resetpwd.action", gson.toJson(paramMap));
            Log.i(TAG, "密码重置返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 首页的广告条
     */
    public static String banner() {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            Log.i(TAG, "首页banner广告接口参数：" + gson.toJson(paramMap));
            // An empty map serializes to {}, so the envelope's body is an empty object.
            result = sendPost("http://api.example:8888/apistore/api/banner.action", gson.toJson(paramMap));
            Log.i(TAG, "首页banner广告接口返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 个人信息修改
     * uid:用户id
     * parentName:昵称
     * parentBirthday:生日
     * address:地址
     * usex：性别 -1 0 1
     */
    public static String mydetail(int uid, String password, String parentName, String parentBirthday, String address, int usex) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("uid", uid);
            paramMap.put("password", password);
            // Null string arguments leave their keys out of the map entirely, so only the fields
            // being changed are put into the request.
            if (parentName != null) {
                paramMap.put("parentName", parentName);
            }
            if (address != null) {
                paramMap.put("address", address);
            }
            if (parentBirthday != null) {
                paramMap.put("parentBirthday", parentBirthday);
            }
            // -1 marks usex as not given, and any other value is sent. Example: usex=-1 with only
            // address non-null sends uid, password and address.
            if (usex != -1) {
                paramMap.put("usex", usex);
            }
            Log.i(TAG, "会员个人信息修改参数：" + paramLog(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/mydetail.action", gson.toJson(paramMap));
            Log.i(TAG, "会员个人信息修改返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 个人信息修改
     * uid:用户id
     * parentName:昵称
     * parentBirthday:生日
     * address:地址
     * usex：性别 -1 0 1
     * studentId:学生id
     */
    public static String mydetail(int uid, String password, String parentName, String parentBirthday, String address, int usex, int studentId) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("uid", uid);
            paramMap.put("password", password);
            // Unlike the six-argument overload, this one sends studentId on every call.
            paramMap.put("studentId", studentId);
            if (parentName != null) {
                paramMap.put("parentName", parentName);
            }
            if (address != null) {
                paramMap.put("address", address);
            }
            if (parentBirthday != null) {
                paramMap.put("parentBirthday", parentBirthday);
            }
            if (usex != -1) {
                paramMap.put("usex", usex);
            }
            Log.i(TAG, "会员个人信息修改参数：" + paramLog(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/mydetail.action", gson.toJson(paramMap));
            Log.i(TAG, "会员个人信息修改返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 分数榜
     * uid:用户id
     * password：用户密码
     * studentId:学生id
     * gradeId:年级班级id
     * classId: 班级id
     * exaId：考试id
     */
    public static String scoreList(int uid, String password, int studentId, int gradeId, int classId, int exaId) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("uid", uid);
            paramMap.put("password", password);
            paramMap.put("studentId", studentId);
            paramMap.put("gradeId", gradeId);
            paramMap.put("classId", classId);
            paramMap.put("exaId", exaId);

            Log.i(TAG, "分数榜参数：" + paramLog(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/scoreList.action", gson.toJson(paramMap));
            Log.i(TAG, "分数榜返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 分数详情接口
     * studentId: 学生id
     * examinationId：考试id
     * classId：班级id
     */
    public static String scoreDetail(int uid, String password, int studentId, int examinationId, int classId) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("uid", uid);
            paramMap.put("password", password);
            paramMap.put("studentId", studentId);
            paramMap.put("examinationId", examinationId);
            paramMap.put("classId", classId);
            Log.i(TAG, "分数榜详情参数：" + paramLog(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/scoreDetail.action", gson.toJson(paramMap));
            Log.i(TAG, "分数榜详情返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 进步榜初始化接口
     * uid:用户id
     * password:用户密码
     * studentId:学生id
     */
    public static String initialProgressList(int uid, String password, int studentId) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("uid", uid);
            paramMap.put("password", password);
            paramMap.put("studentId", studentId);
            Log.i(TAG, "进步榜（初始化接口）参数：" + paramLog(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/initialProgressList.action", gson.toJson(paramMap));
            Log.i(TAG, "进步榜（初始化接口）返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 进步榜
     * uid:用户id
     * password:用户密码
     * studentId:学生id
     * gradeId:年级班级id
     * classId: 班级id
     * firstexaId：前考试id
     * SecondexaId：后考试id
     */
    public static String progressList(int uid, String password, int studentId, int gradeId, int classId, int firstexaId, int SecondexaId) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("uid", uid);
            paramMap.put("password", password);
            paramMap.put("studentId", studentId);
            paramMap.put("gradeId", gradeId);
            paramMap.put("classId", classId);
            paramMap.put("firstexaId", firstexaId);
            // The key keeps the capital S of the parameter; the server receives exactly this key,
            // so renaming it changes the request.
            paramMap.put("SecondexaId", SecondexaId);

            Log.i(TAG, "进步榜（查询接口）参数：" + paramLog(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/progressList.action", gson.toJson(paramMap));
            Log.i(TAG, "进步榜（查询接口）返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 自我分析
     * uid:用户id
     * password：密码
     * studentId:学生id
     * gradeId:年级班级id
     * classId: 班级id
     */
    public static String analysisList(int uid, String password, int studentId, int gradeId, int classId) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("uid", uid);
            paramMap.put("password", password);
            paramMap.put("studentId", studentId);
            paramMap.put("gradeId", gradeId);
            paramMap.put("classId", classId);
            Log.i(TAG, "自我分析参数：" + paramLog(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/analysisList.action", gson.toJson(paramMap));
            Log.i(TAG, "自我分析返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 自我详情
     * uid:用户id
     * password：密码
     * studentId: 学生id
     * classId:班级id
     * examinationId: 考试1id
     * oldExaminationId: 考试2id
     */
    public static String analysisDetail(int uid, String password, int studentId, int classId, int examinationId, int oldExaminationId) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("uid", uid);
            paramMap.put("password", password);
            paramMap.put("studentId", studentId);
            paramMap.put("classId", classId);
            paramMap.put("examinationId", examinationId);
            paramMap.put("oldExaminationId", oldExaminationId);
            Log.i(TAG, "自我详情参数：" + paramLog(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/analysisDetail.action", gson.toJson(paramMap));
            Log.i(TAG, "自我详情返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * app版本更新接口
     */
    public static String update(String type) {
        String result = null;
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("type", type);
            Log.i(TAG, "app更新接口参数：" + gson.toJson(paramMap));
            result = sendPost("http://api.example:8888/apistore/api/update.action", gson.toJson(paramMap));

            Log.i(TAG, "app更新接口返回：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发送post请求，并验证参数sign合法性
     *
     * @param param 变量体的json字符串
     */
    public static String sendPost(String url, String param) throws ServiceException {
        // sendPostZip catches its own exceptions and returns "" when it fails. An empty string has
        // no "body":{ in it, so validRequestParam rejects it with bodyContentError, and a network
        // failure reaches the caller as a ServiceException.
        String jsonStr = sendPostZip(url, param);
        validRequestParam(jsonStr);
        return jsonStr;
    }

    /**
     * 验证签名 的合法性
     *
     * @param gbkStr 解析后的json字符串
     */
    private static void validRequestParam(String gbkStr) throws ServiceException {
        // A new ObjectMapper per call; any IOException from parsing is turned into the same
        // bodyContentError below.
        ObjectMapper mapper = new ObjectMapper();
        try {
            JsonNode jsonNode = mapper.readTree(gbkStr);
            // The sign is checked over the raw response text, not over a re-serialized node,
            // because re-serializing could reorder keys or change spacing and so change the MD5.
            int bodyIndex = gbkStr.indexOf("\"body\":{");
            if (bodyIndex == -1) {
                throw new ServiceException(ErrorCode.bodyContentError[0], ErrorCode.bodyContentError[1]);
            }
            // bodyIndex + 7 lands on the '{' after "body": (the searched text is 8 characters
            // long), and dropping the final character removes the envelope's closing brace.
            // Example: {"head":{...},"body":{"a":1}} yields {"a":1}. This holds only when body is
            // the last member and the text ends exactly at the outer brace.
            String bodyStr = gbkStr.substring(bodyIndex + 7, gbkStr.length() - 1);
            // Must be the same salt string that sendPostZip appends when signing requests, or no
            // response will match.
            String signValid = MD5.getMD5(bodyStr + "YOUR_SIGN_SALT");
            JsonNode headNode = jsonNode.get("head");
            int errorCode = headNode.get("error_code").asInt();
            // The sign is compared only when error_code is 0; responses that carry an error code
            // are returned to the caller without a sign check.
            if (errorCode == 0) {
                String sign = headNode.get("sign").textValue();
                if (!sign.equals(signValid)) {
                    throw new ServiceException(ErrorCode.SIGNERROR[0], ErrorCode.SIGNERROR[1]);
                }
            }
        } catch (IOException e) {
            throw new ServiceException(ErrorCode.bodyContentError[0], ErrorCode.bodyContentError[1]);
        }
    }

    private static final String TAG = "PostManager";
    /**
     * 10,000 ms, applied to both connect and read in sendPostZip and uploadFile.
     */
    private static final int TIME_OUT = 10 * 1000; // 超时时间
    /**
     * Only sent as the Charset request header in uploadFile; other text encodings are named
     * literally where they are used.
     */
    private static final String CHARSET = "utf-8"; // 设置编码

    /**
     * 发送post请求，主体为压缩后的二进制流
     *
     * @param param 变量体的json字符串
     */
    public static String sendPostZip(String url, String param) {
        String result = "";
        OutputStream os = null;
        InputStream is = null;
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            // The body is gzip bytes rather than plain JSON, hence the octet-stream content type.
            conn.setRequestProperty("Content-Type", "application/octet-stream;charset=UTF-8");
            // 设置超时
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            // Enabling output makes the URLConnection for an http URL send a POST; the request is
            // sent once the output stream is written and the response is read.
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流

            os = conn.getOutputStream();
            // The sign covers exactly the param text that is spliced after "body": below, which
            // mirrors what validRequestParam recomputes for responses.
            String sign = MD5.getMD5(param + "YOUR_SIGN_SALT");
            // Apart from sign, the head values are fixed in the code. param is inserted without
            // escaping, so it must already be a JSON object for the envelope to be valid JSON.
            String requestParam = "{" +
                    "\"head\":{" +
                    "\"appid\":1000," +
                    "\"platform\":2," +
                    "\"width\":640," +
                    "\"height\":480," +
                    "\"term_id\":\"abcdefgsdfs\"," +
                    "\"command_id\":1000," +
                    "\"timestamp\":123456," +
                    "\"app_key\":\"YOUR_APP_KEY\"," +
                    "\"sign\":\"" + sign + "\"" +
                    "}," +
                    "\"body\":" + param +
                    "}";
            // getBytes() without a charset uses the platform default, which is UTF-8 on Android.
            byte[] compressed = ZipUtil.gzip(requestParam.getBytes());
            // 发送请求参数
            os.write(compressed);
            // 清除缓冲区
            os.flush();

            // 接受返回值
            int outLen = conn.getContentLength();
            is = conn.getInputStream();
            // outLen comes from the Content-Length header and is -1 when the server sends none; it
            // is passed on to ZipUtil.unGzip unchanged.
            byte[] utf8Str = ZipUtil.unGzip(is, outLen);
            result = new String(utf8Str, "UTF-8");
        } catch (Exception e) {
            // Any failure (bad URL, timeout, gzip error, non-UTF-8 handling) is only printed, and
            // result keeps its initial "" value.
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not the request succeeded; a failure while
            // closing is only printed and does not change the result.
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 提交修改头像信息
     *
     * @param password
     * @param uid
     * @param file
     */
    public static String uploadFile(String password, String uid, File file) {
        //webUrl
        String RequestURL = "http://api.example:8888/apistore/api/myhead.action";
        // A new random boundary is made on each call; it separates the parts and must not occur
        // inside the uid, password or file bytes.
        String BOUNDARY = "------" + UUID.randomUUID().toString();
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        // 参数
        Log.i(TAG, "上传图片参数：password " + "***" + "uid" + uid + "file.getPath()" + (file != null ? file.getPath() : null));
        try {
            URL url = new URL(RequestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The boundary is announced in the Content-Type header; the body uses it with two
            // leading dashes, and the closing delimiter adds two trailing dashes.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            StringBuffer begin = new StringBuffer();
            String end = "\r\n--" + BOUNDARY + "--\r\n";

            OutputStream outputStream = conn.getOutputStream(); // 获取数据输出流，写Post正文

            // Builds the uid and password parts. The text ends on a bare boundary line without a
            // CRLF, and the next write supplies the CRLF that begins the following part or the
            // closing delimiter.
            begin.append("--" + BOUNDARY);
            begin.append("\r\n");
            begin.append("Content-Disposition: form-data; name=\"");
            begin.append("uid\"");
            begin.append("\r\n");
            begin.append("\r\n");
            begin.append(uid);
            begin.append("\r\n");
            begin.append("--" + BOUNDARY);
            begin.append("\r\n");
            begin.append("Content-Disposition: form-data; name=\"");
            begin.append("password\"");
            begin.append("\r\n");
            begin.append("\r\n");
            begin.append(password);
            begin.append("\r\n");
            begin.append("--" + BOUNDARY);
            outputStream.write(begin.toString().getBytes("utf-8"));
            // With no file, only the uid and password parts are sent, followed by the closing
            // delimiter.
            if (file != null) {
                StringBuffer fileMsg = new StringBuffer();
                fileMsg.append("\r\n");
                fileMsg.append("Content-Disposition: form-data; name=\"file\";");
                fileMsg.append("filename=\"");
                fileMsg.append(file.getName() + "\"");
                fileMsg.append("\r\n");
                fileMsg.append("Content-Type:application/octet-stream");
                fileMsg.append("\r\n\r\n");
                outputStream.write(fileMsg.toString().getBytes("utf-8"));
                DataInputStream dis = new DataInputStream(new FileInputStream(file));
                try {
                    // The whole file is held in one array sized from file.length(), and the number
                    // of bytes written is the count returned by a single read.
                    byte[] bufferOut = new byte[(int) file.length()];
                    int bytes = dis.read(bufferOut);
                    outputStream.write(bufferOut, 0, bytes);
                } finally {
                    dis.close();
                }
            }
            // Closing the output stream finishes the request body before the response is read.
            outputStream.write(end.getBytes("utf-8"));
            outputStream.flush();
            outputStream.close();
            String strResponse = "";

            // For HTTP error statuses HttpURLConnection throws an IOException here, so the method
            // then falls through to FAILURE.
            InputStream inputStream = conn.getInputStream(); // 获取响应输入流
            // InputStreamReader without a charset decodes the response with the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            String strLine;
            while ((strLine = reader.readLine()) != null) {
                // Each line gets a "\n" appended, so a non-empty response always ends with a
                // newline even if the server's did not.
                strResponse += strLine + "\n";
            }
            reader.close();
            Log.i(TAG, "上传图片返回：strResponse " + strResponse);
            return strResponse;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a MalformedURLException or IOException was printed; a successful
        // upload returns the server's text from inside the try block.
        return FAILURE;
    }
}

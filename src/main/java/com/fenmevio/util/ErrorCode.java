/*
 * Error pairs: index 0 is a code string, index 1 the text shown to users.
 */
package com.fenmevio.util;

/**
 * 错误码：{code, message}
 */
public class ErrorCode {
	public static final String[] bodyContentError = { "1001", "返回内容缺少body" };
	public static final String[] SIGNERROR = { "1002", "返回内容签名错误" };
	public static final String[] REQUESTERROR = { "1003", "请求失败，请稍后重试" };
}

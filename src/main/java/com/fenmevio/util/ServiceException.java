/*
 * Checked exception that carries a code string next to its message; toString prints both.
 */
package com.fenmevio.util;

/**
 * 接口返回内容不合法
 */
public class ServiceException extends Exception {
	private String code;

	public ServiceException(String code, String message) {
		super(message);
		this.code = code;
	}

	@Override
	public String toString() {
		// Prints as ServiceException[code]: message. There is no getter for code, so this is its
		// only output.
		return "ServiceException[" + code + "]: " + getMessage();
	}
}

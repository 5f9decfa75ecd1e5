/*
 * Gson target for the "head" object that each shown request checks before it reads "body".
 */
package com.fenmevio.bean;

/**
 * 接口返回的head：error_code为0表示成功，否则error_msg为错误信息
 */
public class ResultHead {
	int error_code;
	String error_msg;

	public int getError_code() {
		return error_code;
	}

	public String getError_msg() {
		return error_msg;
	}
}

package com.fenmevio;

/**
 * 自动生成 不要编辑
 */
 public final class BuildConfig {
	public final static boolean DEBUG = true;
}

/*
 * Holds a static, mutable set of Activity instances shared across the app.
 */
package com.fenmevio.util;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * 系统工具：记录当前存活的界面
 */
public class SystemTool {
	public static Set<Activity> activitySet = new HashSet<Activity>();
}

/*
 * Stores one string in a private preferences file named by the caller; every method reads or
 * writes the same key held in name, which nothing here reassigns.
 */
package com.fenmevio.db;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {
	private SharedPreferences sp = null;
	private String name = "";

	public MySharedPreferences(Context activity, String db_name) {
		sp = activity.getSharedPreferences(db_name, Context.MODE_PRIVATE);
	}

	public boolean dataExists() {
		return !sp.getString(name, "").equals("");
	}

	public void setData(String value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(name, value);
		editor.commit();
	}

	public String getData() {
		return sp.getString(name, "");
	}
}

/*
 * Parent account data filled by Gson from the login response body, then saved whole as JSON and
 * read back by each screen that needs it. The uid and password have only getters; MineFragment
 * sends both with each profile request. The profile fields and the selected pupil have setters,
 * and each shown use of a setter is followed by re-serializing the whole object into storage.
 */
package com.fenmevio.bean;

import java.util.List;

/**
 * 登录的家长：保存在MySharedPreferences("login")中，mSelectStudent为当前选中的学生
 */
public class Login {
	int uid;
	String password;// MD5后的密码
	String parentName;// 昵称
	String parentBirthday;// 生日
	String address;// 地址
	/**
	 * Used directly as an index into MineFragment's three-entry sexlist, so a value outside 0 to 2
	 * throws there.
	 */
	int usex;// 性别：1男 0女 2保密
	String head;// 头像路径
	/**
	 * LoginActivity reads element 0 right after parsing, so an empty or absent list makes the
	 * login fail with the generic request error.
	 */
	List<Student> student_list;
	/**
	 * Set by LoginActivity after parsing and saved with the rest; MineFragment and ZWFXFragment
	 * read it without a null check.
	 */
	Student mSelectStudent;

	public int getUid() {
		return uid;
	}

	public String getPassword() {
		return password;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getParentBirthday() {
		return parentBirthday;
	}

	public void setParentBirthday(String parentBirthday) {
		this.parentBirthday = parentBirthday;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getUsex() {
		return usex;
	}

	public void setUsex(int usex) {
		this.usex = usex;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public List<Student> getStudent_list() {
		return student_list;
	}

	public Student getmSelectStudent() {
		return mSelectStudent;
	}

	public void setmSelectStudent(Student mSelectStudent) {
		this.mSelectStudent = mSelectStudent;
	}
}

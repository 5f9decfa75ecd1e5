/*
 * Read-only progress-ranking result: one pupil's name and rank change, plus a list of pupils.
 */
package com.fenmevio.bean;

import java.util.List;

/**
 * 进步榜：学生姓名、进步名次和同年级学生列表
 */
public class Up {
	String studentName;
	int progress;// 进步名次
	List<Student> studentList;

	public String getStudentName() {
		return studentName;
	}

	public int getProgress() {
		return progress;
	}

	public List<Student> getStudentList() {
		return studentList;
	}
}

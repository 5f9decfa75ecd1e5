/*
 * Read-only holder for one pupil's result in one exam: the total, the rank, the exam's id, date
 * and name, plus a list of pupils and a list of per-subject results. With no setters or
 * constructor, the fields are filled only by reflection-based parsing such as Gson.
 */
package com.fenmevio.bean;

import java.util.List;

/**
 * 分数榜：学生的总分、排名，所在考试，同年级学生列表或各科成绩
 */
public class Score {
	String studentName;
	String totalPoints;// 总分
	int ranking;// 排名
	int examinationId;// 考试Id
	String examinationDate;// 考试日期
	String examinationName;// 考试名称
	List<Student> studentList;
	List<Subject> subjectList;

	public String getStudentName() {
		return studentName;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	public int getRanking() {
		return ranking;
	}

	public int getExaminationId() {
		return examinationId;
	}

	public String getExaminationDate() {
		return examinationDate;
	}

	public String getExaminationName() {
		return examinationName;
	}

	public List<Student> getStudentList() {
		return studentList;
	}

	public List<Subject> getSubjectList() {
		return subjectList;
	}
}

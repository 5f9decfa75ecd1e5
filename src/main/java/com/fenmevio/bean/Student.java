/*
 * Plain data holder for one student's row in an exam listing, with name, class, birthday, total
 * score, rank, progress and three ids (studentId, studentGradeId, exaId); each accessor reads or
 * assigns its field with no checks.
 */
package com.fenmevio.bean;

public class Student {
	String className;
	String birthday;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getStudentGradeId() {
		return studentGradeId;
	}

	public void setStudentGradeId(int studentGradeId) {
		this.studentGradeId = studentGradeId;
	}

	public int getExaId() {
		return exaId;
	}

	public void setExaId(int exaId) {
		this.exaId = exaId;
	}

	/**
	 * The total score is kept as a String, as in Examination.totalPoints, so no numeric conversion
	 * happens here.
	 */
	String totalPoints;
	int ranking;
	int studentGradeId;
	int studentId;
	String studentName;
	int progress;

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Declared apart from the other fields; like every int field here it reads 0 until set.
	 */
	int exaId;
}

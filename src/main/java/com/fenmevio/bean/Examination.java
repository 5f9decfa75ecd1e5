/*
 * Plain data holder for one exam result; every getter returns its field as stored and every setter
 * assigns it with no checks, and subjectList is kept by reference, so later changes a caller makes
 * to the passed list show through getSubjectList.
 */
package com.fenmevio.bean;

import java.util.List;

/**
 * One exam's result: totals, ranking, progress and per-subject list. Fields have package access,
 * so code in com.fenmevio.bean can set them without setters.
 */
public class Examination {
	int examinationId;// 考试Id
	String examinationDate;// 考试日期
	String totalPoints;// 考试总分
	int totalRanking;// 总排名
	int totalProgress;// 总进步
	int progress;// 进步名次
	int oldExaminationId;// 对比考试id
	String examinationName;// 考试名称
	/**
	 * Null until setSubjectList is called; getSubjectList returns this same list object, not a
	 * copy.
	 */
	List<Subject> subjectList;

	public String getExaminationDate() {
		return examinationDate;
	}

	public void setExaminationDate(String examinationDate) {
		this.examinationDate = examinationDate;
	}

	public int getTotalRanking() {
		return totalRanking;
	}

	public void setTotalRanking(int totalRanking) {
		this.totalRanking = totalRanking;
	}

	public int getTotalProgress() {
		return totalProgress;
	}

	public void setTotalProgress(int totalProgress) {
		this.totalProgress = totalProgress;
	}

	public List<Subject> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(List<Subject> subjectList) {
		this.subjectList = subjectList;
	}

	public String getExaminationName() {
		return examinationName;
	}

	public void setExaminationName(String examinationName) {
		this.examinationName = examinationName;
	}

	public int getExaminationId() {
		return examinationId;
	}

	public void setExaminationId(int examinationId) {
		this.examinationId = examinationId;
	}

	public int getOldExaminationId() {
		return oldExaminationId;
	}

	public void setOldExaminationId(int oldExaminationId) {
		this.oldExaminationId = oldExaminationId;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}

	/**
	 * Reads the separate ranking field, not totalRanking; the two are set independently and
	 * nothing here keeps them in step.
	 */
	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Reads 0 until set, like every other int field in this class.
	 */
	int ranking;

}

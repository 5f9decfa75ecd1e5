/*
 * Read-only per-subject result; StuFSBDetailListAdapter shows its name, score and rank, and the
 * score stays a String so it is displayed unchanged.
 */
package com.fenmevio.bean;

/**
 * 一门科目的成绩：分数、排名、进步名次；type为1时突出显示
 */
public class Subject {
	String subjectName;// 科目名称
	String totalPoints;// 分数
	int ranking;// 排名
	int progress;// 进步名次
	int type;

	public String getSubjectName() {
		return subjectName;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	public int getRanking() {
		return ranking;
	}

	public int getProgress() {
		return progress;
	}

	public int getType() {
		return type;
	}
}

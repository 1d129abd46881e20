package com.bridetra.platform.model;

/**
 * A question of the FAQ and its answer.
 */
public class FaqItem {

	/**
	 * Both fields stay null unless they are set by reflection.
	 */
	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}

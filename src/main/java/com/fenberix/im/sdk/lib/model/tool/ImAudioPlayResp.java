/*
 * Audio play reply fixed at construction with its result code, message and file path, which
 * toString prints in that order.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * Audio play reply.
 */
public class ImAudioPlayResp {

	private int result;
	private String msg;
	private String filePath;

	public ImAudioPlayResp(int result, String msg, String filePath) {
		this.result = result;
		this.msg = msg;
		this.filePath = filePath;
	}

	@Override
	public String toString() {
		return "ImAudioPlayResp [result=" + result + ", msg=" + msg + ", filePath=" + filePath + "]";
	}
}

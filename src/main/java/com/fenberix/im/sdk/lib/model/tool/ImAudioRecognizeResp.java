/*
 * Speech recognition reply fixed at construction: result code, message, file id, recognized text
 * and file path.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * Speech recognition reply.
 */
public class ImAudioRecognizeResp {

	private int result;
	private String msg;
	private String fileId;
	/**
	 * Kept apart from the int result: result is the status code, while result_text holds a string
	 * and prints under its own label.
	 */
	private String result_text;
	private String filePath;

	public ImAudioRecognizeResp(int result, String msg, String fileId, String result_text, String filePath) {
		this.result = result;
		this.msg = msg;
		this.fileId = fileId;
		this.result_text = result_text;
		this.filePath = filePath;
	}

	@Override
	public String toString() {
		return "ImAudioRecognizeResp [result=" + result + ", msg=" + msg + ", fileId=" + fileId
				+ ", result_text=" + result_text + ", filePath=" + filePath + "]";
	}
}

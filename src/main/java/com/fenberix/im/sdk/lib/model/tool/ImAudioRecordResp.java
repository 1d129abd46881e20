/*
 * Audio record reply fixed at construction, holding the result code, the message and the file id
 * of the recording, all printed by toString.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * Audio record reply.
 */
public class ImAudioRecordResp {

	private int result;
	private String msg;
	private String fileId;

	public ImAudioRecordResp(int result, String msg, String fileId) {
		this.result = result;
		this.msg = msg;
		this.fileId = fileId;
	}

	@Override
	public String toString() {
		return "ImAudioRecordResp [result=" + result + ", msg=" + msg + ", fileId=" + fileId + "]";
	}
}

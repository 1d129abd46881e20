/*
 * File upload reply fixed at construction with result, message, file name, file id and a percent
 * value. Unlike DownloadFileResp it has no setters and no getResult, so nothing changes after the
 * constructor runs.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * File upload reply.
 */
public class ImUploadFileResp {

	private int result;
	private String msg;
	private String filename;
	private String fileid;
	private int percent;

	public ImUploadFileResp(int result, String msg, String filename, String fileid, int percent) {
		this.result = result;
		this.msg = msg;
		this.filename = filename;
		this.fileid = fileid;
		this.percent = percent;
	}

	@Override
	public String toString() {
		return "ImUploadFileResp [result=" + result + ", msg=" + msg + ", filename=" + filename
				+ ", fileid=" + fileid + ", percent=" + percent + "]";
	}
}

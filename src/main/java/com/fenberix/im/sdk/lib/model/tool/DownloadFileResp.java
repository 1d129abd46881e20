/*
 * File download reply filled through setters: result, message, file name, file id and a percent
 * value, all printed by toString.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * File download reply.
 */
public class DownloadFileResp {

	private int result;
	private String msg;
	private String filename;
	private String fileid;
	/**
	 * Stored as given with no range check; it reads 0 until setPercent runs.
	 */
	private int percent;

	/**
	 * The one getter here, so callers can branch on the result code; the other fields have no
	 * getter.
	 */
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	@Override
	public String toString() {
		return "DownloadFileResp [result=" + result + ", msg=" + msg + ", filename=" + filename
				+ ", fileid=" + fileid + ", percent=" + percent + "]";
	}
}

/*
 * Cache file reply filled through setters, holding result, message, a URL and a local file path.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * Cache file reply.
 */
public class GetCacheFileResp {

	private int result;
	private String msg;
	private String url;
	private String filepath;

	/**
	 * result is the only field with a getter; url and filepath are written by their setters and
	 * otherwise appear just in toString.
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

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	@Override
	public String toString() {
		return "GetCacheFileResp [result=" + result + ", msg=" + msg + ", url=" + url
				+ ", filepath=" + filepath + "]";
	}
}

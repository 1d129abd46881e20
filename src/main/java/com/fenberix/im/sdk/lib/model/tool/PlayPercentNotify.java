/*
 * Playback progress notice filled by setters: a percent value and an ext string, which read 0 and
 * null until set.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * Playback progress notification.
 */
public class PlayPercentNotify {

	private int percent;
	private String ext;

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "PlayPercentNotify [percent=" + percent + ", ext=" + ext + "]";
	}
}

/*
 * Recording volume notice filled by setters: an ext string and a volume value, which read null and
 * 0 until set.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * Recording volume notification.
 */
public class RecordVolumeNotify {

	private String ext;
	private int volume;

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	@Override
	public String toString() {
		return "RecordVolumeNotify [ext=" + ext + ", volume=" + volume + "]";
	}
}

package com.bridetra.platform.ui.util;

/**
 * Where the platform's screens stand: closed, and whether the game is in the foreground again.
 */
public class ActivityStateManager {

	/**
	 * The one instance, built when the class loads.
	 */
	private static final ActivityStateManager INSTANCE = new ActivityStateManager();

	/**
	 * Both flags start false and are only written here.
	 */
	private boolean closed;
	private boolean foreground;

	public static ActivityStateManager getInstance() {
		return INSTANCE;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}
}

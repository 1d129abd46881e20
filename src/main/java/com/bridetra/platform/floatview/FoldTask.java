package com.bridetra.platform.floatview;

/**
 * Folds the icon to the edge it sits on.
 */
class FoldTask implements Runnable {
	/**
	 * Posted by FadeEndListener after its delay and kept in pendingTasks.
	 */
	final DKFloatWindow owner;

	FoldTask(DKFloatWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.isFolded = true;
		owner.showEdgeIcon();
	}
}

package com.bridetra.platform.floatview;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the window with the finger. A press that moves no more than DRAG_THRESHOLD is a tap and
 * goes to iconClickListener; a drag ends by snapping the window to the nearest screen edge. The
 * window's gravity is LEFT, so x counts from the left edge and y from the middle of the screen.
 */
class DragListener implements View.OnTouchListener {
	final DKFloatWindow owner;
	DragListener(DKFloatWindow owner) {
		this.owner = owner;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.touchStartX = event.getRawX();
			owner.touchStartY = event.getRawY();
			// This is the touch point inside the view. It is subtracted during the drag so the
			// grabbed spot stays under the finger.
			owner.downX = (int) event.getX();
			owner.downY = (int) event.getY();
			owner.isDragging = false;
			// An unfolded icon stops its timers and animations at touch, so it cannot fold or
			// slide while held.
			if (!owner.isFolded) {
				owner.cancelPendingTasks();
				owner.cancelAnimations();
				owner.rebuildWindow();
			}
			// Not consumed, so the view still sees the press for the long click.
			return false;
		case MotionEvent.ACTION_MOVE:
			owner.touchX = event.getRawX();
			owner.touchY = event.getRawY();
			// A drag starts only after the finger moves beyond DRAG_THRESHOLD on either axis. A
			// folded icon is unfolded at that moment.
			if (!owner.isDragging && owner.draggable
					&& (Math.abs(owner.touchX - owner.touchStartX) > owner.DRAG_THRESHOLD
					|| Math.abs(owner.touchY - owner.touchStartY) > owner.DRAG_THRESHOLD)) {
				owner.isDragging = true;
				owner.cancelPendingTasks();
				owner.cancelAnimations();
				if (owner.isFolded) {
					owner.isFolded = false;
					owner.rebuildWindow();
				}
			}
			if (owner.isDragging) {
				// Example: rawX 300 and downX 20 give x 280. With rawY 500, downY 20,
				// statusBarHeight 50 and offsetY -590, y comes to -160.
				owner.windowParams.x = (int) owner.touchX - owner.downX;
				owner.windowParams.y = (int) owner.touchY - owner.downY - owner.statusBarHeight
						+ offsetY();
				owner.windowManager.updateViewLayout(owner.rootLayout, owner.windowParams);
			}
			break;
		case MotionEvent.ACTION_UP:
			// An unfolded icon is set back to its idle look before the tap is handled.
			if (!owner.isDragging) {
				if (!owner.isFolded) {
					owner.showIdleIcon();
				}
				owner.iconClickListener.onClick(v);
			} else {
				snapToEdge();
			}
			break;
		default:
			break;
		}
		// Events are consumed only while dragging, so the view's own click and long-click handling
		// sees taps but not drags.
		return owner.isDragging;
	}

	/**
	 * Added to a y counted from the top of the app's area to get the window's y.
	 */
	@SuppressWarnings("deprecation")
	private int offsetY() {
		// Example: an icon height of 100 and an area height of 1280 give (100 - 1280) / 2 = -590.
		// Integer division truncates odd results toward zero.
		return (owner.iconParams.height - (owner.display.getHeight() - owner.statusBarHeight)) / 2;
	}

	@SuppressWarnings("deprecation")
	private void snapToEdge() {
		int width = owner.iconParams.width;
		int height = owner.iconParams.height;
		int areaWidth = owner.display.getWidth();
		int areaHeight = owner.display.getHeight() - owner.statusBarHeight;
		int offsetY = offsetY();
		int left = owner.windowParams.x;
		int top = owner.windowParams.y - offsetY;
		// Distances to the left, top, right and bottom edges: edgePosition 1 to 4.
		int[] distances = { left, top, areaWidth - width - left, areaHeight - height - top };
		int edge = 0;
		for (int i = 1; i < distances.length; i++) {
			// A strict < keeps the first edge on a tie, in the order left, top, right, bottom.
			if (distances[i] < distances[edge]) {
				edge = i;
			}
		}
		owner.edgePosition = edge + 1;
		switch (owner.edgePosition) {
		case 1:
			owner.edgeAnimator = ValueAnimator.ofInt(left, 0);
			owner.edgeAnimator.addUpdateListener(new SnapXListener(this));
			break;
		case 2:
			owner.edgeAnimator = ValueAnimator.ofInt(top, 0);
			owner.edgeAnimator.addUpdateListener(new SnapYListener(this, offsetY));
			break;
		case 3:
			owner.edgeAnimator = ValueAnimator.ofInt(left, areaWidth - width);
			owner.edgeAnimator.addUpdateListener(new SnapXListener(this));
			break;
		default:
			owner.edgeAnimator = ValueAnimator.ofInt(top, areaHeight - height);
			owner.edgeAnimator.addUpdateListener(new SnapYListener(this, offsetY));
			break;
		}
		owner.edgeAnimator.setDuration(200L);
		owner.edgeAnimator.start();
		// These are set as the animation starts, not when it ends.
		owner.isSnapped = true;
		owner.showIdleIcon();
		owner.restartHideTimer();
	}

	static class SnapXListener implements ValueAnimator.AnimatorUpdateListener {
		final DragListener owner;
		SnapXListener(DragListener owner) {
			this.owner = owner;
		}
		@Override
		public void onAnimationUpdate(final ValueAnimator animation) {
			// The animator must produce Integer values or this cast fails. Each frame moves the window
			// itself, not the view inside it.
			int animatedValue = (int) animation.getAnimatedValue();
			owner.owner.windowParams.x = animatedValue;
			owner.owner.windowManager.updateViewLayout(owner.owner.rootLayout, owner.owner.windowParams);
		}
	}

	/**
	 * Animated values count from the top of the area. Adding offsetY turns them back into the
	 * window's centered y.
	 */
	static class SnapYListener implements ValueAnimator.AnimatorUpdateListener {
		final DragListener owner;
		private final int offsetY;
		SnapYListener(DragListener owner, int offsetY) {
			this.owner = owner;
			this.offsetY = offsetY;
		}
		@Override
		public void onAnimationUpdate(final ValueAnimator animation) {
			int animatedValue = (int) animation.getAnimatedValue();
			// offsetY is added to every animated value. For example, a value of 100 with offsetY 25
			// puts the window at y = 125.
			owner.owner.windowParams.y = animatedValue + offsetY;
			owner.owner.windowManager.updateViewLayout(owner.owner.rootLayout, owner.owner.windowParams);
		}
	}
}

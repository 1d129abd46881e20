/*
 * Manages a floating icon drawn in its own window above the host app. createWindow builds a
 * RelativeLayout root holding one ImageView and adds it to the WindowManager; later calls swap
 * that image between idle, pressed, edge, hint and visitor looks. loadConfig supplies the user
 * type and the shared static config that createWindow and refresh read before choosing images.
 * Animations are kept in animators and most delayed Runnables in pendingTasks, so that
 * cancelAnimations and cancelPendingTasks, which several state changes call first, can stop them.
 * destroy removes the window and unregisters the broadcast receiver that init registers.
 */
package com.bridetra.platform.floatview;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.platformsdk.BDPlatformUser;
import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.model.FloatWindowInfo;
import com.bridetra.platform.stat.StatisticsManager;
import com.bridetra.platform.ui.DKContainerActivity;
import com.bridetra.platform.ui.util.DKDialogUtil;
import com.bridetra.platform.util.ContextHolder;
import com.bridetra.platform.util.DisplayUtil;
import com.bridetra.platform.util.DKLog;
import com.bridetra.platform.util.PreferenceUtil;
import com.bridetra.platform.view.common.BaseFloatView;
import com.bridetra.platform.view.common.BubblePopup;

import java.util.ArrayList;

import obverix.omlib.ResourceUtil;

@SuppressLint("NewApi")
public class DKFloatWindow extends BaseFloatView {

	static final String TAG = DKFloatWindow.class.getSimpleName();
	private TextView bubbleContent;
	private TextView bubbleClose;
	private TextView bubbleGo;

	String token;
	/**
	 * Shared by every instance. While it is null, loadConfig, refresh and createWindow keep the
	 * fields they would otherwise copy from it.
	 */
	public static FloatWindowInfo config;

	// 是否显示提示红点
	boolean hasHint = false;

	/**
	 * Most recent animator started by animateProperty; each one is also stored in animators, which
	 * is the list cancelAnimations walks.
	 */
	private ObjectAnimator currentAnimator;

	TextView badgeView;

	String gameExtra;
	String gameVersion;
	String gameIcon;
	String gameName;
	/**
	 * Copied from config in loadConfig; openContainerUrl resets it to 0.
	 */
	int actionCode = 0;
	String packageName;
	/**
	 * Read by BubbleActionListener: "2" opens adUrl in the container activity, "3" launches or
	 * downloads packageName, and other values only dismiss the bubble.
	 */
	String adAction;
	String adUrl;
	String downloadUrl;
	private String bubbleType;
	private String bubbleText;
	private String bubbleButtonText;

	private String actionType;

	private int hintCount = 0;

	private RelativeLayout.LayoutParams badgeParams;
	ViewGroup.LayoutParams iconParams;

	/**
	 * Set in loadConfig, falling back to 50 when DisplayUtil reports -1.
	 */
	int statusBarHeight;

	int downX;
	int downY;
	float touchX;
	float touchY;

	/**
	 * Set by loadConfig, and 0 selects the visitor image in createWindow and refresh. When no user
	 * or user type is found it keeps its previous value, which is the int default 0 on first load,
	 * so the icon starts as the visitor image.
	 */
	int userType;

	private LayoutInflater inflater;
	/**
	 * Built in init; refresh and rebuildWindow resize it to 70 dp squares and push it with
	 * updateViewLayout.
	 */
	WindowManager.LayoutParams windowParams;

	float touchStartX = 0.0F;
	float touchStartY = 0.0F;

	boolean draggable = true;
	boolean isDragging = false;
	/**
	 * These codes match VisibilityHandler's cases: 1 makes rootLayout VISIBLE and 2 makes it GONE.
	 */
	private final int MSG_SHOW = 1;
	private final int MSG_HIDE = 2;
	final int DRAG_THRESHOLD = 10;

	Context context = null;
	Display display = null;
	private View windowView = null;
	RelativeLayout rootLayout = null;
	WindowManager windowManager = null;
	boolean isFolded = true; // 默认折叠状态（贴边状态）
	/**
	 * Only a cache: isShowing recomputes it from rootLayout on every call.
	 */
	private boolean visible = true; // 悬浮窗口本身的显示/隐藏状态

	// 启用次动画列表方便后期在退出悬浮窗口时，終止所有动画
	private ArrayList animators = new ArrayList();

	/**
	 * Filled by scheduleHideAfterDelay and FadeEndListener. scheduleFadeNow posts without adding
	 * here, so cancelPendingTasks cannot remove that task.
	 */
	ArrayList pendingTasks = new ArrayList(); // 保存（延时）待执行的任务，以便收时终止它们
	/**
	 * Used directly as a pixel offset for the "x" and "y" animations, with no dp conversion.
	 */
	int slideWidth = 140; // 折叠时滑动宽度
	int slideHeight = 140; // 折叠时滑动高度
	/**
	 * Any value outside 1-4 makes slideInIcon and slideOutIcon animate nothing and makes
	 * getEdgeIconResId return 0.
	 */
	int edgePosition = 1; // 1:left窗口贴在左边（默认）；2:top;窗口贴在顶部; 3:right; 4:bottom
	boolean isSnapped = false; // 贴边自动吸附生效
	private View bigBubbleView = null;
	/**
	 * cancelAnimations cancels it separately because it is not stored in animators.
	 */
	ValueAnimator edgeAnimator = null; // edge adsorb animation

	/**
	 * Set true by scheduleDelayedShow just before FirstShowTask is posted.
	 */
	boolean bubbleScheduled = false;

	/**
	 * Each dismiss in these classes also sets this to null and clears bigBubbleShowing, and
	 * showBigBubble builds a fresh popup every time.
	 */
	BubblePopup bigBubble;
	private FloatWindowReceiver messageReceiver;
	/**
	 * Replaced on every showBigBubble. Both bubble listeners remove it from handler, so the field
	 * must hold the latest task for that removal to work.
	 */
	BubbleDismissTask dismissTask;

	/**
	 * The listener objects are created during field initialisation, before the constructor body
	 * calls init, and each keeps this instance as owner.
	 */
	View.OnClickListener bubbleDismissListener = new BubbleCloseListener(this);
	View.OnClickListener bubbleActionListener = new BubbleActionListener(this);
	/**
	 * Created with no Looper argument, so it binds to the constructing thread, which must have a
	 * Looper.
	 */
	private Handler visibilityHandler = new VisibilityHandler(this);
	View.OnTouchListener dragListener = new DragListener(this);
	View.OnLongClickListener longClickListener = new LongClickListener(this);
	View.OnClickListener iconClickListener = new IconClickListener(this);

	/**
	 * Field initialisers run first, then init registers the receiver and adds the window; the
	 * statistics calls and ContextHolder.init happen only after the window exists.
	 */
	public DKFloatWindow(Context context) {
		super(context);
		this.context = context;
		init();

		StatisticsManager.getInstance().sendAction("67");
		StatisticsManager.getInstance().onEvent(context, "cp_floatwindow_show");
		ContextHolder.init(context);
	}

	/**
	 * 终止所有动画效果
	 */
	final void cancelAnimations() {
		// animateProperty is the only thing that adds to this list, so every entry is an
		// ObjectAnimator. Finished animators stay in the list until this clear.
		for (Object animator : animators) {
			((ObjectAnimator) animator).cancel();
		}
		animators.clear();

		if (edgeAnimator != null) {
			edgeAnimator.cancel();
		}
	}

	/**
	 * Picks the hint variant of the idle image when hasHint is set, and does nothing while
	 * floatIcon is null.
	 */
	final void showIdleIcon() {
		if (floatIcon != null) {
			if (!hasHint) {
				floatIcon.setImageResource(ResourceUtil.getDrawableId(context,
						"dk_suspension_window_normal"));
			} else {
				floatIcon.setImageResource(ResourceUtil.getDrawableId(context,
						"dk_suspension_window_normal_hint"));
			}
		}
	}

	/**
	 * Close bigbubble , then kill it.
	 */
	final void dismissBigBubble() {
		// Acts only on a popup that is showing. A popup that exists but is hidden keeps its
		// reference, and bigBubbleShowing is left unchanged.
		if (bigBubble != null && bigBubble.isShowing()) {
			bigBubble.dismiss();
			bigBubble = null;
			bigBubbleShowing = false;
		}
	}

	// 在浮标上添加数字角标
	final void addBadgeView(int left, int top, int right, int bottom, int count,
			int backgroundResId) {
		// When rootLayout is null, badgeView keeps its old value. init calls this only after
		// createWindow has set rootLayout, which is what makes badgeView non-null for the
		// setVisibility call that follows.
		if (rootLayout != null) {
			badgeView = new TextView(context);
			badgeView.setText("" + count);
			badgeView.setTextSize(8.0F);
			badgeView.setTextColor(Color.parseColor("#ffffff"));
			badgeView.setBackgroundResource(backgroundResId);
			// A fixed 15 x 16 dp box with centred text; the margins place it inside the 70 dp
			// root.
			badgeParams = new RelativeLayout.LayoutParams(
					DisplayUtil.dip2px(context, 15.0F),
					DisplayUtil.dip2px(context, 16.0F));
			badgeView.setGravity(Gravity.CENTER);
			badgeParams.setMargins(left, top, right, bottom);
			rootLayout.addView(badgeView, badgeParams);
		}
	}

	/**
	 * 浮标自动缩回至贴边状态
	 * 
	 * @param delayMillis
	 *            延迟执行的毫秒数
	 */
	void scheduleFoldAfterDelay(long delayMillis) {
		// Fades to 50% alpha over 200 ms. Folding itself is scheduled only after the fade ends, in
		// FadeEndListener.
		if (!isShowing() || isFolded) { // 浮标未显示或已折叠时不做任何事情
			return;
		}

		// 使用属性动画改变浮标透明度
		animateProperty(floatIcon, "alpha", 1.0F, 0.5F, 200L,
				new LinearInterpolator(),
				new FadeEndListener(this, delayMillis));
	}

	/**
	 * 延迟500ms执行显示任务
	 * 
	 * @param v
	 */
	private void scheduleDelayedShow(View v) {
		// A new Handler on the calling thread runs FirstShowTask 500 ms later. This task is not
		// put in pendingTasks, so cancelPendingTasks does not stop it.
		if (floatIcon != null) {
			bubbleScheduled = true;
			new Handler().postDelayed(new FirstShowTask(this), 500L);
		}
	}

	final void animateProperty(Object target, String propertyName,
			float start, float end, long duration,
			TimeInterpolator interpolator, AnimatorListenerAdapter listener) {
		// Property animators need API 11 or higher. Below 11 nothing animates and the listener
		// never fires, so the follow-up steps never run.
		if (Build.VERSION.SDK_INT >= 11) {
			currentAnimator = ObjectAnimator.ofFloat(target, propertyName, start,
					end);
			currentAnimator.setDuration(duration)
					.setInterpolator(interpolator);
			if (listener != null) {
				currentAnimator.addListener(listener);
			}
			// Stored before start so cancelAnimations can reach it even while it is running.
			animators.add(currentAnimator);
			currentAnimator.start();
			// The log line reads floatIcon whatever the target is, so floatIcon must be non-null
			// whenever an animation starts.
			DKLog.getLogger(TAG).d(
					"animator:" + start + ":" + end + ":"
							+ floatIcon.getWidth() + ":" + floatIcon.getHeight());
		}
	}

	/**
	 * Stops all running work and folds the icon before opening DKContainerActivity with function
	 * code 10001.
	 */
	void openContainerUrl(String url) {
		cancelAnimations();
		cancelPendingTasks();

		// 折叠浮标
		slideOutIcon();

		Intent intent = new Intent(context,
				DKContainerActivity.class);
		intent.putExtra("function_code", 10001);
		// The url extra is added only for a non-empty url, so an empty adUrl opens the container
		// without it.
		if (!TextUtils.isEmpty(url)) {
			intent.putExtra("dk_operate_url", url);
		}
		DKPlatform.getInstance().getNavigator()
				.startActivity(context, intent, null);

		// Clearing these makes later idle and pressed images use the non-hint variants until
		// config is loaded again.
		hasHint = false;
		actionCode = 0;
	}

	/**
	 * Guard: the bubble type must be "1" or "2", the text and the button text must both be
	 * non-empty, and no popup may be showing. A second call while a bubble is up therefore does
	 * nothing.
	 */
	final void showBigBubble() {
		if (!TextUtils.isEmpty(bubbleType)
				&& ("1".equals(bubbleType) || "2".equals(bubbleType))
				&& !TextUtils.isEmpty(bubbleText)
				&& (!TextUtils.isEmpty(bubbleButtonText))
				&& (bigBubble == null || !bigBubble.isShowing())) {
			bigBubbleShowing = true;
			bigBubble = new BubblePopup(context, bigBubbleView);
			bigBubble.setWidth(DisplayUtil.dip2px(context, 224.0F));
			bigBubble.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			bigBubble.setAnimationStyle(ResourceUtil.getStyleId(context,
					"dk_floatbigbubble"));
			bigBubble.setOutsideTouchable(true);

			// 大气泡展示
			initBigBubble();

			// Anchored to floatIcon with offsets of 65 dp and 10 dp, converted to pixels.
			bigBubble.showAtAnchor(floatIcon, Gravity.LEFT,
					DisplayUtil.dip2px(context, 65.0F),
					DisplayUtil.dip2px(context, 10.0F));

			StatisticsManager.getInstance().sendAction("69");
			StatisticsManager.getInstance().onEvent(context, "cp_bigbubble_show");

			// The auto-dismiss runs on handler 5000 ms later unless a bubble listener removes it
			// first.
			dismissTask = new BubbleDismissTask(this);
			handler.postDelayed(dismissTask, 5000L);
		}
	}

	/**
	 * 读取用户类型与浮标配置
	 */
	private void loadConfig() {
		// userType mapping: Baidu 3, or 0 when the first check passes and the user is a guest; _91
		// 2; Bridetra 1. Any other type keeps the earlier value.
		BDPlatformUser userInfo = com.baidu.bdgame.sdk.obf.k.a().g(
				DKPlatform.getInstance().getContext());
		// Without a user or a user type, every field below keeps its earlier value, including the
		// config copies and statusBarHeight.
		if (userInfo != null) {
			BDPlatformUser.UserType userType = userInfo.getUserType();
			if (userType != null) {

				if (userType == BDPlatformUser.UserType.Baidu) {
					this.userType = 3;
					if (com.baidu.bdgame.sdk.obf.k.a().b(
							DKPlatform.getInstance().getContext())
							&& userInfo.isGuest()) {
						this.userType = 0;
					}
				} else if (userType == BDPlatformUser.UserType._91) {
					this.userType = 2;
				} else if (userType == BDPlatformUser.UserType.Bridetra) {
					this.userType = 1;
				}
				// Config is copied only inside the user-type check, so with no user the bubble, ad
				// and game fields stay as they were.
				if (config != null) {
					token = config.getToken();
					hasHint = config.getHint() == 1;
					actionCode = config.getActionCode();
					packageName = config.getPackageName();
					adAction = config.getAdAction();
					adUrl = config.getAdUrl();
					downloadUrl = config.getDownloadUrl();
					bubbleType = config.getBubbleType();
					bubbleText = config.getBubbleText();
					bubbleButtonText = config.getBubbleButtonText();
					hintCount = config.getHintCount();
					gameName = config.getGameName();
					gameIcon = config.getGameIcon();
					gameVersion = config.getGameVersion();
					gameExtra = config.getGameExtra();
				}

				actionType = PreferenceUtil.getInstance(context).getString(
						"dk_actionanno_actiontype");

				statusBarHeight = DisplayUtil.getStatusBarHeight(context);
				if (statusBarHeight == -1) {
					statusBarHeight = 50;
				}
			}
		}
	}

	/**
	 * 延迟显示大气泡
	 */
	final void showAfterLogin() {
		// With no stored action type, BubbleShowTask waits 3500 ms; with one it runs at once.
		// Either way it goes on a new Handler for the calling thread and is not tracked in
		// pendingTasks.
		int millis = TextUtils.isEmpty(actionType) ? 3500 : 0;
		new Handler().postDelayed(new BubbleShowTask(this), millis);
	}

	/**
	 * 浮标从贴边位置滑入
	 */
	final void slideInIcon() {
		// Pending tasks and animations stop first so that an earlier fold cannot fire during the
		// slide. Then a fresh ImageView replaces all children, including the badge.
		cancelPendingTasks();
		cancelAnimations();
		if (rootLayout != null) {
			rootLayout.removeAllViews();
			floatIcon = new ImageView(context);
			showIdleIcon();
			rootLayout.addView(floatIcon, iconParams);
			SlideInListener listener = new SlideInListener(this);
			// The icon starts one slide distance off its edge and moves to 0 over 250 ms. For
			// example, on the left edge with slideWidth 140, x goes from -140 to 0, and
			// SlideInListener then restarts the hide timer.
			switch (edgePosition) {
			case 1:
				animateProperty(floatIcon, "x", -slideWidth, 0.0F, 250L,
						new AccelerateDecelerateInterpolator(), listener);
				break;
			case 2:
				animateProperty(floatIcon, "y", -slideHeight, 0.0F, 250L,
						new AccelerateDecelerateInterpolator(), listener);
				break;
			case 3:
				animateProperty(floatIcon, "x", slideWidth, 0.0F, 250L,
						new AccelerateDecelerateInterpolator(), listener);
				break;
			case 4:
				animateProperty(floatIcon, "y", slideHeight, 0.0F, 250L,
						new AccelerateDecelerateInterpolator(), listener);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 折叠浮标至贴边状态
	 */
	private void slideOutIcon() {
		// floatIcon must be non-null here, because its current x or y is read directly.
		cancelPendingTasks();
		cancelAnimations();

		SlideOutListener listener = new SlideOutListener(this);
		// Moves the icon off its edge by the slide distance from where it now sits. For example,
		// on the right edge at x 30 with slideWidth 140, it slides to x 170 over 250 ms.
		switch (edgePosition) {
		case 1: // left
			animateProperty(floatIcon, "x", floatIcon.getX(),
					floatIcon.getX() - slideWidth, 250L,
					new AccelerateDecelerateInterpolator(), listener);
			break;
		case 2: // top
			animateProperty(floatIcon, "y", floatIcon.getY(),
					floatIcon.getY() - slideHeight, 250L,
					new AccelerateDecelerateInterpolator(), listener);
			break;
		case 3: // right
			animateProperty(floatIcon, "x", floatIcon.getX(),
					slideWidth + floatIcon.getX(), 250L,
					new AccelerateDecelerateInterpolator(), listener);
			break;
		case 4: // bottom
			animateProperty(floatIcon, "y", floatIcon.getY(),
					slideWidth + floatIcon.getY(), 250L,
					new AccelerateDecelerateInterpolator(), listener);
			break;
		default:
			break;
		}
	}

	private void refreshMessageInfo() {
		// Passes a MessageInfoCallback, whose method a calls refresh only for result code 0.
		com.baidu.bdgame.sdk.obf.k.a().d(
				DKPlatform.getInstance().getContext(),
				new MessageInfoCallback(this));
	}

	/**
	 * Adds a new fade task without cancelling earlier ones; refresh cancels pendingTasks first, so
	 * after a refresh only one is queued.
	 */
	final void restartHideTimer() {
		scheduleHideAfterDelay();
	}

	/**
	 * 延迟执行折叠任务
	 */
	private void scheduleHideAfterDelay() {
		// Tracked in pendingTasks so cancelPendingTasks can remove it; the 2000 ms given to
		// FadeTask matches the post delay.
		FadeTask task = new FadeTask(this, 2000L);
		pendingTasks.add(task);
		handler.postDelayed(task, 2000L);
	}

	final void scheduleFadeNow() {
		// Posted with no delay and not added to pendingTasks, so cancelPendingTasks cannot remove
		// it once it is queued.
		FadeTask task = new FadeTask(this, 0L);
		handler.postDelayed(task, 0L);
	}

	/**
	 * Returns 0 when edgePosition is outside 1-4.
	 */
	final int getEdgeIconResId() {
		int pic = 0;
		switch (edgePosition) {
		case 1:
			pic = ResourceUtil.getDrawableId(context, "dk_suspension_btn_left_selector");
			break;
		case 2:
			pic = ResourceUtil.getDrawableId(context, "dk_suspension_btn_top_selector");
			break;
		case 3:
			pic = ResourceUtil.getDrawableId(context, "dk_suspension_btn_right_selector");
			break;
		case 4:
			pic = ResourceUtil.getDrawableId(context, "dk_suspension_btn_bottom_selector");
			break;
		default:
			break;
		}
		return pic;
	}

	private void registerMessageReceiver() {
		// Registers at most once for each instance. destroy() unregisters and clears the field,
		// so init() registers again afterwards.
		if (messageReceiver == null) {
			messageReceiver = new FloatWindowReceiver(this);
			IntentFilter filter = new IntentFilter();
			// Action with ACTION_GIFT_REFRESH
			filter.addAction("com.bridetra.ACTION_GIFT_REFRESH");
			// Action with ACTION_MESSAGE_REFRESH
			filter.addAction("com.bridetra.ACTION_MESSAGE_REFRESH");
			// Action With ACTION_VISITOR_UPDATE
			filter.addAction("com.bridetra.ACTION_VISITOR_UPDATE");
			// Action With ACTION_H5_CLOSE
			filter.addAction("com.bridetra.ACTION_H5_CLOSE");
			context.registerReceiver(messageReceiver, filter);
		}
	}

	private void unregisterMessageReceiver() {
		// Clearing the field lets a later registerMessageReceiver call register a new receiver.
		if (messageReceiver != null) {
			context.unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
	}

	final void rebuildWindow() {
		// Both the root's layout params and windowParams are set to 70 dp before updateViewLayout,
		// then the pressed image is shown. The badge is removed along with the other children.
		if (rootLayout != null) {
			rootLayout.removeAllViews();

			ViewGroup.LayoutParams rootLayoutParams = rootLayout
					.getLayoutParams();
			rootLayoutParams.width = DisplayUtil.dip2px(context, 70.0F);
			rootLayoutParams.height = DisplayUtil.dip2px(context, 70.0F);
			rootLayout.setLayoutParams(rootLayoutParams);
			windowParams.width = DisplayUtil.dip2px(context, 70.0F);
			windowParams.height = DisplayUtil.dip2px(context, 70.0F);
			windowManager.updateViewLayout(rootLayout, windowParams);
			floatIcon = new ImageView(context);
			showPressedIcon();
			rootLayout.addView(floatIcon, iconParams);
		}
	}

	private void showPressedIcon() {
		if (floatIcon != null) {
			if (!hasHint) {
				floatIcon.setImageResource(ResourceUtil.getDrawableId(context,
						"dk_suspension_window_normal_press"));
			} else {
				floatIcon.setImageResource(ResourceUtil.getDrawableId(context,
						"dk_suspension_window_normal_hint_press"));
			}
		}
	}

	final void showEdgeIcon() {
		// Unlike slideInIcon, this does not stop animations or pending tasks before replacing the
		// icon.
		if (rootLayout != null) {
			rootLayout.removeAllViews();
			floatIcon = new ImageView(context);
			floatIcon.setImageResource(getEdgeIconResId());
			rootLayout.addView(floatIcon, iconParams);
		}
	}

	/**
	 * 取消所有待执行的调度任务
	 */
	final void cancelPendingTasks() {
		// Removes from handler only the tasks tracked in this list; tasks posted through other
		// Handlers or by scheduleFadeNow are untouched.
		for (Object task : pendingTasks) {
			handler.removeCallbacks((Runnable) task);
		}
		pendingTasks.clear();
	}

	/**
	 * Both update overloads simply delegate to refresh.
	 */
	public void update() {
		refresh();
	}

	public void update(int code) {
		refresh();
	}

	/**
	 * Order: the receiver is registered, windowParams is built, and createWindow adds the root to
	 * the window manager; the badge is added last and hidden.
	 */
	public void init() {
		registerMessageReceiver();

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		windowParams = new WindowManager.LayoutParams(); // 悬浮窗控制相关参数默认设置
		windowParams.gravity = Gravity.LEFT;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Because the window is not focusable and not touch-modal, key events go to the window
		// below and touches outside it pass through; the screen is kept on while the window is
		// shown.
		windowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

		createWindow();

		// RED dot number to alarm user
		addBadgeView(0, 0, 0, 0, 2, ResourceUtil.getDrawableId(context,
				"dk_suspension_left_window_tvbg"));
		// The badge is created with the count 2 but starts hidden.
		badgeView.setVisibility(View.INVISIBLE);
	}

	public boolean initBigBubble() {
		// These views come from bigBubbleView, which createWindow inflates, so createWindow must
		// have run first.
		bubbleContent = (TextView) bigBubbleView.findViewById(ResourceUtil.getId(context,
				"tv_float_big_bubble_content"));
		bubbleClose = (TextView) bigBubbleView.findViewById(ResourceUtil.getId(context,
				"tv_float_big_bubble_close"));
		bubbleGo = (TextView) bigBubbleView.findViewById(ResourceUtil.getId(context,
				"tv_float_big_bubble_go"));
		View root = bigBubbleView
				.findViewById(ResourceUtil.getId(context, "ll_float_big_bubble_contain"));
		// For type "1", the close view is hidden and the button only dismisses. For type "2",
		// close dismisses while the button and the whole container run the ad action. Listeners
		// are set on every show because bigBubbleView is reused.
		if ("1".equals(bubbleType)) {
			bubbleClose.setVisibility(View.INVISIBLE);
			bubbleGo.setOnClickListener(bubbleDismissListener);
			bubbleContent.setText(bubbleText);
			bubbleGo.setText(bubbleButtonText);
		} else if ("2".equals(bubbleType)) {
			bubbleContent.setText(bubbleText);
			bubbleGo.setText(bubbleButtonText);
			bubbleClose.setOnClickListener(bubbleDismissListener);
			bubbleGo.setOnClickListener(bubbleActionListener);
			root.setOnClickListener(bubbleActionListener);
		}
		// Always returns true; showBigBubble does not read the result.
		return true;
	}

	public void refresh() {
		// Does nothing before createWindow or after destroy, while rootLayout is null.
		if (rootLayout != null) {

			// Config is reloaded before the image is chosen, so userType and hasHint reflect the
			// latest user. Animations and tasks are then cleared, so restartHideTimer below leaves
			// exactly one fade task pending.
			loadConfig();

			rootLayout.removeAllViews();

			// Stop the animation
			cancelAnimations();

			// Cancel pending tasks
			cancelPendingTasks();

			// Only windowParams is resized here; unlike rebuildWindow, the root's own layout
			// params are not changed.
			windowParams.width = DisplayUtil.dip2px(context, 70.0F);
			windowParams.height = DisplayUtil.dip2px(context, 70.0F);

			windowManager.updateViewLayout(rootLayout, windowParams);
			floatIcon = new ImageView(context);

			// A guest (userType 0) gets the visitor icon, as in createWindow.
			if (userType == 0) {
				floatIcon.setImageResource(ResourceUtil.getDrawableId(context,
						"dk_suspension_window_visitor_hint"));
				windowView.setBackgroundResource(ResourceUtil.getDrawableId(context,
						"dk_float_window_bg"));
			} else {
				if (config != null) {
					token = config.getToken();
					hasHint = config.getHint() == 1;
				}

				if (!hasHint) {
					floatIcon.setImageResource(ResourceUtil.getDrawableId(context,
							"dk_suspension_btn_selector"));
				} else {
					floatIcon.setImageResource(ResourceUtil.getDrawableId(context,
							"dk_suspension_btn_hint_selector"));
				}
			}
			rootLayout.addView(floatIcon, iconParams);

			// Records the edge image id for the current edgePosition in the inherited iconResId.
			iconResId = getEdgeIconResId();

			// Dismiss and clear bigbubble;
			dismissBigBubble();

			// Schedule folding after delay
			restartHideTimer();
		}
	}

	/**
	 * 创建悬浮窗视图并添加到窗口
	 */
	public void createWindow() {
		// loadConfig runs first so that userType and hasHint decide the images below.
		loadConfig();

		rootLayout = new RelativeLayout(context);
		// The handler is created on the calling thread; the fade, fold and bubble dismiss tasks
		// are posted to it.
		handler = new Handler();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		floatIcon = new ImageView(context);
		iconParams = 
				new ViewGroup.LayoutParams(
						DisplayUtil.dip2px(context, 70.0F),
						DisplayUtil.dip2px(context, 70.0F));

		windowView = inflater.inflate(
				ResourceUtil.getLayoutId(context, "dk_suspension_window_view"), null);
		// Inflated once per window; every showBigBubble reuses this view in a new popup.
		bigBubbleView = inflater.inflate(
				ResourceUtil.getLayoutId(context, "dk_dialog_float_big_bubble"), null);

		if (userType == 0) {
			floatIcon.setImageResource(ResourceUtil.getDrawableId(context,
					"dk_suspension_window_visitor_hint"));
			windowView.setBackgroundResource(ResourceUtil.getDrawableId(context,
					"dk_float_window_bg"));
		} else {
			if (config != null) {
				token = config.getToken();
				hasHint = config.getHint() == 1;
			}

			if (!hasHint) {
				floatIcon.setImageResource(ResourceUtil.getDrawableId(context,
						"dk_suspension_start_normal_01"));
				windowView.setBackgroundResource(ResourceUtil.getDrawableId(context,
						"dk_float_window_bg"));
			} else {
				floatIcon.setImageResource(ResourceUtil.getDrawableId(context,
						"dk_suspension_start_normal_01"));
				windowView.setBackgroundResource(ResourceUtil.getDrawableId(context,
						"dk_float_window_bg"));
			}
		}

		// Make FLOATWINDOW instance be draggable on the screen
		rootLayout.setOnTouchListener(dragListener);

		rootLayout.setOnLongClickListener(longClickListener);

		iconResId = getEdgeIconResId();

		// Add view to rootLayout instance
		floatIcon.setVisibility(View.INVISIBLE);
		rootLayout.addView(floatIcon, iconParams);

		// The root is added while the icon is still INVISIBLE, and scheduleDelayedShow then posts
		// FirstShowTask 500 ms later.
		windowManager.addView(rootLayout, windowParams);

		scheduleDelayedShow(rootLayout);

		// When the login ad closes, LoginAdClosedListener calls showAfterLogin.
		DKDialogUtil.getInstance().setLoginAdCallbackListener(context,
				new LoginAdClosedListener(this));
	}

	/**
	 * 刷新消息信息并重新开始隐藏计时
	 */
	public void reload() {
		refreshMessageInfo();
		// Unlike dismissBigBubble, this dismisses whenever a popup exists, whether it is showing
		// or not. The hide timer is restarted without cancelling earlier tasks.
		if (bigBubble != null) {
			bigBubble.dismiss();
			bigBubble = null;
			bigBubbleShowing = false;
		}
		restartHideTimer();
	}

	public boolean isShowing() {
		// True only when the root exists and is VISIBLE; INVISIBLE or GONE both count as not
		// showing.
		if (rootLayout != null
				&& rootLayout.getVisibility() == View.VISIBLE) {
			visible = true;
		} else {
			visible = false;
		}
		return visible;
	}

	/**
	 * 
	 * 完全取消悬浮按钮功能，消灭干净，直接释放任意资源相关的引用
	 */
	public void destroy() {
		// Cancel current animation and pending tasks for hiding
		cancelAnimations();
		cancelPendingTasks();

		// Restore image and Clear related resouces
		floatIcon.setImageResource(0);
		// floatIcon, rootLayout and windowManager are dereferenced in this method and then set to
		// null, so destroy must run once and only after createWindow.
		floatIcon = null;

		// Clear all button layout resources
		if (bigBubble != null) {
			bigBubble.dismiss();
			bigBubble = null;
			bigBubbleShowing = false;
		}
		rootLayout.removeAllViews();

		// The root is removed from the window manager before the references are dropped, so the
		// window leaves the screen.
		windowManager.removeView(rootLayout);
		rootLayout = null;
		windowManager = null;
		// The receiver is unregistered last; a later init would register a new one.
		unregisterMessageReceiver();
	}

	/**
	 * Told when the login ad has closed.
	 */
	public interface LoginAdCallbackListener {
		/**
		 * LoginAdClosedListener implements this by calling showAfterLogin.
		 */
		void callBack();
	}
}

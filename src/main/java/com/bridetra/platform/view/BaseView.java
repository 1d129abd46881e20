package com.bridetra.platform.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.constant.EventType;
import com.bridetra.platform.constant.ViewType;

import obverix.omlib.ResourceUtil;

/**
 * One screen of the container (DKContainerActivity). The container calls create with its launch
 * argument, shows rootView, passes on its lifecycle and Back, and answers the screen's requests
 * through onEvent.
 */
public abstract class BaseView {

	public Context context;
	protected ViewGroup rootView;
	protected ViewType viewType;

	public BaseView(Context context) {
		this.context = context;
	}

	/**
	 * Sets the view type, then builds the screen for the argument (null for the screen's start
	 * page).
	 */
	public final void create(Object arg) {
		// The order matters: onInit and onCreate may read viewType, so it is set first.
		initViewType();
		onInit();
		onCreate(arg);
	}

	/**
	 * Subclasses assign viewType here.
	 */
	protected abstract void initViewType();

	/**
	 * Optional hook that runs before onCreate; empty by default.
	 */
	protected void onInit() {
	}

	/**
	 * Builds rootView for the argument and starts the screen's first load.
	 */
	public abstract void onCreate(Object arg);

	/**
	 * Optional hook for subclasses; empty by default.
	 */
	protected void bindListeners() {
	}

	/**
	 * The answer to a request of the screen: ET_LoginSucess with the page, or a failure.
	 */
	public abstract void onEvent(EventType eventType, Object data);

	public ViewGroup getRootView() {
		return rootView;
	}

	public View findView(int id) {
		// Valid only after onCreate has set rootView.
		return rootView.findViewById(id);
	}

	public String getString(String name) {
		return context.getString(ResourceUtil.getStringId(context, name));
	}

	/**
	 * Who hears the answers to the screen's requests: the screen itself.
	 */
	protected BaseView getCallback() {
		return this;
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	/**
	 * Back closes the container unless the screen has a page to go back to.
	 */
	public void onBackPressed() {
		// Finishing the container's activity closes every screen it holds. Screens with an inner
		// page override this to step back instead.
		DKPlatform.getInstance().getContainer().getActivity().finish();
	}

	/**
	 * The helper app has been installed: the screen drops its install offers.
	 */
	public void refresh() {
	}
}

/*
 * Screen that lists activity items page by page, with a banner for downloading and installing a
 * helper app, and that sends actions to that app through a bound service. onCreate inflates a
 * layout for the current orientation, wires the listeners, requests page 1 and binds the helper
 * service. onEvent handles load events: a successful page fills or extends items and advances
 * pageNumber, and a failure on page 1 swaps in an error panel with a retry button. Scrolling to
 * the end of the list asks for the next page, while item and header clicks first settle the login
 * state and then call execute on helperService with an action code and built parameters.
 */
package com.bridetra.platform.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bdgame.sdk.obf.k;
import com.baidu.bdgame.sdk.obf.o;
import com.baidu.platformsdk.BDPlatformUser;
import com.bridetra.game.helper.ex.uservice.DKUserService;
import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.constant.EventType;
import com.bridetra.platform.constant.ViewType;
import com.bridetra.platform.helper.LoadingHelper;
import com.bridetra.platform.request.RequestBuilder;
import com.bridetra.platform.net.NetworkUtil;
import com.bridetra.platform.http.RequestError;
import com.bridetra.platform.ui.entity.ActivityItem;
import com.bridetra.platform.ui.entity.ActivityResponse;
import com.bridetra.platform.ui.util.ActivityStateManager;
import com.bridetra.platform.ui.util.ClickGuard;
import com.bridetra.platform.ui.util.DKDialogUtil;
import com.bridetra.platform.util.DKAccountUtil;
import com.bridetra.platform.util.DKLog;
import com.bridetra.platform.util.DKToastUtil;
import com.bridetra.platform.util.DKUtil;
import obverix.omlib.ResourceUtil;
import com.bridetra.platform.view.BaseView;

import java.util.ArrayList;

public class ActivityView extends BaseView {
	private LinearLayout headLayout;
	private TextView titleView;
	private ImageView backButton;
	private ImageView closeButton;
	LinearLayout loadingLayout;
	ProgressBar downloadProgressBar;
	/**
	 * Holds every loaded page: replaced on page 1 and appended to after that; it stays null when
	 * page 1 arrived with no item list.
	 */
	ArrayList<ActivityItem> items;
	RelativeLayout tipsLayout;
	RelativeLayout tipsContainer;
	private RelativeLayout giftsLayout;
	private ListView listView;
	private RelativeLayout emptyLayout;
	private ImageView emptyIcon;
	private TextView emptyTextView;
	private TextView tipsTextView;
	private ImageView tipsCloseButton;
	private ImageView tipsIcon;
	private LoadingHelper loadingHelper;
	FrameLayout errorLayout;
	private String requestParams;
	String downloadUrl;
	private String headerTitle;
	private String subtitle;
	private String requestKey;
	/**
	 * The scroll listener fetches another page only while both hasMore and loadingMore are true;
	 * success sets both, an empty later page clears both, and the listener clears loadingMore
	 * before each request.
	 */
	boolean hasMore = false;
	boolean loadingMore = false;
	/**
	 * Number of the next page to request; it starts at 1 and grows by one after each page that
	 * carried items.
	 */
	int pageNumber = 1;
	private ListItemAdapter listAdapter;
	private HostConnection helperConnection;
	DKUserService helperService;
	private View shadowView;
	/**
	 * Code passed to helperService.execute: 2 for an item click, 8 for the header action.
	 */
	private int actionCode;
	/**
	 * Last percentage delivered through messageHandler; 0 before any download.
	 */
	int downloadProgress;
	String helperVersion;
	String downloadPath;
	/**
	 * Set just before a login starts so that onDestroy leaves the closed flag unset; onResume
	 * clears it again.
	 */
	boolean loginPending = false;
	private OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			DKPlatform.getInstance().getContainer().getActivity().finish();
		}
	};
	private OnClickListener tipsCloseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (View.GONE != tipsLayout.getVisibility())
				tipsLayout.setVisibility(View.GONE);
		}
	};
	private OnClickListener tipsClickListener = new OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// An APK already at the download path for helperVersion is installed directly instead
			// of being downloaded again.
			downloadPath = DKUtil.getDownloadPath();
			if(DKUtil.isApkDownloaded(downloadPath,context,helperVersion)){
				DKUtil.installApk(context,downloadPath);
			} else{
				boolean isAvailable = NetworkUtil.isNetworkAvailable();
				// With no network only a toast appears, and the banner is left as it is.
				if(!isAvailable){
					String text = context.getResources().getString(ResourceUtil.getStringId(context, "dk_assistant_down_no_net"));
					DKToastUtil.show(context, text);
					return ;
				}
				// Only 0 (nothing started) or 100 (last download finished) start a download, so
				// taps during a running download, for example at 40, do nothing.
				if(downloadProgress==0||downloadProgress==100 ){
					if(View.GONE == tipsLayout.getVisibility())
						tipsLayout.setVisibility(View.VISIBLE);
					Toast toast = Toast.makeText(context, context.getResources()
							.getString(ResourceUtil.getStringId(context, "dk_toast_down_text")), 
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					downloadPath = DKUtil.getDownloadPath();
					// Progress messages for this download arrive at messageHandler.
					DKUtil.downloadApk(context, downloadUrl, messageHandler, downloadPath);
				}
			}
		}
	};
	private OnClickListener loginClickListener = new OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// No user means the click is ignored. A non-Baidu account that is not a guest is
			// switched, a Baidu account without a BDUSS logs in first, and every other case,
			// non-Baidu guests included, goes straight to sendActionRequest.
			BDPlatformUser user = k.a().g(DKPlatform.getInstance().getContext());
			if (null != user) {
				if (user.getUserType() != BDPlatformUser.UserType.Baidu
						&& !user.isGuest()) {
					DKAccountUtil.switchAccount();
				} else if (user.getUserType() == BDPlatformUser.UserType.Baidu
						&& (null == user.getBaiduBDUSS() || user
								.getBaiduBDUSS().equals(""))) {
					// Keeps onDestroy from setting the closed flag until onResume clears this
					// again.
					loginPending = true;
					DKAccountUtil.login(context);
				} else {
					sendActionRequest();
				}
			}
		}
	};
	private OnClickListener closeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			DKPlatform.getInstance().getContainer().getActivity().finish();
		}
	};
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 carries the download percentage under the key "present"; other messages
			// are ignored.
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				downloadProgress = data.getInt("present");
				// Any positive value replaces the banner text with the progress bar.
				if(downloadProgress>0){
					downloadProgressBar.setVisibility(View.VISIBLE);
					downloadProgressBar.setProgress(downloadProgress);
					tipsContainer.setVisibility(View.GONE);
				}	
				// At 100 the banner text comes back only while the banner is visible; a hidden
				// banner keeps the bar visible and the text gone.
				if(100==downloadProgress&&tipsLayout
						.getVisibility()==View.VISIBLE){
					tipsContainer.setVisibility(View.VISIBLE);
					downloadProgressBar.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	public ActivityView(Context context) {
		super(context);
	}

	private void showError(String error) {
		// Only a failure on the first page changes the screen; a failure on a later page shows
		// nothing here.
		if (pageNumber == 1) {
			Button mCustomerService = (Button) errorLayout
					.findViewById(ResourceUtil.getViewId(context,
							"dk_btn_customer_retry"));
			TextView mNetErrorText = (TextView) errorLayout
					.findViewById(ResourceUtil.getViewId(context, "dk_tv_network_error"));
			// A null error keeps the text already set in the layout.
			if (error != null)
				mNetErrorText.setText(error);

			tipsLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);

			// The retry listener is set again on each error; it hides the error panel and requests
			// the same pageNumber.
			mCustomerService.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					errorLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
					loadPage(pageNumber);
				}
			});
		}
	}

	private void onItemSelected(int i) {
		// The checks run in order, so a guest always goes to requestLogin before the account type
		// is looked at; the helper action runs only for a non-guest Baidu account with a BDUSS and
		// the helper installed at helperVersion.
		final BDPlatformUser user = k.a().g(DKPlatform.getInstance().getContext());
		if (user != null) {
			if (user.isGuest()) {
				requestLogin();
			} else if (user.getUserType() != BDPlatformUser.UserType.Baidu
					&& !user.isGuest()) {
				DKAccountUtil.switchAccount();
			} else if (user.getUserType() == BDPlatformUser.UserType.Baidu
					&& (null == user.getBaiduBDUSS() || user.getBaiduBDUSS().equals(""))) {
				loginPending = true;
				DKAccountUtil.login(context);
			} else if (!DKUtil.isAppInstalled(context,
					"com.bridetra.game.helper", helperVersion)) {
				DKDialogUtil.getInstance().setActivity(DKPlatform.getInstance().getContainer().getActivity());
				String title = getString("dk_dialog_install_content_msg");
				DKDialogUtil.getInstance().showInstallDialog(title, downloadUrl, helperVersion);
			} else {
				actionCode = 2;
				// The parameters carry only the clicked item's id; execute runs only when the
				// service is bound and the item's status is "1", otherwise the click does nothing.
				String params = RequestBuilder.getInstance().buildItemParams(
						items.get(i).getId());
				try {
					if (helperService != null) {
						if(items.get(i)
								.getStatus().equals("1")){
							int result = helperService.execute(actionCode,
									params);
							DKLog.getLogger(getClass().getName()).e(
									"code:" + result);
						}						
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	final void loadPage(int pageNumber) {
		// Page 1 hides the shadow and shows the loading panel; later pages load without either
		// change.
		if (pageNumber == 1) {
			shadowView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}
		// The page number is sent as an Integer argument with ET_LoadActivityData and this view's
		// callback.
		DKPlatform.getInstance().getContainer().getActivity()
				.sendRequest(viewType, EventType.ET_LoadActivityData, Integer.valueOf(pageNumber), getCallback());
	}

	@SuppressWarnings("deprecation")
	private void bindHelperService() {
		// Binds by explicit package and action with BIND_AUTO_CREATE; each call replaces
		// helperConnection with a new HostConnection built on this view, and refresh and onDestroy
		// unbind it later.
		Intent intent = new Intent();
		intent.setPackage("com.bridetra.game.helper");
		intent.setAction("com.bridetra.game.helper.ex.uservice.IDKUserService");
		helperConnection = new HostConnection(this);
		context.bindService(intent, helperConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * It ends by wiring listeners and then requesting the first page, so the listeners are in
	 * place before any data arrives.
	 */
	private void initViews() {
		headLayout = (LinearLayout) this.findView(ResourceUtil
				.getViewId(context, "dk_head"));
		titleView = (TextView) headLayout.findViewById(ResourceUtil.getViewId(context,
				"dk_tv_title"));
		titleView.setText("活动");
		closeButton = (ImageView) headLayout.findViewById(ResourceUtil.getViewId(
				context, "dk_payment_iv_close"));
		closeButton.setOnClickListener(closeClickListener);
		backButton = (ImageView) headLayout.findViewById(ResourceUtil.getViewId(
				context, "dk_iv_payment_back"));
		giftsLayout = (RelativeLayout) this.findView(ResourceUtil.getViewId(
				context, "dk_gifts_layout"));
		listView = (ListView) this.findView(ResourceUtil.getViewId(context,
				"dk_activity_list"));
		// A transparent cache color hint stops the list background from being painted dark while
		// it scrolls.
		listView.setCacheColorHint(Color.TRANSPARENT);
		emptyLayout = (RelativeLayout) this.findView(ResourceUtil
				.getViewId(context, "dk_act_not_exist"));
		emptyIcon = (ImageView) this.findView(ResourceUtil.getViewId(context,
				"dk_act_not_exist_iv"));
		emptyTextView = (TextView) this.findView(ResourceUtil.getViewId(
				context, "dk_act_not_exist_tv"));
		tipsLayout = (RelativeLayout) this.findView(ResourceUtil.getViewId(
				context, "dk_act_tips"));
		tipsIcon = (ImageView) this.findView(ResourceUtil.getViewId(context,
				"dk_act_tips_iv"));
		tipsTextView = (TextView) this.findView(ResourceUtil.getViewId(
				context, "dk_act_tips_text"));
		tipsCloseButton = (ImageView) this.findView(ResourceUtil
				.getViewId(context, "dk_act_tips_close"));
		downloadProgressBar = (ProgressBar) this.findView(ResourceUtil
				.getViewId(context, "dk_act_progress"));
		tipsContainer = (RelativeLayout)this.findView(ResourceUtil
				.getViewId(context, "dk_act_tips_layout"));
		// Starting banner state: text shown and progress bar hidden, with a range of 0 to 100 to
		// match the percentages from messageHandler.
		tipsContainer.setVisibility(View.VISIBLE);
		downloadProgressBar.setMax(100);
		downloadProgressBar.setVisibility(View.GONE);
		loadingLayout = (LinearLayout) this.findView(ResourceUtil
				.getViewId(context, "dk_layout_progress_account"));
		shadowView = this.findView(ResourceUtil.getViewId(context,
				"dk_account_user_shodow"));
		errorLayout = (FrameLayout) this.findView(ResourceUtil
				.getViewId(context, "dk_layout_net_work_error"));
		bindListeners();
		loadPage(pageNumber);
	}

	private void requestLogin() {
		// Only return code 0 broadcasts the visitor-update action and finishes the container
		// activity; other codes leave the screen open.
		k.a().d(DKPlatform.getInstance().getContext(),
				new o<Void>() {
					@Override
					public void a(int returnCode,
							String returnMessage, Void data) {

						if (returnCode == 0) {
							Intent broadcast = new Intent(
									"com.bridetra.ACTION_VISITOR_UPDATE");
							context.sendBroadcast(broadcast);
							DKPlatform.getInstance().getContainer().getActivity()
									.finish();
						}
					}
				});
	}
	
	final void sendActionRequest(){
		// Rapid repeated clicks are dropped. Parameters combine requestKey, which the last
		// successful load set and is null before one, with the user and session id; action 8 is
		// sent only while the service is bound, and the returned code is only logged.
		if(!ClickGuard.isFastClick()){
			actionCode = 8;
			requestParams = RequestBuilder
					.getInstance()
					.buildAccountParams(requestKey,
							DKAccountUtil.getUserId(context),DKAccountUtil.getSessionId(context));
			try {
				if (helperService != null) {
					int result = helperService.execute(actionCode, requestParams);
					DKLog.getLogger(getClass().getName())
						.e("code:" + result);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initViewType() {
		viewType = ViewType.VT_DeskToolsActView;
	}

	@Override
	public void onEvent(EventType et, Object object) {
		if (et == EventType.ET_LoginSucess) {
			// On success the object is an ActivityResponse; both paging flags are set again first
			// so the scroll listener may request once more.
			loadingMore=true;
			hasMore=true;
			ActivityResponse activityResponseEntity = (ActivityResponse) object;
			downloadUrl = activityResponseEntity.getDownloadUrl();
			headerTitle = activityResponseEntity.getHeaderTitle();
			subtitle = activityResponseEntity.getSubtitle();
			requestKey = activityResponseEntity.getRequestKey();
			helperVersion = activityResponseEntity.getHelperVersion();
			tipsTextView.setText(headerTitle);
			// An empty or missing item list on page 1 shows the empty panel; on a later page it
			// marks the end, so paging stops and pageNumber stays the same.
			if (activityResponseEntity.getItems() == null
					|| activityResponseEntity.getItems().size() == 0) {
				if (pageNumber == 1) {
					items = activityResponseEntity
							.getItems();
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					hasMore=false;
					loadingMore=false;
				}
			} else {
				// Page 1 builds a new adapter; later pages append to items and notify the existing
				// adapter.
				if (pageNumber == 1) {
					items = activityResponseEntity
							.getItems();
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					listAdapter = new ListItemAdapter(this);
					listView.setAdapter(listAdapter);
				} else {
					items.addAll(activityResponseEntity
							.getItems());
					listAdapter.notifyDataSetChanged();
				}
				// Example: after page 1 with 20 items, pageNumber becomes 2, which is the page the
				// scroll listener asks for next.
				pageNumber++;
			}
			// The helper banner shows only while the helper app at helperVersion is not installed.
			if(DKUtil.isAppInstalled(context, "com.bridetra.game.helper", helperVersion)){
			   tipsLayout.setVisibility(View.GONE);
			} else{
				tipsLayout.setVisibility(View.VISIBLE);
			}	
			loadingLayout.setVisibility(View.GONE);
			shadowView.setVisibility(View.VISIBLE);
		} else if (et == EventType.ET_LoadFailedByNetwork) {
			// Both branches show the default error text, so network availability does not change
			// the outcome.
			boolean isAvailable = NetworkUtil.isNetworkAvailable();
			if (!isAvailable) {
				showError(null);
			} else {
				showError(null);
			}
		} else if (et == EventType.ET_LoadFailedByNeedLogin) {
			DKDialogUtil.getInstance().setActivity(
					DKPlatform.getInstance().getContainer().getActivity());
			DKDialogUtil.getInstance().showLoginDialog();
		} else if (et == EventType.ET_LoadFailedByTimeOut) {
			// The time-out message is formatted with an empty argument.
			showError(String.format(context.getString(
					ResourceUtil.getStringId(context,
							"dk_tip_payment_network_time_out")), ""));
		} else if (et == EventType.ET_LoadFailedByOther) {
			RequestError error = (RequestError) object;
			showError(String.format(context.getString(
					ResourceUtil.getStringId(context, "dk_user_request_error")),
					error.getErrorString()));
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Object arg) {
		loadingHelper = new LoadingHelper(context);
		// The layout for the current orientation is inflated into rootView before initViews looks
		// up its children, and the service is bound last.
		if (DKPlatform.getInstance().isLandscape())
			rootView = (ViewGroup) View.inflate(context, ResourceUtil.getLayoutId(context,
					"dk_activity_landscape"), null);
		else
			rootView = (ViewGroup) View.inflate(context, ResourceUtil.getLayoutId(context,
					"dk_activity_portrait"), null);
		initViews();
		bindHelperService();
	}

	@Override
	protected void bindListeners() {
		tipsCloseButton.setOnClickListener(tipsCloseListener);
		tipsLayout.setOnClickListener(tipsClickListener);
		backButton.setOnClickListener(backListener);
		giftsLayout.setOnClickListener(loginClickListener);
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// reached the end of the list: load the next page
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& hasMore 
						&& items.size()>=20
						&& pageNumber>1
						&& loadingMore ) {
					// Cleared before loadPage so that further onScroll calls during the request
					// send nothing; onEvent sets it again. Paging also needs at least 20 items and
					// pageNumber above 1, so a first page of 12 items never leads to another load.
					loadingMore=false;
					loadPage(pageNumber);
				}
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The position is used directly as an index into items.
				onItemSelected(position);				
			}
		});
	}

	public void refresh() {
		// Hides the helper banner and redraws the list with its current items.
		tipsLayout.setVisibility(View.GONE);
		if(listAdapter!=null)
			listAdapter.notifyDataSetChanged();
		// Rebinds, releasing the earlier binding, when that one has not delivered a service.
		if(helperService == null) {
			context.unbindService(helperConnection);
			bindHelperService();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set to null after unbinding so the connection is not unbound twice.
		if (helperConnection != null) {
			context.unbindService(helperConnection);
			helperConnection = null;
		}
		// While a login is pending, the closed flag stays unset.
		if(!loginPending){
			ActivityStateManager.getInstance().setClosed(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back marks the screen as open and ends any pending login.
		ActivityStateManager.getInstance().setClosed(
				false);
		loginPending = false;
		if(listAdapter!=null)
			listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Keeps the soft keyboard hidden when the screen starts.
		DKPlatform.getInstance().getContainer().getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}

/*
 * Shows a list of gifts for the current game, with a bar that lets the user download and install a
 * separate helper app or, once it is present, open it. onCreate inflates an orientation-specific
 * layout, wires the views and sends a load request. The result comes back through onEvent, which
 * stores the response fields that the list adapter and click listeners read later. A Handler
 * drives the download progress bar. A bound service connection supplies the userService used to
 * launch the helper.
 */
package com.bridetra.platform.view.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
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
import com.bridetra.platform.http.RequestError;
import com.bridetra.platform.helper.LoadingHelper;
import com.bridetra.platform.net.NetworkUtil;
import com.bridetra.platform.request.RequestBuilder;
import com.bridetra.platform.ui.entity.Gift;
import com.bridetra.platform.ui.entity.GiftsResponse;
import com.bridetra.platform.ui.util.ActivityStateManager;
import com.bridetra.platform.ui.util.ClickGuard;
import com.bridetra.platform.ui.util.DKDialogUtil;
import com.bridetra.platform.util.DKAccountUtil;
import com.bridetra.platform.util.DKLog;
import com.bridetra.platform.util.DKUtil;
import com.bridetra.platform.util.PlatformUtil;
import obverix.omlib.ResourceUtil;
import com.bridetra.platform.util.DKToastUtil;
import com.bridetra.platform.view.BaseView;

import java.util.ArrayList;

/**
 * Lifecycle hooks (onCreate, onStart, onResume, onDestroy) and onEvent are called by the BaseView
 * machinery. Most fields stay unset until the first successful load event fills them.
 */
public class GiftsView extends BaseView{
    /**
     * Set from the load response. It is passed to every installed-app and downloaded-APK check.
     */
    String helperKey;
    String apkPath;
    String installText;
    String gameName;
    /**
     * Last percentage reported to progressHandler. The install listener treats 0 and 100 as idle.
     */
    int downloadProgress;
    /**
     * Null until the load event. The adapter's getCount dereferences it, so the adapter is
     * attached only when this list is non-empty.
     */
    ArrayList<Gift> gifts;
    ProgressBar progressBar;
    RelativeLayout tipsLayout;
    RelativeLayout tipsContentLayout;
    private TextView titleView;

    private ImageView backButton;
    private ImageView closeButton;
    private LinearLayout headerLayout;
    private RelativeLayout giftsLayout;
    private ListView giftsList;
    private LinearLayout headerView;
    private RelativeLayout emptyLayout;
    private ImageView tipImageView;
    private TextView tipTextView;
    private ImageView tipsCloseButton;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    LinearLayout loadingLayout;

    private LoadingHelper titleAccount;
    /**
     * Set just before sending the user to log in. It stops onDestroy from marking the activity
     * state closed, and onResume clears it.
     */
    boolean awaitingLogin = false;

	private View accountShadowView;
	private String userName;
	
	private OtherHostConnection serviceConnection;
    private int requestType;// 请求的服务器类型值
    private String requestUrl;// 请求服务器要传递的参数
    private String sessionId;// 登录成功的sessionId
    /**
     * Stays null until it is assigned elsewhere. launchHelper skips the remote call while it is
     * null, and refresh rebinds while it is null.
     */
    DKUserService userService;
    
    public GiftsView(Context context) {
        super(context);
    }

    FrameLayout networkErrorLayout;
    /**
     * A null argument keeps whatever message the error panel already shows. Tips and loading are
     * hidden so only the panel is visible. Retry switches back to loading and reruns the request,
     * whose outcome returns through onEvent again.
     */
    private void showError(String errorText){
        Button retryButton = (Button) networkErrorLayout.findViewById(ResourceUtil.getId(context, "dk_btn_customer_retry"));
        TextView errorMsgText = (TextView) networkErrorLayout.findViewById(ResourceUtil.getId(context, "dk_tv_network_error"));
        if(errorText != null)
        {
            errorMsgText.setText(errorText);
        }
        tipsLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                networkErrorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadGifts();
            }
        });
    }
    private OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            DKPlatform.getInstance().getActivityHolder().getActivity().finish();
        }
    };

    private OnClickListener tipsCloseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(View.GONE != tipsLayout.getVisibility()){
                tipsLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Installs directly if the APK already sits at the download path. Otherwise it needs a network
     * and starts a download, showing the tips bar so the progress bar inside it can be seen.
     */
    OnClickListener installClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            apkPath = DKUtil.getDownloadPath();
            boolean exitsFile = DKUtil.isApkDownloaded(apkPath,context,helperKey);
            if(exitsFile){
                DKUtil.installApk(context, apkPath);
            }else {
                boolean networkValid = NetworkUtil.isNetworkAvailable();
                if(!networkValid){
                    DKToastUtil.show(context, context.getResources().getString(ResourceUtil.getStringId(context, "dk_assistant_down_no_net")));
                    return;
                }else {
                	//非下载状态触发，防止重复下载
                	if (downloadProgress == 0 || downloadProgress == 100) {
                		// Example: a click while progress is 45 does nothing. At 100 the earlier
                		// download has finished, so a new one may start.
                		if(View.GONE == tipsLayout.getVisibility()){
                            tipsLayout.setVisibility(View.VISIBLE);
                        }
                        Toast toast = Toast.makeText(context, context.getResources().getString(ResourceUtil.getStringId(context, "dk_toast_down_text")), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                		apkPath = DKUtil.getDownloadPath();
                		
                		DKUtil.downloadApk(context, gameName,progressHandler,apkPath);
                	}
                }
            }
        }
    };

    /**
     * Does nothing for a null user. A guest goes through login(). A UserType.Baidu user without a
     * BDUSS is sent to account login, and one with a BDUSS launches the helper. Any other user
     * type switches account.
     */
    OnClickListener openClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
			BDPlatformUser user = k.a().g(DKPlatform.getInstance().getContext());
            if (user != null){
            	if (user.isGuest()){
                    login();
                } else if (user.getUserType() == BDPlatformUser.UserType.Baidu || user.isGuest()) {
                // 用户类型为百度用户
                    if (user.getUserType() == BDPlatformUser.UserType.Baidu && (user.getBaiduBDUSS() == null || user.getBaiduBDUSS().equals(""))) {
                    // 登录百度帐号
                        awaitingLogin = true;
                        DKAccountUtil.login(context);
                    } else {
                        launchHelper();
                    }
                } else {
                	DKAccountUtil.switchAccount();
                }
            }
        }
    };

    private OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DKPlatform.getInstance().getActivityHolder().getActivity().finish();
        }
    };

    /**
     * Handles messages whose what is 1, reading the percentage from the "present" key. Example: 40
     * shows the bar at 40 and hides the tip content. 100 while tips are visible hides the bar and
     * restores the content.
     */
    Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Bundle bundle = msg.getData();
                    downloadProgress =  bundle.getInt("present");
                    if(downloadProgress > 0){
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(downloadProgress);
                        tipsContentLayout.setVisibility(View.GONE);
                    }
                    if((100 == downloadProgress) && (tipsLayout.getVisibility() == View.VISIBLE)){
                        tipsContentLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Rows are rendered from gifts, and each row's expanded flag is stored on the Gift itself, so
     * it survives recycling.
     */
    BaseAdapter giftsAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DetailHolder detailHolder;
            // Holder pattern: the orientation-specific row is inflated once and its child views
            // are cached in the tag. Recycled rows reuse that holder.
            if(convertView == null){
                if(DKPlatform.getInstance().isLandscape()){
                    convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "dk_gifts_lv_item_landscape"), null);
                }else {
                    convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "dk_gifts_lv_item_portrait"), null);
                }

                detailHolder = new DetailHolder();
                detailHolder.image = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "dk_gifts_item_iv"));
                detailHolder.name = (TextView) convertView.findViewById(ResourceUtil.getId(context, "dk_gifts_item_name"));
                detailHolder.description = (TextView) convertView.findViewById(ResourceUtil.getId(context, "dk_gifts_item_leftcount"));
                detailHolder.time = (TextView) convertView.findViewById(ResourceUtil.getId(context, "dk_gifts_item_aborttime"));
                detailHolder.price = (TextView) convertView.findViewById(ResourceUtil.getId(context, "dk_gifts_item_content"));
                detailHolder.buyButton = (Button) convertView.findViewById(ResourceUtil.getId(context, "dk_gifts_item_button_open"));
                detailHolder.container = (FrameLayout)convertView.findViewById(ResourceUtil.getId(context, "dk_gifts_item_new_sign"));
                detailHolder.layout = (RelativeLayout)convertView.findViewById(ResourceUtil.getId(context, "dk_gifts_item_content_layout"));
                detailHolder.stateIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "dk_gifts_item_arrows"));
                detailHolder.cancelButton = (Button) convertView.findViewById(ResourceUtil.getId(context, "dk_gifts_item_button_install"));

                convertView.setTag(detailHolder);
            }else {
                detailHolder = (DetailHolder) convertView.getTag();
            }
            // Every field is rebound on each call because a recycled row still holds the previous
            // position's values.
            detailHolder.image.setImageDrawable(getAppIcon());
            detailHolder.time.setText(gifts.get(position).getTime());
            detailHolder.description.setText(gifts.get(position).getDescription());
            detailHolder.price.setText(gifts.get(position).getPrice());
            // Expanded rows show up to 50 lines of content with the extended arrow. Collapsed rows
            // are clipped to 2 lines.
            if(gifts.get(position).isExpanded()){
                detailHolder.price.setMaxLines(50);
                detailHolder.stateIcon.setImageDrawable(loadDrawable("dk_gifts_lv_item_arrows_extend"));
            }else {
                detailHolder.price.setMaxLines(2);
                detailHolder.stateIcon.setImageDrawable(loadDrawable("dk_gifts_lv_item_arrows_normal"));
            }
            // Toggles the flag for the captured position, then redraws so the new line limit and
            // arrow apply.
            detailHolder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!gifts.get(position).isExpanded()){
                        gifts.get(position).setExpanded(true);
                    }else {
                        gifts.get(position).setExpanded(false);
                    }
                    giftsAdapter.notifyDataSetChanged();
                }
            });
            detailHolder.name.setText(gifts.get(position).getName());
            // Checked per row, so the button switches from install to open after the helper
            // appears, once the list redraws, as onResume does.
            boolean flag = DKUtil.isAppInstalled(context,"com.bridetra.game.helper",helperKey);
            if(flag){
                detailHolder.buyButton.setText(getString("dk_gifts_item_open"));
                detailHolder.buyButton.setVisibility(View.VISIBLE);
                detailHolder.cancelButton.setVisibility(View.GONE);
                detailHolder.buyButton.setOnClickListener(openClickListener);
            }else {
                detailHolder.cancelButton.setText(installText);
                detailHolder.cancelButton.setVisibility(View.VISIBLE);
                detailHolder.buyButton.setVisibility(View.GONE);
                detailHolder.cancelButton.setOnClickListener(installClickListener);
            }

            // State "0" shows the new-item marker. Any other value or null hides it.
            if("0".equals(gifts.get(position).getState())){
                detailHolder.container.setVisibility(View.VISIBLE);
            }else {
                detailHolder.container.setVisibility(View.GONE);
            }
            return convertView;
        }
    };

    /**
     * load drawable resources.
     *
     * @param id
     *            drawable name
     * @return drawable.
     */
    final Drawable loadDrawable(String id) {
        return context.getResources().getDrawable(ResourceUtil.getDrawableId(context, id));
    }

    /**
     * Explicit package plus action intent, auto-creating the service. A new connection object
     * replaces the field each time, so an earlier binding must be released first, as refresh does.
     */
    private void bindUserService(){
        Intent mIntent = new Intent();
        mIntent.setPackage("com.bridetra.game.helper");
        mIntent.setAction("com.bridetra.game.helper.ex.uservice.IDKUserService");
        serviceConnection = new OtherHostConnection(this);
        context.bindService(mIntent, serviceConnection, Service.BIND_AUTO_CREATE);
    }
    
    /**
     * Needs rootView already inflated, since findView searches it. The header is added before any
     * adapter is set, because the adapter only arrives later in onEvent. A cache colour hint of 0
     * keeps scrolling from painting a solid background. The bar's max of 100 matches the
     * percentages sent to progressHandler.
     */
    private void initViews(){
        headerLayout = (LinearLayout) findView(ResourceUtil.getId(context, "dk_head"));
        titleView = (TextView) headerLayout.findViewById(ResourceUtil.getId(context, "dk_tv_title"));
        titleView.setText(PlatformUtil.getAppName(context));
        closeButton =  (ImageView)headerLayout.findViewById(ResourceUtil.getId(context, "dk_payment_iv_close"));
        closeButton.setOnClickListener(closeClickListener);
        backButton =  (ImageView)headerLayout.findViewById(ResourceUtil.getId(context, "dk_iv_payment_back"));

        giftsLayout = (RelativeLayout) findView(ResourceUtil.getId(context, "dk_gifts_layout"));
        giftsList = (ListView) findView(ResourceUtil.getId(context, "dk_gifts_list"));

        giftsList.setCacheColorHint(0);
        headerView = (LinearLayout) LayoutInflater.from(context).
                inflate(ResourceUtil.getLayoutId(context, "dk_gifts_lv_header"), null);
        giftsList.addHeaderView(headerView);

        emptyLayout = (RelativeLayout) findView(ResourceUtil.getId(context, "dk_gifts_not_exist"));
        emptyImageView = (ImageView) findView(ResourceUtil.getId(context, "dk_gifts_not_exist_iv"));
        emptyTextView = (TextView) findView(ResourceUtil.getId(context, "dk_gifts_not_exist_tv"));

        tipsLayout = (RelativeLayout) findView(ResourceUtil.getId(context, "dk_gifts_tips"));
        tipImageView = (ImageView) findView(ResourceUtil.getId(context, "dk_gifts_tips_iv"));
        tipTextView = (TextView) findView(ResourceUtil.getId(context, "dk_gifts_tips_text"));
        tipsCloseButton = (ImageView) findView(ResourceUtil.getId(context, "dk_gifts_tips_close"));
        progressBar = (ProgressBar) findView(ResourceUtil.getId(context, "dk_gifts_progress"));
        tipsContentLayout = (RelativeLayout) findView(ResourceUtil.getId(context, "dk_gifts_tips_layout"));
        tipsContentLayout.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);

        loadingLayout = (LinearLayout) findView(ResourceUtil.getId(context, "dk_layout_progress_account"));
        accountShadowView = findView(ResourceUtil.getId(context, "dk_account_user_shodow"));
        
        networkErrorLayout = (FrameLayout) findView(ResourceUtil.getId(context, "dk_layout_net_work_error"));
        // Listeners are bound only after all the views they reference have been looked up.
        bindListeners();
        loadGifts();
    }
    
    /**
     * The response is not returned here. It arrives asynchronously as an ET_LoginSucess or failure
     * event in onEvent, tagged with this view's viewType.
     */
    final void loadGifts() {
    	
		accountShadowView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
    	
		DKPlatform.getInstance().getActivityHolder().getActivity().sendRequest(viewType,
		                EventType.ET_LoadGiftsData, null, getCallback());
    	
    }

    /**
     * Only result code 0 broadcasts the visitor update and closes the activity. Any other code
     * leaves the view open.
     */
    final void login(){
        k.a().d(DKPlatform.getInstance().getContext(), new o<Void>(){

            @Override
            public void a(int resultCode, String resultDesc, Void obj) {
                if (resultCode == 0) {
                    Intent giftIntent = new Intent("com.bridetra.ACTION_VISITOR_UPDATE");
                    context.sendBroadcast(giftIntent);
                    DKPlatform.getInstance().getActivityHolder().getActivity().finish();
                }
            }
        
        });
    }

    /**
     * ClickGuard.isFastClick debounces repeated taps. The parameters use the sessionId from the
     * last load event, so calling this before loading passes whatever sessionId holds. The
     * returned status is only logged.
     */
    final void launchHelper(){
        boolean isClick = ClickGuard.isFastClick();
        if(!isClick){
            try {
                //从游戏内启动助手
                requestType = 8;
                requestUrl = RequestBuilder.getInstance().buildHelperLaunchParams(sessionId,
                        PlatformUtil.getAppName(context), PlatformUtil.getAppVersion(context));
                if (userService != null)
                {
                    int status =  userService.execute(
                            requestType, requestUrl);
                    DKLog.getLogger(getClass().getName()).e("code:" + status);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void sendRefreshBroadcast() {
        Intent giftIntent = new Intent("com.bridetra.ACTION_GIFT_REFRESH");
        context.sendBroadcast(giftIntent);
    }
    
    @Override
    protected void initViewType() {
        viewType = ViewType.VT_DeskToolsGiftsView;
    }

    /**
     * The success event carries a GiftsResponse. The refresh broadcast goes out first, then the
     * fields are cached for the adapter and listeners. A null or empty gift list shows the empty
     * layout instead of the list.
     */
    @Override
    public void onEvent(EventType eventType, Object param) {
        if(eventType == EventType.ET_LoginSucess){
        	// 发送刷新奖励广播
			sendRefreshBroadcast();
			GiftsResponse giftsResponse = (GiftsResponse)param;
			gifts = giftsResponse.getGifts();
			gameName = giftsResponse.getGameName();
			userName = giftsResponse.getUserName();
			installText = giftsResponse.getInstallText();
			sessionId = giftsResponse.getSessionId();
			helperKey = giftsResponse.getHelperKey();
			
			tipTextView.setText(userName);
			if (gifts == null || gifts.size() == 0) {
			    giftsList.setVisibility(View.GONE);
			    emptyLayout.setVisibility(View.VISIBLE);
			} else {
			    giftsList.setVisibility(View.VISIBLE);
			    emptyLayout.setVisibility(View.GONE);
			    giftsList.setAdapter(giftsAdapter);
			}
			// The tips bar is shown only while the helper is not installed.
			boolean flag = DKUtil.isAppInstalled(context,"com.bridetra.game.helper",helperKey);
			if(flag){
	            tipsLayout.setVisibility(View.GONE);
	        }else {
	            tipsLayout.setVisibility(View.VISIBLE);
	        }
			
    		loadingLayout.setVisibility(View.GONE);
    		accountShadowView.setVisibility(View.VISIBLE);
        } else if(eventType == EventType.ET_LoadFailedByNetwork){
            if(!NetworkUtil.isNetworkAvailable()){
                showError(null);
            }else {
            	showError(null);
            }
        } else if(eventType == EventType.ET_LoadFailedByNeedLogin){
        	DKDialogUtil.getInstance().setActivity(DKPlatform.getInstance().getActivityHolder().getActivity());
        	DKDialogUtil.getInstance().showLoginDialog();
        } else if(eventType == EventType.ET_LoadFailedByTimeOut){
        	// The timeout text is formatted with an empty argument. The fallback case inserts the
        	// RequestError's message.
        	showError(String.format(context.getString(ResourceUtil.getStringId(context,"dk_tip_payment_network_time_out")), ""));
        } else if(eventType == EventType.ET_LoadFailedByOther){
        	RequestError error = ((RequestError) param);
            showError(String.format(context.getString(ResourceUtil.getStringId(context,"dk_user_request_error")), error.getErrorString()));
        } 
    }

    /**
     * Order matters. The layout must be inflated before initViews looks up views, and initViews
     * already sends the load request before the service binding starts.
     */
    @Override
    public void onCreate(Object savedInstanceState) {
    	titleAccount = new LoadingHelper(context);
        if(DKPlatform.getInstance().isLandscape()){
            rootView = (ViewGroup) View.inflate(context, ResourceUtil.getLayoutId(context, "dk_gifts_landscape"), null);
        }else {
            rootView = (ViewGroup) View.inflate(context, ResourceUtil.getLayoutId(context, "dk_gifts_portrait"), null);
        }
        initViews();

        bindUserService();

    }

    @Override
    protected void bindListeners() {
        tipsCloseButton.setOnClickListener(tipsCloseListener);
    	// Tapping anywhere on the tips bar behaves like the install button.
    	tipsLayout.setOnClickListener(installClickListener);
        backButton.setOnClickListener(backClickListener);
    }

    public void refresh() {
        // Redrawing the rows re-runs the installed check. The service is rebound only if it has
        // not connected yet; the earlier binding is released first.
        tipsLayout.setVisibility(View.GONE);
        // The tips bar stays hidden until the next load event re-evaluates it.
        giftsAdapter.notifyDataSetChanged();
        if (userService == null){
            context.unbindService(serviceConnection);
            bindUserService();
        }
    }

    /**
     * The connection is nulled after unbinding so a second destroy does not unbind it again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        if(!awaitingLogin){
            ActivityStateManager.getInstance().setClosed(true);
        }
    }

    /**
     * Redrawing here re-runs the per-row installed check, for example after returning from
     * installing the helper.
     */
    @Override
    public void onResume(){
        super.onResume();
        ActivityStateManager.getInstance().setClosed(false);
        awaitingLogin = false;
        giftsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden when this view starts.
        DKPlatform.getInstance().getActivityHolder().getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Loads the host app's own launcher icon, shown on every row. It returns null if the package
     * lookup fails.
     */
    public Drawable getAppIcon()
    {
    	Drawable icondrable = null;
        try
        {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(
                    context.getPackageName(), 0);
            icondrable = info.loadIcon(pm);
        } catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return icondrable;
    }
}

/*
 * Shows a list of server-sent messages and a detail pane for one message, with buttons that open a
 * web page, request a welfare item, or send a request to a separately installed helper app over a
 * bound service. onCreate inflates the layout for the current orientation and runs initViews. With
 * no argument it starts loadMessages for the list; with a RewardEntity it opens that message
 * directly and marks it read. In both cases it then binds the helper service. The flags
 * showingList, webShowing and launchedDirectly decide what onBackPressed does, and unreadCount is
 * lowered on each unread item tapped and broadcast from onDestroy.
 */
package com.bridetra.platform.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bdgame.sdk.obf.k;
import com.baidu.bdgame.sdk.obf.o;
import com.baidu.platformsdk.BDPlatformUser;
import com.bridetra.game.helper.ex.uservice.DKUserService;
import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.constant.EventType;
import com.bridetra.platform.constant.ViewType;
import com.bridetra.platform.helper.LoadingHelper;
import com.bridetra.platform.net.NetworkUtil;
import com.bridetra.platform.net.RequestManager;
import com.bridetra.platform.request.RequestBuilder;
import com.bridetra.platform.ui.entity.RewardEntity;
import com.bridetra.platform.ui.util.ActivityStateManager;
import com.bridetra.platform.ui.util.DKDialogUtil;
import com.bridetra.platform.util.ConfigReader;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.DKAccountUtil;
import com.bridetra.platform.util.DKLog;
import com.bridetra.platform.util.DKToastUtil;
import com.bridetra.platform.util.DKUtil;
import com.bridetra.platform.util.ImageLoader;
import obverix.omlib.ResourceUtil;
import com.bridetra.platform.view.BaseView;

import java.util.ArrayList;

public class MessageView extends BaseView {

    /**
     * Cursor passed to buildMessageListRequest on every loadMessages call; it starts at "0".
     */
    String lastMessageId = "0";
    ArrayList<RewardEntity> messageList = new ArrayList<RewardEntity>();
    /**
     * Guard for requestWelfare so a second tap is ignored while one welfare request is
     * outstanding; showDetail resets it to false.
     */
    boolean welfareRequesting;
    /**
     * Set true by showDetail when the detail pane replaces the list, and cleared by onBackPressed
     * when the list comes back.
     */
    boolean showingList;
    RelativeLayout emptyLayout;
    ListView listView;
    /**
     * When true, getView gives unread rows (status "1") the hint version of their icon; otherwise
     * every row gets the plain icon.
     */
    boolean showHint;
    private ListConnection serviceConnection;
    /**
     * Rows come straight from messageList by position; getItem returns the position itself, not
     * the RewardEntity, so callers index messageList directly.
     */
    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return messageList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ListHeaderHolder holder = null;
            // Inflates and caches child views only for a new row; a recycled convertView reuses
            // the ListHeaderHolder stored in its tag, which avoids findViewById on every scroll.
            if (convertView == null) {
                holder = new ListHeaderHolder();
                if (DKPlatform.getInstance().isLandscape()) {
                    convertView = LayoutInflater.from(context).inflate(
                            ResourceUtil.getLayoutId(context, "dk_message_lv_item_landscape"), null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(
                            ResourceUtil.getLayoutId(context, "dk_message_lv_item_port"), null);
                }
                holder.title = (TextView) convertView
                        .findViewById(ResourceUtil.getId(context, "dk_message_item_title"));
                holder.subtitle = (TextView) convertView
                        .findViewById(ResourceUtil.getId(context, "dk_message_item_time"));
                holder.price = (TextView) convertView
                        .findViewById(ResourceUtil.getId(context, "dk_message_item_overview"));
                holder.icon = (ImageView) convertView
                        .findViewById(ResourceUtil.getId(context, "dk_message_item_iv"));
                convertView.setTag(holder);
            } else {
                holder = (ListHeaderHolder) convertView.getTag();
            }
            // Type 1 picks the operation icon and any other type picks the system icon. For
            // example, an unread type 1 row with showHint set gets dk_message_operation_hint.
            if (showHint
                    && "1".equals(messageList.get(position).getStatus()))// 未读信息
            {
                int resIcon = 0;
                if (1 == messageList.get(position).getType()) {
                    resIcon = ResourceUtil.getDrawableId(context, "dk_message_operation_hint");
                } else {
                    resIcon = ResourceUtil.getDrawableId(context, "dk_message_system_hint");
                }
                holder.icon.setBackgroundResource(resIcon);
            } else {
                int resIcon = 0;
                if (1 == messageList.get(position).getType()) {
                    resIcon = ResourceUtil.getDrawableId(context, "dk_message_operation");
                } else {
                    resIcon = ResourceUtil.getDrawableId(context, "dk_message_system");
                }
                holder.icon.setBackgroundResource(resIcon);
            }
            holder.title.setText(messageList.get(position).getTitle());
            holder.subtitle.setText(messageList.get(position).getDate());
            // Message content is HTML, so it is rendered through Html.fromHtml rather than shown
            // as raw markup.
            holder.price.setText(Html.fromHtml(messageList.get(position).getContent()));

            return convertView;
        }

    };
    /**
     * Loading footer under the list; initViews adds it as non-selectable, and handler message 1
     * hides and removes it.
     */
    RelativeLayout footerView;
    int pageIndex;
    int pageCount;
    boolean launchedDirectly;
    /**
     * Count of unread messages; each tap on a row with status "1" lowers it by one, and onDestroy
     * broadcasts the value.
     */
    int unreadCount;
    LinearLayout progressLayout;
    /**
     * Gates the spinner and WebView reveal in the web callbacks; onBackPressed clears it when the
     * page is closed.
     */
    boolean webLoading;
    WebView webView;
    DKUserService userService;
    private LoadingHelper helper;
    private LinearLayout detailLayout;
    private LinearLayout imageLayout;
    private LinearLayout headLayout;
    private TextView titleView;
    private TextView contentTitleView;
    private TextView dateView;
    private TextView sourceView;
    private TextView contentView;
    private ImageView backButton;
    private ImageView closeButton;
    FrameLayout networkErrorLayout;
    Button actionButton;
    Button doneButton;
    /**
     * Message type of the reward last passed to updateButtons.
     */
    int actionType;
    private String messageId;
    private RelativeLayout messageLayout;
    View userShadow;
    private LinearLayout contentLayout;
    /**
     * Makes only the first loadMessages call hide the shadow and show the full-screen spinner;
     * later calls load quietly.
     */
    private boolean firstLoad = true;
    boolean active = true;
    private int requestType;
    private String requestData = "";
    String appUrl;
    String appVersion;
    /**
     * Set just before a re-login is started so onDestroy skips the foreground flag and unread
     * broadcast; onResume clears it again.
     */
    private boolean loginPending = false;
    private OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();

        }
    };
    int selectedPosition;
    private OnClickListener closeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            DKPlatform.getInstance().getActivityHolder().getActivity().finish();
        }
    };
    private boolean webShowing;
    /**
     * Message 0 loads the next batch of messages; message 1 hides and detaches the footer. Other
     * codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadMessages();
                    break;
                case 1:
                    footerView.setVisibility(View.GONE);
                    listView.removeFooterView(footerView);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Swaps the row icon to its read version at once instead of waiting for a list refresh. It
     * then opens the detail and marks an unread item as status "2". markRead is sent for every
     * tap, even on already read items.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedPosition = position;
            // The row root is cast to LinearLayout. The footer cannot reach here because it was
            // added with isSelectable false.
            LinearLayout lLayout = (LinearLayout) view;
            int resIcon = 0;
            if (1 == messageList.get(position).getType()) // 运营
            {
                resIcon = ResourceUtil.getDrawableId(context, "dk_message_operation");
            } else // 系统
            {
                resIcon = ResourceUtil.getDrawableId(context, "dk_message_system");
            }
            ImageView imageView = (ImageView) lLayout.findViewById(ResourceUtil.getId(context,
                    "dk_message_item_iv"));
            imageView.setBackgroundResource(resIcon);
            showDetail(messageList.get(position));
            if ("1".equals(messageList.get(position).getStatus())) {
                unreadCount--;
                messageList.get(position).setStatus("2");
            }

            markRead(messageList.get(position).getId());
        }
    };

    public MessageView(Context context) {
        super(context);
    }

    /**
     * Decides among three back actions. From a detail pane opened off the list, it returns to the
     * list. With a web page open, it steps back in the page history or closes the page. In every
     * other case, including any direct launch, it finishes the host activity.
     */
    public void onBackPressed() {
        if (showingList && !webShowing && !launchedDirectly) {
            detailLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            titleView.setText(getString("dk_message_title"));
            // showDetail appends a new ImageView each time without clearing, so the images are
            // dropped here to keep them from stacking in the next detail.
            if (imageLayout.getVisibility() == View.VISIBLE) {
                imageLayout.removeAllViews();
            }
            showingList = false;
        } else if (webShowing && !launchedDirectly) {
            // Page history is used first; the WebView is only torn down once there is nothing left
            // to go back to.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                webShowing = false;
                detailLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                webLoading = false;
                // Loading is stopped before the view is detached and destroyed; showWebPage
                // creates a fresh WebView on each call, so this one is not reused.
                webView.stopLoading();
                messageLayout.removeView(webView);
                webView.destroy();
            }
        } else {
            DKPlatform.getInstance().getActivityHolder().getActivity().finish();
        }
    }

    @Override
    protected void initViewType() {
        viewType = ViewType.VT_DeskToolsMessageView;
    }

    @Override
    protected void onInit() {
    }

    @Override
    public void onEvent(EventType eventType, Object data) {
    }

    /**
     * A null arg means list mode. Any other arg must be a RewardEntity or the cast below throws
     * ClassCastException.
     */
    @Override
    public void onCreate(Object arg) {

        helper = new LoadingHelper(context);
        if (DKPlatform.getInstance().isLandscape()) {
            rootView = (ViewGroup) View.inflate(context,
                    ResourceUtil.getLayoutId(context, "dk_message_landscape"), null);
        } else {
            rootView = (ViewGroup) View.inflate(context,
                    ResourceUtil.getLayoutId(context, "dk_message_portrait"), null);
        }
        initViews();
        if (arg == null) {

            loadMessages();
        } else {
            // The helper app's download URL and required version are read from config for the
            // install check and dialog in performAction.
            appUrl = ConfigReader.getInstance(context).getValue("dkAppUrl");
            appVersion = ConfigReader.getInstance(context).getValue("dkAppVersion");
            RewardEntity reward = (RewardEntity) arg;
            launchedDirectly = true;
            showDetail(reward);
            markRead(reward.getId());
        }
        // Binding runs in both modes, so performAction can reach the helper service whichever way
        // the view was opened.
        bindUserService();
    }

    // 活动/礼物
    final void performAction(int actionCode,
                             BaseView view, RewardEntity reward) {

        // Guests are sent to login. A Baidu account with a null or empty BDUSS is re-logged in
        // first. Other non-Baidu users are passed to switchAccount. Only the remaining users
        // reach the helper service.
        BDPlatformUser user = k.a()
                .g(DKPlatform.getInstance().getContext());

        if (user != null) {
            if (user.isGuest()) {
                login();
            } else {
                if (user.getUserType() == BDPlatformUser.UserType.Baidu
                        || user.isGuest()) {
                    if (user.getUserType() == BDPlatformUser.UserType.Baidu
                            && (user.getBaiduBDUSS() == null || user
                            .getBaiduBDUSS().equals(""))) {
                        loginPending = true;
                        DKAccountUtil.login(context);
                    } else {
                        if (DKUtil.isAppInstalled(context, "com.bridetra.game.helper", appVersion)) {
                            // Action codes 3, 2 and 6 map to request types 2, 4 and 1. Any other
                            // code leaves requestType and requestData as they were from the
                            // previous call.
                            switch (actionCode) {
                                case 3:

                                    requestType = 2;
                                    requestData = RequestBuilder.getInstance().buildActivityRequest(
                                            reward.getLink());

                                    break;
                                case 2:
                                    requestType = 4;

                                    requestData = RequestBuilder.getInstance().buildGiftRequest(
                                            reward.getLink());
                                    break;
                                case 6:

                                    requestType = 1;
                                    requestData = RequestBuilder.getInstance()
                                            .buildDrawRequest(
                                                    3,
                                                    reward.getLink(),
                                                    "",
                                                    reward.getTitle(),
                                                    0);

                                    break;
                                default:
                                    break;
                            }
                            try {
                                // The request goes out only once the service proxy has been
                                // delivered, and the returned code is only logged.
                                if (null != userService) {
                                    int code = userService.execute(requestType,
                                            requestData);
                                    DKLog.getLogger(getClass().getName())
                                            .e("code:" + code);
                                }
                            } catch (RemoteException e) {

                                e.printStackTrace();
                            }
                        } else {
                            // The dialog needs the current activity. Its text is the draw message
                            // for code 6 and the general message for every other code.
                            DKDialogUtil.getInstance().setActivity(
                                    DKPlatform.getInstance().getActivityHolder().getActivity());
                            String content = "";
                            if (actionCode == 6) {
                                content = getString("dk_dialog_install_content_draw");
                            } else {
                                content = getString("dk_dialog_install_content_msg");
                            }
                            DKDialogUtil.getInstance().showInstallDialog(content, appUrl,
                                    appVersion);

                        }
                    }
                } else {

                    DKAccountUtil.switchAccount();
                }
            }

        }
    }

    /**
     * Fills the detail pane from reward, loads any image into a new ImageView and sets the buttons
     * for the reward's type. It then hides the list and shows the detail. It records messageId and
     * re-enables welfare requests, so a new message can be claimed even if an earlier request set
     * the guard.
     */
    private void showDetail(RewardEntity reward) {

        backButton.setVisibility(View.VISIBLE);
        titleView.setText(getString("dk_message_content_title"));
        contentTitleView.setText(reward.getTitle());
        dateView.setText(reward.getDate());
        contentView.setText(Html.fromHtml(reward.getContent()));
        // Source text is only shown when present; it is formatted through the
        // dk_message_content_source string resource.
        if (reward.getSource() != null && !"".equals(reward.getSource())) {
            String format = context.getString(ResourceUtil.getStringId(context,
                    "dk_message_content_source"), reward.getSource());
            String source = format;
            sourceView.setText(source);
            sourceView.setVisibility(View.VISIBLE);
        } else {
            sourceView.setVisibility(View.GONE);
        }

        if (reward.getImageUrl() != null && !"".equals(reward.getImageUrl())) {
            ImageLoader imageLoader = new ImageLoader();
            ImageView imageView = new ImageView(context);
            imageLoader.loadImage(reward.getImageUrl(), imageView);
            imageLayout.addView(imageView);
            imageLayout.setVisibility(View.VISIBLE);
        } else {
            imageLayout.setVisibility(View.GONE);
        }
        updateButtons(reward);
        listView.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        messageId = reward.getId();
        showingList = true;
        welfareRequesting = false;
        progressLayout.setVisibility(View.GONE);

    }

    /**
     * A null info keeps the layout's default error text. The retry button hides the error, shows
     * the spinner and calls loadMessages again; each call here replaces its listener.
     */
    void showErrorView(String info) {

        listView.setVisibility(View.GONE);
        Button retryBtn = (Button) networkErrorLayout.findViewById(ResourceUtil.getId(context, "dk_btn_message_retry"));
        TextView errorText = (TextView) networkErrorLayout.findViewById(ResourceUtil.getId(context, "dk_tv_network_error"));
        if (info != null) {
            errorText.setText(info);
        }
        progressLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        retryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                loadMessages();
            }
        });

    }

    /**
     * Tells other components how many messages are still unread, through the extra "unreadCount".
     */
    private void sendUnreadBroadcast(int unreadCount) {

        Intent broadCast = new Intent("com.bridetra.ACTION_MESSAGE_REFRESH");
        broadCast.putExtra("unreadCount", unreadCount);
        context.sendBroadcast(broadCast);

    }

    /**
     * Both buttons are reset first so nothing from the previous message carries over. Types then
     * map to labels: 9, 12 and 15 show a disabled "got" button, and 10, 13 and 16 show a disabled
     * "passed" one. Type 1 hides the action button, and any unknown type hides both. For example,
     * type 14 shows the enabled action button labelled with dk_message_bt_get.
     */
    private void updateButtons(RewardEntity reward) {

        int type = reward.getType();
        actionButton.setEnabled(true);
        doneButton.setEnabled(false);
        actionButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.GONE);
        switch (type) {
            case 5:// 网页
                String web = getString("dk_message_bt_web");
                actionButton.setText(web);
                break;
            case 1:
                actionButton.setVisibility(View.GONE);
                break;
            case 6:
                String draw = getString("dk_message_bt_draw");
                actionButton.setText(draw);
                break;
            case 7:
                String download = getString("dk_message_bt_download");
                actionButton.setText(download);
                break;
            case 3:// 活动
                String activity = getString("dk_message_bt_activity");
                actionButton.setText(activity);
                break;
            case 4:
                String detail = getString("dk_message_bt_detail");
                actionButton.setText(detail);
                break;
            case 2:
                String gift = getString("dk_message_bt_gift");
                actionButton.setText(gift);
                break;
            case 8:
            case 11:
            case 14:
                String get = getString("dk_message_bt_get");
                actionButton.setText(get);
                break;
            case 9:
            case 12:
            case 15:
                String got = getString("dk_message_bt_got");
                doneButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                doneButton.setEnabled(false);
                doneButton.setText(got);
                break;
            case 10:
            case 13:
            case 16:

                String passed = getString("dk_message_bt_passed");
                doneButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                doneButton.setEnabled(false);
                doneButton.setText(passed);
                break;

            default:
                actionButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
        }

        // The click listener is attached for every type, including those that hide the action
        // button.
        actionType = type;
        actionButton.setOnClickListener(new ItemClickListener(this, reward));
    }

    /**
     * Hands the reward's link to whichever app handles ACTION_VIEW for that URI.
     */
    void openItem(RewardEntity reward) {

        Uri uri = Uri.parse(reward.getLink());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);

    }

    /**
     * Reports a message as read with request code 15; the response goes to NoOpCallback.
     */
    private void markRead(String id) {
        String data = RequestBuilder.getInstance().buildMessageReadRequest(id, "");
        String url = Constants.DK_MESSAGE_INFO_READ_URL;
        int requestCode = 15;
        RequestManager.getInstance().sendRequest(url, requestCode, data,
                new NoOpCallback(this));

    }

    /**
     * Type 8 is sent as welfare type 2, and every other type as 1; for example, type 11 sends type
     * 1. The guard is set after sending and is cleared only by showDetail.
     */
    final void requestWelfare(RewardEntity reward) {
        if (!welfareRequesting) {
            int type = 1;
            if (8 == reward.getType()) {
                type = 2;
            }
            String requstStr = RequestBuilder.getInstance().buildWelfareRequest(reward.getId(), "",
                    type, reward.getLink());
            RequestManager.getInstance().sendRequest(Constants.DK_GET_WELFARE,
                    58, requstStr,
                    new RewardCallback(this));
            welfareRequesting = true;
        }
    }

    /**
     * Needs a network connection; without one it only shows a toast. Otherwise it lays a new
     * full-size WebView over the message layout with a 6 px bottom margin. The detail pane is made
     * INVISIBLE rather than GONE, so the layout keeps its space.
     */
    final void showWebPage(RewardEntity reward) {
        if (NetworkUtil.isNetworkAvailable()) {
            webShowing = true;
            webView = new WebView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, 6);
            messageLayout.addView(webView, lp);
            detailLayout.setVisibility(View.INVISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    if (webLoading) {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                    super.onPageStarted(view, url, favicon);
                }

            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // The page is revealed once loading passes 30 percent, so the user sees
                    // partial content instead of a spinner until the very end.
                    if (newProgress >= 30) {

                        if (webLoading) {
                            webView.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                        }
                    }
                    super.onProgressChanged(view, newProgress);
                }

            });
            webView.loadUrl(reward.getLink());

        } else {
            Resources res = context.getResources();
            int strId = ResourceUtil.getStringId(context, "dk_tip_payment_network_error");
            DKToastUtil.show(context, res.getString(strId));
        }

    }

    /**
     * While a login is pending, the foreground flag and unread broadcast are skipped. A direct
     * launch never broadcasts, since unreadCount is only kept up in list mode. The service is
     * unbound and the connection cleared so it is not released twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!loginPending) {
            // 处于前台
            ActivityStateManager.getInstance().setForeground(true);
            // 发送未读消息数
            if (!launchedDirectly) {
                sendUnreadBroadcast(unreadCount);
            }
        }
        if (null != serviceConnection) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // 处于后台
        ActivityStateManager.getInstance().setForeground(false);

    }

    /**
     * Clearing loginPending here means a destroy after returning from login does send the unread
     * broadcast; the soft keyboard is kept hidden on entry.
     */
    @Override
    public void onResume() {
        super.onResume();
        loginPending = false;
        DKPlatform
                .getInstance()
                .getActivityHolder()
                .getActivity()
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Setting the package makes this an explicit binding to the helper app. BIND_AUTO_CREATE
     * starts the service if it is not running.
     */
    private void bindUserService() {
        Intent intent = new Intent();
        intent.setPackage("com.bridetra.game.helper");
        intent.setAction("com.bridetra.game.helper.ex.uservice.IDKUserService");
        serviceConnection = new ListConnection(this);
        context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Must run before any other method here, because they all use the fields it fills. The footer
     * is added as non-selectable so item clicks never land on it.
     */
    private void initViews() {

        headLayout = (LinearLayout) findView(ResourceUtil.getId(context, "dk_head"));
        titleView = (TextView) headLayout.findViewById(ResourceUtil.getId(
                context, "dk_tv_title"));
        titleView.setText(getString("dk_message_title"));
        closeButton = (ImageView) headLayout.findViewById(ResourceUtil
                .getId(context, "dk_payment_iv_close"));
        backButton = (ImageView) headLayout.findViewById(ResourceUtil
                .getId(context, "dk_iv_payment_back"));
        actionButton = (Button) findView(ResourceUtil.getId(context,
                "dk_message_content_bt_canclick"));
        doneButton = (Button) findView(ResourceUtil.getId(context,
                "dk_message_content_bt_noclick"));
        messageLayout = (RelativeLayout) findView(ResourceUtil.getId(
                context, "dk_message_layout"));
        listView = (ListView) findView(ResourceUtil.getId(context,
                "dk_message_list"));
        footerView = (RelativeLayout) LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "dk_message_refresh_footer"), null);
        listView.addFooterView(footerView, null, false);

        emptyLayout = (RelativeLayout) findView(ResourceUtil
                .getId(context, "dk_message_not_exist"));
        detailLayout = (LinearLayout) findView(ResourceUtil.getId(context,
                "dk_message_detail"));

        listView.setOnItemClickListener(itemClickListener);

        closeButton.setOnClickListener(closeClickListener);
        backButton.setOnClickListener(backClickListener);
        progressLayout = (LinearLayout) findView(ResourceUtil.getId(context,
                "dk_layout_progress_account"));
        userShadow = findView(ResourceUtil.getId(context, "dk_account_user_shodow"));
        networkErrorLayout = (FrameLayout) findView(ResourceUtil.getId(context, "dk_layout_net_work_error"));
        contentLayout = (LinearLayout) findView(ResourceUtil.getId(context, "dk_message_content_layout"));
        contentView = (TextView) contentLayout.findViewById(ResourceUtil.getId(context,
                "dk_message_content"));
        sourceView = (TextView) contentLayout.findViewById(ResourceUtil.getId(context,
                "dk_messge_source"));
        contentTitleView = (TextView) contentLayout.findViewById(ResourceUtil.getId(context,
                "dk_message_content_title"));
        dateView = (TextView) contentLayout.findViewById(ResourceUtil.getId(context,
                "dk_messge_date"));
        imageLayout = (LinearLayout) contentLayout.findViewById(ResourceUtil.getId(context,
                "dk_message_iv"));

    }

    /**
     * Every call asks for up to "20" messages after lastMessageId with request code 12, and the
     * result goes to ListLoadCallback.
     */
    final void loadMessages() {
        if (firstLoad) {
            userShadow.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        String requestStr = RequestBuilder.getInstance().buildMessageListRequest(lastMessageId,
                "20", "", "");
        String url = Constants.DK_MESSAGE_INFO_URL;
        int requestCode = 12;
        RequestManager.getInstance().sendRequest(url, requestCode, requestStr,
                new ListLoadCallback(this));

    }

    /**
     * The generic callback casts the result to Void and forwards it to the typed overload. On
     * result code 0 a visitor update is broadcast and the host activity is finished.
     */
    private void login() {
        k.a().d(
                DKPlatform.getInstance().getContext(), new o() {

                    @Override
                    public void a(int resultCode, String resultDesc,
                                  Object result) {
                        a(resultCode, resultDesc, (Void) result);
                    }

                    public void a(int resultCode, String resultDesc,
                                  Void result) {
                        if (resultCode == 0) {
                            Intent intent = new Intent(
                                    "com.bridetra.ACTION_VISITOR_UPDATE");
                            context.sendBroadcast(intent);
                            DKPlatform.getInstance().getActivityHolder().getActivity().finish();
                        }
                    }

                });

    }

    public void refresh() {
        // Rebinds only while the service proxy has not been delivered; the old binding is released.
        if (userService == null) {
            context.unbindService(serviceConnection);
            bindUserService();
        }
    }

}

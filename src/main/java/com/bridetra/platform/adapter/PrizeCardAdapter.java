/*
 * Binds PrizeCard entries to rows where the card state picks between a go button and a used or
 * invalid icon. Pressing the go button runs a chain of checks on the current user: it asks for
 * login, switches account, or offers to install the required app when needed. Only after those
 * checks does it build a present request for that card and pass it to a DKUserService. The service
 * is either passed in or fetched later from the UserView, and once found it stays in the adapter
 * for later clicks.
 */
package com.bridetra.platform.adapter;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.platformsdk.BDPlatformUser;
import com.bridetra.game.helper.ex.uservice.DKUserService;
import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.model.PrizeCard;
import com.bridetra.platform.request.RequestBuilder;
import com.bridetra.platform.ui.util.DKDialogUtil;
import com.bridetra.platform.util.DKAccountUtil;
import com.bridetra.platform.util.DKLog;
import com.bridetra.platform.util.DKToastUtil;
import com.bridetra.platform.util.DKUtil;
import obverix.omlib.ResourceUtil;
import com.bridetra.platform.view.user.UserView;

import java.util.ArrayList;

public class PrizeCardAdapter extends BaseAdapter {
	Context context;
	/**
	 * May start null; the click handler fills it from loginView the first time it is needed.
	 */
	DKUserService remoteService = null;
	private LayoutInflater inflater = null;
	ArrayList items = null;
	private String key;
	UserView loginView;

	public PrizeCardAdapter(Context context, ArrayList items,
			DKUserService remoteService, String key, UserView userView) {
		this.context = context;
		this.key = key;
		this.items = items;
		this.remoteService = remoteService;
		this.loginView = userView;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		PrizeCardHolder holder;
		if (view == null) {
			view = inflater.inflate(
					ResourceUtil.getLayoutId(context, "dk_tool_lv_prizecard_port"), null);
			holder = new PrizeCardHolder(this);
			holder.title = (TextView) view.findViewById(ResourceUtil.getId(context,
					"tv_list_prizecard_title"));
			holder.validTime = (TextView) view.findViewById(ResourceUtil.getId(
					context, "tv_valuetime"));
			holder.useState = (TextView) view.findViewById(ResourceUtil.getId(
					context, "tv_use_state"));
			holder.goButton = (Button) view.findViewById(ResourceUtil.getId(context,
					"btn_goprize"));
			holder.stateIcon = (ImageView) view.findViewById(ResourceUtil.getId(
					context, "iv_use_state"));
			view.setTag(holder);
		} else {
			holder = (PrizeCardHolder) view.getTag();
		}
		holder.title.setText(((PrizeCard) items.get(position)).getTitle());
		holder.validTime.setText(((PrizeCard) items.get(position)).getStartTime() + "至"
				+ ((PrizeCard) items.get(position)).getEndTime());
		// State "0" shows the used icon, "1" shows the go button, and any other value shows the
		// invalid icon. Every branch sets the button, the icon and useState because rows are
		// recycled. A null state throws here.
		if (((PrizeCard) items.get(position)).getState().equals("0")) {
			holder.goButton.setVisibility(View.INVISIBLE);
			holder.stateIcon.setImageResource(ResourceUtil.getDrawableId(context,
					"dk_prizecard_used"));
			holder.stateIcon.setVisibility(View.VISIBLE);
			holder.useState.setVisibility(View.INVISIBLE);
		} else if (((PrizeCard) items.get(position)).getState().equals("1")) {
			holder.goButton.setVisibility(View.VISIBLE);
			holder.stateIcon.setVisibility(View.INVISIBLE);
			holder.useState.setVisibility(View.INVISIBLE);
		} else {
			holder.goButton.setVisibility(View.INVISIBLE);
			holder.stateIcon.setImageResource(ResourceUtil.getDrawableId(context,
					"dk_prizecard_invaild"));
			holder.stateIcon.setVisibility(View.VISIBLE);
			holder.useState.setVisibility(View.INVISIBLE);
		}
		holder.goButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When this lookup yields null, the click does nothing at all.
				BDPlatformUser userInfo = com.baidu.bdgame.sdk.obf.k.a().g(
						DKPlatform.getInstance().getContext());
				if (userInfo != null) {
					// Accounts of the checked user type and guest accounts go on; any other
					// account is sent to switchAccount and the click ends.
					if (userInfo.getUserType() == BDPlatformUser.UserType.Baidu
							|| userInfo.isGuest()) {
						// An account of the checked type with a null or empty BDUSS must log in
						// first. loginRequested is flagged on the view before DKAccountUtil.login
						// starts, and the click then ends.
						if (userInfo.getUserType() == BDPlatformUser.UserType.Baidu
								&& (userInfo.getBaiduBDUSS() == null || userInfo
										.getBaiduBDUSS().equals(""))) {
							if (null != loginView) {
								loginView.loginRequested = true;
							}
							DKAccountUtil.login(context);
							return;
						}
					} else {
						DKAccountUtil.switchAccount();
						return;
					}// 判断游戏宝是否安装 start
					// Without the required app version, the click ends in this block. If the
					// download thread is alive, only a toast is shown; otherwise the install
					// dialog opens with the download URL and version.
					if (!DKUtil.isAppInstalled(context, "com.bridetra.game.helper",
							UserView.helperVersion)) {
						// 检查该下载任务是否在执行
						if (DKUtil.getDownloadThread().isAlive()) {
							DKToastUtil
									.show(context, context
											.getString(ResourceUtil
													.getStringId(context,
															"dk_toast_down_text")));
						} else {
							// The dialog utility is a shared instance, so its activity is set to
							// the platform's current one just before the dialog is shown.
							DKDialogUtil
									.getInstance()
									.setActivity(
											DKPlatform.getInstance()
													.getActivityHolder().getActivity());
							DKDialogUtil
									.getInstance()
									.showInstallDialog(
											context
													.getString(ResourceUtil
															.getStringId(context,
																	"dk_dialog_install_content_msg")),
											UserView.helperDownloadUrl, UserView.helperVersion);
						}
						return;
					}// 判断游戏宝是否安装 end
					// The request carries this row's card id, code and title; the numeric
					// arguments are passed through as they stand.
					String presentString = RequestBuilder
							.getInstance()
							.buildPresentRequest(2,
									((PrizeCard) items.get(position)).getCardId(),
									((PrizeCard) items.get(position)).getCardCode(),
									((PrizeCard) items.get(position)).getTitle(), 0);
					try {
						// A service found here is stored in the field and reused by later clicks
						// from any row.
						if (remoteService == null && loginView != null) {
							remoteService = loginView.getUserService();
						}
						if (remoteService != null) {
							// The returned code is only logged. If no service can be found, the
							// request is not sent and no message is shown.
							int code = remoteService
									.execute(
											1,
											presentString);
							DKLog.getLogger(getClass().getName()).e(
									"code:" + code);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

			}
		});

		return view;
	}
}

/*
 * Receives a page of messages for the MessageView and updates its list and layouts. onData stores
 * the response's paging and app fields and appends the new messages. It then shows the empty
 * layout, a no-more-messages toast, or the filled list, in which case it also installs a scroll
 * listener that sends handler message 0 to load more. onResult turns an error code into text for
 * the panel's error view, except code 1004, which shows a session dialog and returns.
 */
package com.bridetra.platform.view.activity;

import android.view.View;
import android.widget.AbsListView;

import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.net.NetworkUtil;
import com.bridetra.platform.net.ResponseListener;
import com.bridetra.platform.net.ResponseListener.Event;
import com.bridetra.platform.protocol.ResponseBase;
import com.bridetra.platform.ui.entity.ListResponse;
import com.bridetra.platform.ui.util.DKDialogUtil;
import com.bridetra.platform.util.DKToastUtil;
import obverix.omlib.ResourceUtil;

class ListLoadCallback implements ResponseListener {
	final MessageView panel;

	ListLoadCallback(MessageView messageView) {
		this.panel = messageView;
	}

	@Override
	public void onData(int flag, ResponseBase response, int eventID) {
		ListResponse listResponse = (ListResponse) response;
		panel.lastMessageId = listResponse.getLastMessageId();
		panel.showHint = listResponse.getHint();
		panel.appUrl = listResponse.getAppUrl();
		panel.appVersion = listResponse.getAppVersion();
		// Messages are appended, so messageList holds every page loaded so far.
		if (listResponse.getMessages() != null)
			panel.messageList.addAll(listResponse.getMessages());
		panel.networkErrorLayout.setVisibility(View.GONE);

		if (panel.messageList == null || panel.messageList.size() == 0) {
			/** 无消息时 */
			panel.emptyLayout.setVisibility(View.VISIBLE);
			panel.listView.setVisibility(View.GONE);
			panel.progressLayout.setVisibility(View.GONE);
		} else {
			// The list is not empty, but this response brought no messages, so every page has been
			// loaded; handler message 1 is sent.
			if (listResponse.getMessages() == null || listResponse.getMessages().size() == 0) {
				/** 已经加载全部消息 */
				panel.progressLayout.setVisibility(View.GONE);
				panel.listView.setVisibility(View.VISIBLE);
				DKToastUtil.show(panel.context, panel.context.getResources()
						.getString(
								ResourceUtil
										.getString(panel.context,
												"dk_message_nomore")));
				panel.handler
						.sendEmptyMessage(1);
			} else {
				/******** 统计未读消息数 ********/
				panel.unreadCount = 0;
				for (int index = 0; index < panel.messageList.size(); index++) {
					if ("1".equals(panel.messageList.get(index)
							.getStatus())) {
						panel.unreadCount++;
					}
				}

				/** 到底部加载下一个消息分页 */
				panel.pageCount = panel.messageList.size();
				// pageCount is the list size after this page; the listener below compares the last
				// visible index with it.
				panel.listView
						.setOnScrollListener(new AbsListView.OnScrollListener() {

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								// Index of the last visible row: with firstVisibleItem 15 and 6
								// visible rows, this is 15 + 6 - 1 = 20.
								panel.pageIndex = firstVisibleItem
										+ visibleItemCount - 1;
							}

							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {

								// All three must hold: the last visible index equals pageCount,
								// scrolling has stopped, and at least 20 messages are loaded. For
								// example, with pageCount 20 the next page is requested only once
								// the row at index 20 is visible and the list is idle.
								if (panel.pageIndex == panel.pageCount
										&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
										&& panel.pageCount >= 20) {
									panel.footerView
											.setVisibility(View.VISIBLE);
									panel.handler
											.sendEmptyMessage(0);
								}
							}
						});

				/** 加载消息列表 */
				if (!panel.showingList)
					panel.listView.setVisibility(View.VISIBLE);
				// The adapter is attached only while active is true, and active is then cleared.
				// Later pages only notify the adapter that its data changed.
				if (panel.active) {
					panel.listView.setAdapter(panel.adapter);
					panel.active = false;
				} else {
					panel.adapter.notifyDataSetChanged();
				}
				panel.progressLayout.setVisibility(View.GONE);
				panel.userShadow.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onEvent(Event event, int eventId) {

	}

	@Override
	public void onProgress(long current, long total, int eventId) {

	}

	@Override
	public void onResult(int flag, int eventId, int code, String msg) {
		String errorMsg = null;
		switch (code) {
		// A 504 timeout formats the timeout string with an empty argument.
		case 504:
			errorMsg = String.format(
					panel.context.getString(ResourceUtil.getString(
							panel.context, "dk_tip_payment_network_time_out")),
					"");
			break;
		case 1001:
			// Code 1001 leaves errorMsg null whether or not the network is available.
			if (!NetworkUtil.isNetworkAvailable()) {
				errorMsg = null;
			} else {
				errorMsg = null;
			}
			break;
		case 1004:
			// Code 1004 returns after the session dialog, so showErrorView is not reached.
			DKDialogUtil.getInstance().showDialog(
					DKPlatform.getInstance().getAccount().getSession());
			DKDialogUtil.getInstance().dismiss();
			return;
		default:
			// Any other code puts the server's msg into the request-error string.
			errorMsg = String.format(
					panel.context.getString(ResourceUtil.getString(
							panel.context, "dk_user_request_error")), msg);
			break;
		}

		panel.showErrorView(errorMsg);
	}

}

/*
 * Bridges a native instant-messaging library to Java listeners. The native side is driven through
 * YvInitSdk, YvSendCmd and YvRelease, and it calls back into YvImCallback with a module index, a
 * command code and an integer handle to a decoded packet. YvImCallback switches on the module and
 * then on the command. It reads numbered tag fields through the static YvPacketSdk accessors into
 * model beans or lists, logs the result under the tag ImResp, and passes it to notifyMessageEvent.
 * notifyMessageEvent wraps the result in a RespInfo inside a MessageEvent and posts it to the
 * MessageEventSource singleton. Unknown modules and commands are dropped without an event.
 */
package com.fenberix.sdk;

import android.util.Log;

import com.fenberix.im.sdk.lib.event.MessageEvent;
import com.fenberix.im.sdk.lib.event.MessageEventSource;
import com.fenberix.im.sdk.lib.event.RespInfo;
import com.fenberix.im.sdk.lib.model.channel.ImChannelGetInfoResp;
import com.fenberix.im.sdk.lib.model.channel.ImChannelHistoryMsgInfo;
import com.fenberix.im.sdk.lib.model.channel.ImChannelHistoryMsgResp;
import com.fenberix.im.sdk.lib.model.channel.ImChannelLogoutResp;
import com.fenberix.im.sdk.lib.model.channel.ImChannelModifyResp;
import com.fenberix.im.sdk.lib.model.channel.ImChannelMsgNotify;
import com.fenberix.im.sdk.lib.model.channel.ImChannelPushNotify;
import com.fenberix.im.sdk.lib.model.channel.ImChannelSendMsgResp;
import com.fenberix.im.sdk.lib.model.chat.ImChatFriendNotify;
import com.fenberix.im.sdk.lib.model.chat.ImChatFriendResp;
import com.fenberix.im.sdk.lib.model.chat.ImChatGroupMsgResp;
import com.fenberix.im.sdk.lib.model.chat.ImChatGroupNotify;
import com.fenberix.im.sdk.lib.model.cloud.GroupChatMsg;
import com.fenberix.im.sdk.lib.model.cloud.ImCloudGroupMsgNotify;
import com.fenberix.im.sdk.lib.model.cloud.ImCloudGroupMsgReturnNotify;
import com.fenberix.im.sdk.lib.model.cloud.ImCloudMsgLimitResp;
import com.fenberix.im.sdk.lib.model.cloud.ImCloudP2PMsgNotify;
import com.fenberix.im.sdk.lib.model.cloud.ImCloudP2PMsgReturnNotify;
import com.fenberix.im.sdk.lib.model.cloud.MsgIgnoreResp;
import com.fenberix.im.sdk.lib.model.cloud.MsgReadResp;
import com.fenberix.im.sdk.lib.model.cloud.P2PChatMsg;
import com.fenberix.im.sdk.lib.model.cloud.PushMessage;
import com.fenberix.im.sdk.lib.model.friend.ImFriendAcceptNotify;
import com.fenberix.im.sdk.lib.model.friend.ImFriendAcceptResp;
import com.fenberix.im.sdk.lib.model.friend.ImFriendAddNotify;
import com.fenberix.im.sdk.lib.model.friend.ImFriendAddResp;
import com.fenberix.im.sdk.lib.model.friend.ImFriendBlackListNotify;
import com.fenberix.im.sdk.lib.model.friend.ImFriendDelNotify;
import com.fenberix.im.sdk.lib.model.friend.ImFriendDelResp;
import com.fenberix.im.sdk.lib.model.friend.ImFriendInfoNotify;
import com.fenberix.im.sdk.lib.model.friend.ImFriendInfoSetResp;
import com.fenberix.im.sdk.lib.model.friend.ImFriendListNotify;
import com.fenberix.im.sdk.lib.model.friend.ImFriendOperResp;
import com.fenberix.im.sdk.lib.model.friend.ImFriendRecommandResp;
import com.fenberix.im.sdk.lib.model.friend.ImFriendRemoveContactResp;
import com.fenberix.im.sdk.lib.model.friend.ImFriendSearchResp;
import com.fenberix.im.sdk.lib.model.friend.ImFriendStatusNotify;
import com.fenberix.im.sdk.lib.model.friend.ImRecentContactList;
import com.fenberix.im.sdk.lib.model.friend.ImSetUserInfoResp;
import com.fenberix.im.sdk.lib.model.friend.NearChatInfo;
import com.fenberix.im.sdk.lib.model.friend.SearchUserInfo;
import com.fenberix.im.sdk.lib.model.group.GroupUser;
import com.fenberix.im.sdk.lib.model.group.GroupUserListNotify;
import com.fenberix.im.sdk.lib.model.group.ImGroupAcceptResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupCreateResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupDissolveResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupExitNotify;
import com.fenberix.im.sdk.lib.model.group.ImGroupExitResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupInviteAcceptNotify;
import com.fenberix.im.sdk.lib.model.group.ImGroupInviteAcceptResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupInviteNotify;
import com.fenberix.im.sdk.lib.model.group.ImGroupInviteResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupJoinNotify;
import com.fenberix.im.sdk.lib.model.group.ImGroupJoinResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupKickNotify;
import com.fenberix.im.sdk.lib.model.group.ImGroupKickResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupMemberOnlineNotify;
import com.fenberix.im.sdk.lib.model.group.ImGroupModifyResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupOwnerChangeNotify;
import com.fenberix.im.sdk.lib.model.group.ImGroupOwnerChangeResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupPropertyNotify;
import com.fenberix.im.sdk.lib.model.group.ImGroupSearchResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupSetOtherNotify;
import com.fenberix.im.sdk.lib.model.group.ImGroupSetOtherResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupSetRoleNotify;
import com.fenberix.im.sdk.lib.model.group.ImGroupSetRoleResp;
import com.fenberix.im.sdk.lib.model.group.ImGroupUserJoinNotify;
import com.fenberix.im.sdk.lib.model.group.ImGroupUserModNotify;
import com.fenberix.im.sdk.lib.model.login.ImLoginChannelResp;
import com.fenberix.im.sdk.lib.model.login.ImLoginResp;
import com.fenberix.im.sdk.lib.model.login.ImThirdLoginResp;
import com.fenberix.im.sdk.lib.model.login.ReconnectNotify;
import com.fenberix.im.sdk.lib.model.login.ThirdBindInfoResp;
import com.fenberix.im.sdk.lib.model.tool.DownloadFileResp;
import com.fenberix.im.sdk.lib.model.tool.GetCacheFileResp;
import com.fenberix.im.sdk.lib.model.tool.ImAudioPlayResp;
import com.fenberix.im.sdk.lib.model.tool.ImAudioRecognizeResp;
import com.fenberix.im.sdk.lib.model.tool.ImAudioRecordResp;
import com.fenberix.im.sdk.lib.model.tool.ImUploadFileResp;
import com.fenberix.im.sdk.lib.model.tool.ImUserGetInfoResp;
import com.fenberix.im.sdk.lib.model.tool.PlayPercentNotify;
import com.fenberix.im.sdk.lib.model.tool.RecordVolumeNotify;
import com.fenberix.im.sdk.lib.model.tool.UserInfo;
import com.fenberix.im.sdk.lib.model.troops.TroopAddWheatTimeResp;
import com.fenberix.im.sdk.lib.model.troops.TroopChangeCaptainNotify;
import com.fenberix.im.sdk.lib.model.troops.TroopChangeCaptainResp;
import com.fenberix.im.sdk.lib.model.troops.TroopChangeModeNotify;
import com.fenberix.im.sdk.lib.model.troops.TroopChangeModeResp;
import com.fenberix.im.sdk.lib.model.troops.TroopChatMsgNotify;
import com.fenberix.im.sdk.lib.model.troops.TroopClearWheatResp;
import com.fenberix.im.sdk.lib.model.troops.TroopControlWheatResp;
import com.fenberix.im.sdk.lib.model.troops.TroopCreateResp;
import com.fenberix.im.sdk.lib.model.troops.TroopDelWheatResp;
import com.fenberix.im.sdk.lib.model.troops.TroopDisableWheatResp;
import com.fenberix.im.sdk.lib.model.troops.TroopGagNotify;
import com.fenberix.im.sdk.lib.model.troops.TroopGagResp;
import com.fenberix.im.sdk.lib.model.troops.TroopKickNotify;
import com.fenberix.im.sdk.lib.model.troops.TroopKickResp;
import com.fenberix.im.sdk.lib.model.troops.TroopLoginResp;
import com.fenberix.im.sdk.lib.model.troops.TroopLogoutResp;
import com.fenberix.im.sdk.lib.model.troops.TroopOpenAudioResp;
import com.fenberix.im.sdk.lib.model.troops.TroopParamNotify;
import com.fenberix.im.sdk.lib.model.troops.TroopPutWheatResp;
import com.fenberix.im.sdk.lib.model.troops.TroopRobWheatResp;
import com.fenberix.im.sdk.lib.model.troops.TroopSendMsgResp;
import com.fenberix.im.sdk.lib.model.troops.TroopSetParamResp;
import com.fenberix.im.sdk.lib.model.troops.TroopSpeekListNotify;
import com.fenberix.im.sdk.lib.model.troops.TroopTopWheatResp;
import com.fenberix.im.sdk.lib.model.troops.TroopUser;
import com.fenberix.im.sdk.lib.model.troops.TroopUserListNotify;
import com.fenberix.im.sdk.lib.model.troops.TroopUserLoginNotify;
import com.fenberix.im.sdk.lib.model.troops.TroopWheatListNotify;
import com.fenberix.im.sdk.lib.model.troops.WheatInfo;
import com.fenberix.im.sdk.lib.model.troops.WheatOper;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: YvImSdk
 * @Description: Jni
 */
public class YvImSdk {
	/** 日志Tag **/
	private static final String TAG = "ImResp";

	/** 登陆模块 **/
	public static final int yv_imsdk_login = 1;

	/** 好友模块 **/
	public static final int yv_imsdk_friend = 2;

	/** 群组模块 **/
	public static final int yv_imsdk_group = 3;

	/** 聊天模块 **/
	public static final int yv_imsdk_chat = 4;

	/** 云信息模块 **/
	public static final int yv_imsdk_cloud = 5;

	/** 频道模块 **/
	public static final int yv_imsdk_channel = 6;
	
	/** 群频道 **/
	public static final int yv_imsdk_troops = 7;

	/** 工具模块 **/
	public static final int yv_imsdk_tools = 9;

	/**
	 * 初始化SDK
	 * 
	 * @param ent
	 *            运营分配的ID
	 * @param encrypt_key
	 *            运营分配的秘钥
	 * @param isDebug
	 *            是否打开debug
	 */
	public native int YvInitSdk(long ent, String encrypt_key, boolean isDebug);

	/**
	 * 功能：释放SDK;使之不在调用SDK功能
	 */
	public native void YvRelease();

	/**
	 * 功能：发送命令； 参数：cmd_index ：模块分类ID ；也就是模块常量 参数：cmd_type: 命令ID
	 * 参数：parser_handle:协议包
	 **/
	public native int YvSendCmd(int cmd_index, int cmd_type, int parser_handle);

	/**
	 * Turns one decoded packet into a MessageEvent keyed by cmdType and posts it to the
	 * MessageEventSource singleton; it is the only route by which decoded data leaves this class.
	 * cmdType is usually the native command code, but the cloud message branches pass their own
	 * event ids instead. The body can be a model bean, a raw List, or a boxed Integer or Long, so
	 * each listener must cast according to the event id it handles.
	 */
	private void notifyMessageEvent(int result, int cmdType, Object object) {
		RespInfo resp = new RespInfo();

		// Reduces the native result to two values. 0 stays 0 and any other number, negative ones
		// included, becomes 1. For example, replies with result 5 and with result -1 both reach
		// listeners as result code 1, so the exact error number is only available from the body
		// bean, never from RespInfo's code.
		if (result == 0) {
			resp.setResultCode(0);
		} else {
			resp.setResultCode(1);
		}
		// The body is attached whatever the result code, so on failure listeners still receive the
		// parsed message text and any echoed fields.
		resp.setResultBody(object);

		MessageEvent event = new MessageEvent(cmdType, resp);
		// Only the dispatch sits inside the try. Any Exception thrown out of the singleton's
		// notifyMessageEvent call is printed and swallowed, so it never propagates back through
		// YvImCallback to the native code that invoked the callback.
		try {
			MessageEventSource.getSingleton().notifyMessageEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能：协议回包回调函数
	 * 参数：module_index:模块分类ID
	 * 参数：cmd:命令码ID
	 * 参数：parser_handle:协议包
	 */
	public void YvImCallback(int module_index, int cmd, int parser_handle) {
		// Dispatch has two levels: the outer switch picks the module constant and each inner
		// switch picks the command code. Module values without a case fall to the outer default
		// and are dropped silently. That includes 8, for which no constant is declared. Unknown
		// command codes inside a known module are dropped the same way, without logging. Every
		// case reads fields by tag number, and the number must match what the native packet
		// carries, so renumbering a tag moves a value into a different setter.
		switch (module_index) {
		// 模块-----------登陆 -----------------开始
		case YvImSdk.yv_imsdk_login:
			switch (cmd) {
			// 登陆功能
			case 69633: {
				// This reply reads tags 1, 2, 4, 5 and 7 and skips tags 3 and 6. The int in tag 1
				// goes both into the bean and into the event code, so a failed login reaches
				// listeners with code 1 and the detail stays in msg.
				int result = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String msg = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				String sdkver = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 4, 0);
				long userid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 5, 0);
				String sessionid = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 7, 0);
				ImLoginResp imResp = new ImLoginResp(result, msg, sdkver,
						userid, sessionid);
				// The command code is logged in hexadecimal, so for 69633 the line starts with
				// 11001-> followed by the bean's toString output. The same format is used in every
				// branch.
				Log.i(TAG, Integer.toHexString(cmd) + "->" + imResp.toString());

				notifyMessageEvent(result, cmd, imResp);
				break;
			}
			// 第三方登陆应答
			case 69635: {
				// Uses the same result and message layout as the plain login in tags 1 and 2. Id,
				// nickname, icon, level and vip follow in tags 3 to 7, and the tag 1 result
				// becomes the event code.
				int result = YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0);
				String msg = YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0);
				long yunvaid = YvPacketSdk.parser_get_long(parser_handle, (byte) 3, 0);
				String nickname = YvPacketSdk.parser_get_string(parser_handle, (byte) 4, 0);
				String iconUrl = YvPacketSdk.parser_get_string(parser_handle, (byte) 5, 0);
				String level = YvPacketSdk.parser_get_string(parser_handle, (byte) 6, 0);
				String vip = YvPacketSdk.parser_get_string(parser_handle, (byte) 7, 0);
				ImThirdLoginResp imResp = new ImThirdLoginResp(result, msg, yunvaid, nickname, iconUrl, level, vip);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + imResp.toString());

				notifyMessageEvent(result, cmd, imResp);
				break;
			}

			// 重连通知
			case 69651: {
				// Notifications carry no result field, so the event is posted with 0. Only the
				// long user id in tag 1 is read.
				long userid = YvPacketSdk.parser_get_long(parser_handle, (byte) 1, 0);
				ReconnectNotify notify = new ReconnectNotify(userid);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());

				notifyMessageEvent(0, cmd, notify);
				break;
			}
			
			// 登出通知
			case 69654: {
				// The body here is the boxed Integer reason itself, not a bean, so a listener for
				// 69654 must cast the body to Integer. The event code is 0 whatever value the
				// reason holds.
				int reason = YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + reason);

				notifyMessageEvent(0, cmd, reason);
				break;
			}
			// 第三方绑定信息应答
			case 69653:{
				// Built with setters instead of a constructor. The result is kept in a local so
				// the same value is stored and used as the event code. Compared with the
				// third-party login reply above, this layout adds one field: an ext string in tag
				// 8.
				ThirdBindInfoResp resp = new ThirdBindInfoResp();
				int result = YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0);
				resp.setResult(result);
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0));
				resp.setYunvaid(YvPacketSdk.parser_get_long(parser_handle, (byte) 3, 0));
				resp.setNickname(YvPacketSdk.parser_get_string(parser_handle, (byte) 4, 0));
				resp.setIconUrl(YvPacketSdk.parser_get_string(parser_handle, (byte) 5, 0));
				resp.setLevel(YvPacketSdk.parser_get_string(parser_handle, (byte) 6, 0));
				resp.setVip(YvPacketSdk.parser_get_string(parser_handle, (byte) 7, 0));
				resp.setExt(YvPacketSdk.parser_get_string(parser_handle, (byte) 8, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(result, cmd, resp);
				break;
			}
			// Login commands other than the five handled here produce neither a log line nor an
			// event.
			default:
				break;
			}
			// Without this break, control would fall through into the friend module's switch with
			// the same command code.
			break;
		// 模块-----------登陆----------------结束
		// 模块-----------好友----------------开始
		case YvImSdk.yv_imsdk_friend:
			switch (cmd) {
			// Both command codes share one decoder because they carry the same payload: a repeated
			// object list under tag 1.
			case 73747:// 好友黑名单列表通知
			case 73777: {// 好友黑名单列表通知
				List<UserInfo> userInfos = new ArrayList<UserInfo>();
				// Walks tag 1 by index until parser_is_empty reports no entry at i. With zero
				// entries the loop body never runs, and the event still goes out carrying an empty
				// list. For each entry a new handle comes from yvpacket_get_parser_object and
				// parser_get_object fills it with entry i. The eleven fields are then read from
				// that handle at index 0, not from parser_handle.
				for (int i = 0; !YvPacketSdk.parser_is_empty(parser_handle, (byte) 1, i); i++) {
					int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					YvPacketSdk.parser_get_object(parser_handle, (byte) 1, object, i);
					// UserInfo tag layout: 1 nickname, 2 long user id, 3 icon, 4 online int, 5 and
					// 6 level strings, 7 ext, 8 shield int, 9 sex int, 10 group, 11 remark. The
					// same eleven reads are repeated in the friend list, recommendation and
					// recent-contact decoders, so a layout change must be copied into each of
					// them.
					UserInfo info1 = new UserInfo();
					info1.setNickname(YvPacketSdk.parser_get_string(object,
							(byte) 1, 0));
					info1.setUserid(YvPacketSdk.parser_get_long(object,
							(byte) 2, 0));
					info1.setIconurl(YvPacketSdk.parser_get_string(object,
							(byte) 3, 0));
					info1.setOnline(YvPacketSdk.parser_get_integer(object,
							(byte) 4, 0));
					info1.setUserlevel(YvPacketSdk.parser_get_string(object,
							(byte) 5, 0));
					info1.setViplevel(YvPacketSdk.parser_get_string(object,
							(byte) 6, 0));
					info1.setExt(YvPacketSdk
							.parser_get_string(object, (byte) 7, 0));
					info1.setShieldmsg(YvPacketSdk.parser_get_integer(object,
							(byte) 8, 0));
					info1.setSex(YvPacketSdk.parser_get_integer(object,
							(byte) 9, 0));
					info1.setGroup(YvPacketSdk.parser_get_string(object,
							(byte) 10, 0));
					info1.setRemark(YvPacketSdk.parser_get_string(object,
							(byte) 11, 0));
					userInfos.add(info1);
				}

				// Posted with code 0 under the original command code, so listeners for 73747 and
				// 73777 receive the same bean type from identical decoding.
				ImFriendBlackListNotify notify = new ImFriendBlackListNotify(userInfos);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);

				break;
			}

			// Decoding matches the blacklist case tag for tag. Only the wrapper bean differs:
			// ImFriendListNotify instead of ImFriendBlackListNotify.
			case 73746:// 好友列表通知
			case 73769: {// 好友列表通知
				List<UserInfo> userInfos = new ArrayList<UserInfo>();
				for (int i = 0; !YvPacketSdk.parser_is_empty(parser_handle, (byte) 1, i); i++) {
					int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					YvPacketSdk.parser_get_object(parser_handle, (byte) 1, object, i);
					UserInfo info1 = new UserInfo();
					info1.setNickname(YvPacketSdk.parser_get_string(object,
							(byte) 1, 0));
					info1.setUserid(YvPacketSdk.parser_get_long(object,
							(byte) 2, 0));
					info1.setIconurl(YvPacketSdk.parser_get_string(object,
							(byte) 3, 0));
					info1.setOnline(YvPacketSdk.parser_get_integer(object,
							(byte) 4, 0));
					info1.setUserlevel(YvPacketSdk.parser_get_string(object,
							(byte) 5, 0));
					info1.setViplevel(YvPacketSdk.parser_get_string(object,
							(byte) 6, 0));
					info1.setExt(YvPacketSdk
							.parser_get_string(object, (byte) 7, 0));
					info1.setShieldmsg(YvPacketSdk.parser_get_integer(object,
							(byte) 8, 0));
					info1.setSex(YvPacketSdk.parser_get_integer(object,
							(byte) 9, 0));
					info1.setGroup(YvPacketSdk.parser_get_string(object,
							(byte) 10, 0));
					info1.setRemark(YvPacketSdk.parser_get_string(object,
							(byte) 11, 0));
					userInfos.add(info1);
				}

				ImFriendListNotify notify = new ImFriendListNotify(userInfos);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);

				break;
			}
			// Status is an int from tag 2 and only goes into the bean. The event code is the
			// literal 0, so status never affects RespInfo's result code.
			case 73749: {// 好友状态通知
				long userid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 2, 0);
				ImFriendStatusNotify notify = new ImFriendStatusNotify(userid,
						status);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// This notification opens with an int status in tag 1 and puts the friend id in tag 2.
			// The friend request notification below starts directly with the friend id in tag 1.
			case 73729: {// 好友已接受通知
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				long friendid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0);
				String friendname = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 3, 0);
				String friendicon = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 4, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 5, 0);

				// Tags 110 and 111 sit well outside the main range of 1 to 5 and are read as a
				// long and a string. They are passed to the bean unchanged. The same pair is read
				// in the friend request, friend delete, group join and group invite notifications.
				long headindex = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 110, 0);
				String Jsonexpand = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 111, 0);

				ImFriendAcceptNotify notify = new ImFriendAcceptNotify(status,
						friendid, friendname, friendicon, reason, headindex,
						Jsonexpand);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);

				break;
			}
			// After the friend id in tag 1, the reason comes in tag 2 and name and icon in tags 3
			// and 4. Tag 5 is a source string, and the 110/111 pair follows as in the accept
			// notification.
			case 73730: {// 好友请求通知
				long friendid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				String friendname = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 3, 0);
				String friendicon = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 4, 0);
				String source = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 5, 0);

				long headindex = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 110, 0);
				String Jsonexpand = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 111, 0);

				ImFriendAddNotify notify = new ImFriendAddNotify(friendid,
						reason, friendname, friendicon, source, headindex,
						Jsonexpand);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);

				break;
			}
			// Only the friend id, an int status and the 110/111 pair are read. No name or icon is
			// carried, so listeners must map the id to cached data themselves.
			case 73735: {// 好友删除通知
				long friendid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 2, 0);

				long headindex = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 110, 0);
				String Jsonexpand = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 111, 0);

				ImFriendDelNotify notify = new ImFriendDelNotify(friendid,
						status, headindex, Jsonexpand);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);

				break;
			}
			// The result from tag 2 is stored in the bean, but the event is posted with the
			// literal 0. Every 73732 reply therefore reaches RespInfo as code 0, and listeners
			// that need the outcome must read it from the bean.
			case 73732: {// 好友已接受应答
				long friendid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				int result = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 2, 0);
				String msg = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 3, 0);
				ImFriendAcceptResp resp = new ImFriendAcceptResp(friendid,
						result, msg);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(0, cmd, resp);
				break;
			}
			// Here the status in tag 1, not the result in tag 4, decides the event code. A reply
			// with status 0 and result 3 posts as code 0, and one with status 2 posts as code 1
			// whatever result holds.
			case 73734: {// 好友删除应答
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				long friendid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0);
				int result = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 4, 0);
				ImFriendDelResp resp = new ImFriendDelResp(status, reason,
						friendid, result);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// Status and reason occupy tags 1 and 2, so the recommended users are listed under tag
			// 3. Each entry uses the same eleven-tag UserInfo layout. An empty tag 3 yields an
			// empty list, and the tag 1 status drives the event code.
			case 73737: {// 好友推荐应答
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				List<UserInfo> userInfos = new ArrayList<UserInfo>();
				for (int i = 0; !YvPacketSdk.parser_is_empty(parser_handle, (byte) 3, i); i++) {
					int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					YvPacketSdk.parser_get_object(parser_handle, (byte) 3, object, i);
					UserInfo info1 = new UserInfo();
					info1.setNickname(YvPacketSdk.parser_get_string(object,
							(byte) 1, 0));
					info1.setUserid(YvPacketSdk.parser_get_long(object,
							(byte) 2, 0));
					info1.setIconurl(YvPacketSdk.parser_get_string(object,
							(byte) 3, 0));
					info1.setOnline(YvPacketSdk.parser_get_integer(object,
							(byte) 4, 0));
					info1.setUserlevel(YvPacketSdk.parser_get_string(object,
							(byte) 5, 0));
					info1.setViplevel(YvPacketSdk.parser_get_string(object,
							(byte) 6, 0));
					info1.setExt(YvPacketSdk
							.parser_get_string(object, (byte) 7, 0));
					info1.setShieldmsg(YvPacketSdk.parser_get_integer(object,
							(byte) 8, 0));
					info1.setSex(YvPacketSdk.parser_get_integer(object,
							(byte) 9, 0));
					info1.setGroup(YvPacketSdk.parser_get_string(object,
							(byte) 10, 0));
					info1.setRemark(YvPacketSdk.parser_get_string(object,
							(byte) 11, 0));
					userInfos.add(info1);
				}
				ImFriendRecommandResp resp = new ImFriendRecommandResp(status,
						reason, userInfos);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// Unlike most replies, the status and reason sit at tags 5 and 6, after the source id,
			// target id, type and subtype in tags 1 to 4. The status from tag 5 is what reaches
			// RespInfo.
			case 73745: {// 好友操作应答
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 5, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 6, 0);

				long sourceuserid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);

				long targetuserid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0);
				int type = YvPacketSdk
						.parser_get_integer(parser_handle, (byte) 3, 0);

				int subtype = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 4, 0);

				ImFriendOperResp resp = new ImFriendOperResp(status, reason,
						sourceuserid, targetuserid, type, subtype);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// The tag 1 status becomes the event code, and the result list follows under tag 3, as
			// in the recommendation reply.
			case 73753: {// 搜索好友应答
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);

				// Search results use SearchUserInfo, whose tag layout differs from UserInfo; for
				// example, tag 1 is the fenberix id here, while in UserInfo tag 1 is the nickname.
				List<SearchUserInfo> userInfoSearchs = new ArrayList<SearchUserInfo>();
				for (int i = 0; !YvPacketSdk.parser_is_empty(parser_handle, (byte) 3, i); i++) {
					int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					YvPacketSdk.parser_get_object(parser_handle, (byte) 3, object, i);
					// Tag 1 is read as a long and tag 2 as a string. The user id in this bean is
					// therefore textual, while UserInfo reads its user id from a long tag.
					SearchUserInfo info1 = new SearchUserInfo();
					info1.setFenberixId(YvPacketSdk.parser_get_long(object,
							(byte) 1, 0));
					info1.setUserId(YvPacketSdk.parser_get_string(object,
							(byte) 2, 0));
					info1.setNickName(YvPacketSdk.parser_get_string(object,
							(byte) 3, 0));
					info1.setIconUrl(YvPacketSdk.parser_get_string(object,
							(byte) 4, 0));
					info1.setLevel(YvPacketSdk.parser_get_string(object,
							(byte) 5, 0));
					info1.setVip(YvPacketSdk.parser_get_string(object,
							(byte) 6, 0));
					info1.setExt(YvPacketSdk
							.parser_get_string(object, (byte) 7, 0));
					userInfoSearchs.add(info1);
				}

				ImFriendSearchResp resp = new ImFriendSearchResp(status, reason,
						userInfoSearchs);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// Both codes decode the same list from tag 1. Each contact carries two ints in tags 1
			// and 2 and two nested objects in tags 3 and 4.
			case 73748:// 最近联系人回复
			case 73779: {// 最近联系人回复
				List<ImRecentContactList> recentContacts = new ArrayList<ImRecentContactList>();
				for (int i = 0; !YvPacketSdk.parser_is_empty(parser_handle, (byte) 1, i); i++) {
					int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					YvPacketSdk.parser_get_object(parser_handle, (byte) 1,
							object, i);

					// The contact's own user id and image id are read as ints, while the user ids
					// inside the two nested objects are read as longs.
					int userid = YvPacketSdk.parser_get_integer(object,
							(byte) 1, 0);
					int imgid = YvPacketSdk.parser_get_integer(object,
							(byte) 2, 0);

					// 子对象从联系人对象中读取
					int chatMsgObject = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					// Only index 0 of tag 3 is loaded, so each contact carries at most one chat
					// message. Its eleven-tag layout is the same P2PChatMsg layout the cloud P2P
					// notification reads from tag 6.
					YvPacketSdk.parser_get_object(object, (byte) 3, chatMsgObject, 0);
					P2PChatMsg chatMsg = new P2PChatMsg();
					chatMsg.setUserid(YvPacketSdk.parser_get_long(chatMsgObject,
							(byte) 1, 0));
					chatMsg.setName(YvPacketSdk.parser_get_string(chatMsgObject,
							(byte) 2, 0));
					chatMsg.setSignature(YvPacketSdk.parser_get_string(chatMsgObject,
							(byte) 3, 0));
					chatMsg.setHeadicon(YvPacketSdk.parser_get_string(chatMsgObject,
							(byte) 4, 0));
					chatMsg.setSendtime(YvPacketSdk.parser_get_long(chatMsgObject,
							(byte) 5, 0));
					chatMsg.setType(YvPacketSdk.parser_get_integer(chatMsgObject,
							(byte) 6, 0));
					chatMsg.setData(YvPacketSdk.parser_get_string(chatMsgObject,
							(byte) 7, 0));
					chatMsg.setImageUrl(YvPacketSdk.parser_get_string(chatMsgObject,
							(byte) 8, 0));
					chatMsg.setAudiotime(YvPacketSdk.parser_get_integer(
							chatMsgObject, (byte) 9, 0));
					chatMsg.setAttach(YvPacketSdk.parser_get_string(chatMsgObject,
							(byte) 10, 0));
					chatMsg.setExt1(YvPacketSdk.parser_get_string(chatMsgObject,
							(byte) 11, 0));

					int chatInfoObject = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					// The second nested object comes from tag 4 of the same contact. It uses the
					// UserInfo layout plus a twelfth tag.
					YvPacketSdk.parser_get_object(object, (byte) 4, chatInfoObject, 0);
					NearChatInfo info1 = new NearChatInfo();
					info1.setNickname(YvPacketSdk.parser_get_string(chatInfoObject,
							(byte) 1, 0));
					info1.setUserid(YvPacketSdk.parser_get_long(chatInfoObject,
							(byte) 2, 0));
					info1.setIconurl(YvPacketSdk.parser_get_string(chatInfoObject,
							(byte) 3, 0));
					info1.setOnline(YvPacketSdk.parser_get_integer(chatInfoObject,
							(byte) 4, 0));
					info1.setUserlevel(YvPacketSdk.parser_get_string(chatInfoObject,
							(byte) 5, 0));
					info1.setViplevel(YvPacketSdk.parser_get_string(chatInfoObject,
							(byte) 6, 0));
					info1.setExt(YvPacketSdk.parser_get_string(chatInfoObject,
							(byte) 7, 0));
					info1.setShieldmsg(YvPacketSdk.parser_get_integer(chatInfoObject,
							(byte) 8, 0));
					info1.setSex(YvPacketSdk.parser_get_integer(chatInfoObject,
							(byte) 9, 0));
					info1.setGroup(YvPacketSdk.parser_get_string(chatInfoObject,
							(byte) 10, 0));
					info1.setRemark(YvPacketSdk.parser_get_string(chatInfoObject,
							(byte) 11, 0));
					// Tag 12 exists only in this NearChatInfo variant; the plain UserInfo decoders
					// stop at tag 11.
					info1.setTimes(YvPacketSdk.parser_get_integer(chatInfoObject,
							(byte) 12, 0));

					ImRecentContactList contact = new ImRecentContactList(
							userid, imgid, chatMsg, info1);
					recentContacts.add(contact);
				}

				// The body is the raw List rather than a wrapper bean, so a listener must cast it
				// to a List of ImRecentContactList. An empty tag 1 still posts an empty list with
				// code 0.
				Log.i(TAG, Integer.toHexString(cmd) + "->"
						+ recentContacts.toString());
				notifyMessageEvent(0, cmd, recentContacts);
				break;
			}
			// 设置好友信息应答
			case 73751: {
				// No result field is read for this reply. The bean holds only the friend id, the
				// group and the note from tags 1 to 3, and the event code is the literal 0.
				ImFriendInfoSetResp resp = new ImFriendInfoSetResp();
				resp.setFriendId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0));
				resp.setGroup(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setNote(YvPacketSdk.parser_get_string(parser_handle,(byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(0, cmd, resp);
				break;
			}
			case 73761:// 获取用户信息回复
			{
				// The id comes first and the status second, ahead of the reason in tag 3. Status
				// only reaches the bean, because the event is posted with 0. The bean type lives
				// in the tool package and carries no user id of its own beyond friendid.
				long friendid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 2, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 3, 0);
				String nickname = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 4, 0);
				String iconurl = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 5, 0);
				String userlevel = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 6, 0);
				String viplevel = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 7, 0);

				ImUserGetInfoResp resp = new ImUserGetInfoResp(friendid,
						status, reason,nickname, iconurl, userlevel, viplevel);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(0, cmd, resp);
				break;
			}
			
			// 设置用户信息应答
			case 73763:{
				// getResult reads back the value the setter just stored, so setResult must stay
				// before the notifyMessageEvent call. Otherwise the event code would come from
				// whatever the bean held before.
				ImSetUserInfoResp resp = new ImSetUserInfoResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}

			case 73764: {// 好友信息通知
				// Six tags starting with a long user id and ending with ext. There is no result
				// field, so the event code is 0.
				ImFriendInfoNotify notify = new ImFriendInfoNotify();
				notify.setUserid(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0));
				notify.setNickname(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0));
				notify.setIconurl(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 3, 0));
				notify.setUserlevel(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 4, 0));
				notify.setViplevel(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 5, 0));
				notify.setExt(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 6, 0));

				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 添加好友应答
			case 73765:{
				// The result is captured in a local before being stored, so the same number drives
				// the event code. Tag 3 holds the affected user id as a long.
				ImFriendAddResp resp = new ImFriendAddResp();
				int result = YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0);
				resp.setResult(result);
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setUserid(YvPacketSdk.parser_get_long(parser_handle,(byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(result, cmd, resp);
				break;
			}	
			// 删除联系人应答
			case 73767:{
				// Same three-tag layout as the add-friend reply. The result reaches the event code
				// through getResult after the setter.
				ImFriendRemoveContactResp resp = new ImFriendRemoveContactResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setUserid(YvPacketSdk.parser_get_long(parser_handle,(byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			// Friend commands not listed above are dropped silently.
			default:
				break;
			}
			break;
		// 模块-----------好友----------------结束
		// --group------群组---开始----------------------------------------------------------------------------------------------Begin
		case YvImSdk.yv_imsdk_group:
			// Group module: replies put status and reason in tags 1 and 2 and pass the status as
			// the event code. Notifications pass 0.
			switch (cmd) {
			// 加入群通知
			case 77831: {
				// Six main fields plus the 110/111 pair. With no status field, the event code is
				// 0.
				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				long inviterid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0);
				String invitername = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 3, 0);
				String inviterIconurl = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 4, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 5, 0);
				String groupName = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 6, 0);

				long headindex = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 110, 0);
				String Jsonexpand = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 111, 0);

				ImGroupJoinNotify notify = new ImGroupJoinNotify(grpid,
						inviterid, invitername, inviterIconurl, reason,
						groupName, headindex, Jsonexpand);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}

			// 群成员信息修改通知
			case 77825: {
				// Role and level in tags 6 and 7 are ints here, whereas the friend beans carry
				// their levels as strings.
				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				long userid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0);
				String nickname = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 3, 0);
				String iconUrl = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 4, 0);
				String alias = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 5, 0);
				int role = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 6, 0);
				int level = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 7, 0);
				String ext = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 8, 0);

				ImGroupUserModNotify notify = new ImGroupUserModNotify(grpid,
						userid, nickname, iconUrl, alias, role, level, ext);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 群信息搜索应答
			case 77829: {
				// Decodes a single group's details rather than a list. The tag 1 status drives the
				// event code, and the other eight fields follow in fixed tag order, ending with
				// ext at tag 10.
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				long groupid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0);
				int max_user_num = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 4, 0);
				String groupname = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 5, 0);
				String groupiconurl = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 6, 0);
				int online_num = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 7, 0);
				int level = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 8, 0);
				long creationTime = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 9, 0);
				String ext = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 10, 0);

				ImGroupSearchResp resp = new ImGroupSearchResp(status, reason,
						groupid, max_user_num, groupname, groupiconurl,
						online_num, level, creationTime, ext);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// 创建群应答
			case 77827: {
				// Only status, reason and the new group id are read. The status becomes the event
				// code.
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				long groupid = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 3, 0);

				ImGroupCreateResp resp = new ImGroupCreateResp(status, reason,
						groupid);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// 加入群应答
			case 77833: {
				// Tag 5 is an int join type. The invite group icon, name and message follow as
				// strings in tags 6 to 8, after the two long ids.
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);

				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0);
				long inviterid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 4, 0);
				int Jointype = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 5, 0);

				String inviteGroupicon = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 6, 0);
				String inviteGroupname = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 7, 0);
				String inviteMsg = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 8, 0);

				ImGroupJoinResp resp = new ImGroupJoinResp(status, reason,
						grpid, inviterid, Jointype, inviteGroupicon,
						inviteGroupname, inviteMsg);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// 退出群应答
			case 77841: {
				// Echoes the group id and user id of the exit in tags 3 and 4. The status drives
				// the event code.
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0);
				long userid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 4, 0);

				ImGroupExitResp resp = new ImGroupExitResp(status, reason,
						grpid, userid);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// 退出群通知
			case 77842: {
				// Carries only the group and user id and is posted with code 0.
				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				long userid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0);

				ImGroupExitNotify notify = new ImGroupExitNotify(grpid, userid);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 修改群信息应答
			case 77844: {
				// Echoes the edited settings: path, name and tip strings in tags 4 to 6, three int
				// flags in tags 7 to 9, and ext in tag 10. The status in tag 1 drives the event
				// code.
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				long groupid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0);

				String grouppath = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 4, 0);
				String groupname = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 5, 0);
				String grouptip = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 6, 0);
				int needvertify = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 7, 0);
				int refusemsg = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 8, 0);
				int shieldmsg = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 9, 0);
				String ext = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 10, 0);

				ImGroupModifyResp resp = new ImGroupModifyResp(status, reason,
						groupid, grouppath, groupname, grouptip, needvertify,
						refusemsg, shieldmsg, ext);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// 群主变更通知
			case 77846: {
				// Three long ids in tags 1 to 3 with no status, so the event code is 0.
				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				long userid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0);
				long peerid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0);

				ImGroupOwnerChangeNotify notify = new ImGroupOwnerChangeNotify(
						grpid, userid, peerid);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 群主变更应答
			case 77847: {
				// Carries the same three ids as the ownership-change notification, shifted to tags
				// 3 to 5 behind status and reason.
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);

				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0);

				long userid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 4, 0);

				long peerid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 5, 0);

				ImGroupOwnerChangeResp resp = new ImGroupOwnerChangeResp(
						status, reason, grpid, userid, peerid);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// 踢出群通知
			case 77849: {
				// The reason is a string in tag 4, after the three ids. It is posted with code 0.
				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				long userid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0);
				long peerid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 4, 0);

				ImGroupKickNotify notify = new ImGroupKickNotify(grpid, userid,
						peerid, reason);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 踢出群应答
			case 77856: {
				// Only the group id follows status and reason, so the kicked user is not
				// identified in this reply.
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);

				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0);

				ImGroupKickResp resp = new ImGroupKickResp(status, reason,
						grpid);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// 群邀请通知
			case 77858: {
				// Six fields plus the 110/111 pair, with the inviting user's name and icon before
				// the group's icon and name. It is posted with code 0.
				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				long userid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0);
				String peername = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 3, 0);
				String peerIconurl = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 4, 0);
				String inviteGroupicon = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 5, 0);
				String inviteGroupname = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 6, 0);

				long headindex = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 110, 0);
				String Jsonexpand = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 111, 0);

				ImGroupInviteNotify notify = new ImGroupInviteNotify(grpid,
						userid, peername, peerIconurl,
						inviteGroupicon, inviteGroupname, headindex, Jsonexpand);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 群邀请处理通知
			case 77860: {
				// Reading starts at tag 3, so tags 1 and 2 are not read for this notification. The
				// status in tag 6 is stored in the bean only, and the event code is 0.
				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0);
				long userid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 4, 0);
				String nickName = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 5, 0);
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 6, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 7, 0);

				ImGroupInviteAcceptNotify notify = new ImGroupInviteAcceptNotify(
						grpid, userid, nickName, status, reason);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 群邀请应答
			case 77889: {
				// Built with setters and posted via getResult. The invite-accept reply below reads
				// the same four tags into a different bean type.
				ImGroupInviteResp resp = new ImGroupInviteResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0));
				resp.setGroupId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0));
				resp.setInviteId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 4, 0));

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			// 群邀请处理应答
			case 77890: {
				ImGroupInviteAcceptResp resp = new ImGroupInviteAcceptResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0));
				resp.setGroupId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0));
				resp.setInviteId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 4, 0));

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			// 设置群成员角色应答
			case 77862: {
				// Returns only the role that was set, next to status and reason. The status is the
				// event code.
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				int role = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 3, 0);

				ImGroupSetRoleResp resp = new ImGroupSetRoleResp(status,
						reason, role);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// 设置群成员角色通知
			case 77863: {
				// All four fields, group id included, are read as ints and passed to the bean as
				// ints.
				int groupid = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				int target_userid = YvPacketSdk.parser_get_integer(
						parser_handle, (byte) 2, 0);
				int oper_userid = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 3, 0);
				int role = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 4, 0);

				ImGroupSetRoleNotify notify = new ImGroupSetRoleNotify(
						groupid, target_userid, oper_userid, role);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 解散群应答
			case 77865: {
				// The group id in tag 3 is read as an int, while most other group replies read it
				// as a long.
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				int groupid = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 3, 0);

				ImGroupDissolveResp resp = new ImGroupDissolveResp(status,
						reason, groupid);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// 群其他设置通知
			case 77873: {
				// The third tag is a string naming what was set, passed through without parsing.
				// Code 0.
				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				long userid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0);
				String fun = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 3, 0);

				ImGroupSetOtherNotify notify = new ImGroupSetOtherNotify(grpid,
						userid, fun);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 群其他设置应答
			case 77874: {
				// Status and reason plus the group id. The status drives the event code.
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);

				long grpid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0);

				ImGroupSetOtherResp resp = new ImGroupSetOtherResp(status,
						reason, grpid);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			case 77824:// 获取群成员列表通知
			{
				// The group id in tag 1 is read once for the whole list. Members are a repeated
				// object list under tag 2, walked until parser_is_empty, so a group with no
				// members posts an empty list.
				long groupid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0);
				List<GroupUser> users = new ArrayList<GroupUser>();
				for (int i = 0; !YvPacketSdk.parser_is_empty(parser_handle, (byte) 2, i); i++) {
					int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					YvPacketSdk.parser_get_object(parser_handle, (byte) 2, object, i);
					// GroupUser tag layout: 1 long user id, 2 nickname, 3 icon, 4 sex, 5 alias, 6
					// role, 7 level, 8 grade, 9 last online, 10 online. The member-joined
					// notification below reads the same ten tags from one nested object.
					GroupUser info1 = new GroupUser();
					info1.setUserId(YvPacketSdk.parser_get_long(object,(byte) 1, 0));
					info1.setNickName(YvPacketSdk.parser_get_string(object,(byte) 2, 0));
					info1.setIconUrl(YvPacketSdk.parser_get_string(object,(byte) 3, 0));
					info1.setSex(YvPacketSdk.parser_get_integer(object,(byte) 4, 0));
					info1.setAlias(YvPacketSdk.parser_get_string(object,(byte) 5, 0));
					info1.setRole(YvPacketSdk.parser_get_integer(object,(byte) 6, 0));
					info1.setLevel(YvPacketSdk.parser_get_integer(object,(byte) 7, 0));
					info1.setGrade(YvPacketSdk.parser_get_integer(object,(byte) 8, 0));
					info1.setLast_online(YvPacketSdk.parser_get_integer(object,(byte) 9, 0));
					info1.setOnline(YvPacketSdk.parser_get_integer(object,(byte) 10, 0));
					users.add(info1);
				}

				GroupUserListNotify notify = new GroupUserListNotify(groupid,
						users);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 群属性通知
			case 77875: {
				// Tag 10 is skipped, so the reads jump from the message setting in tag 9 to the
				// user count in tag 11. With no status field, the event code is 0.
				ImGroupPropertyNotify notify = new ImGroupPropertyNotify();
				notify.setGroupid(YvPacketSdk.parser_get_long(parser_handle,(byte) 1, 0));
				notify.setName(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				notify.setIcon(YvPacketSdk.parser_get_string(parser_handle,(byte) 3, 0));
				notify.setAnnouncement(YvPacketSdk.parser_get_string(parser_handle,(byte) 4, 0));
				notify.setLevel(YvPacketSdk.parser_get_integer(parser_handle,(byte) 5, 0));
				notify.setVerify(YvPacketSdk.parser_get_integer(parser_handle,(byte) 6, 0));
				notify.setNumber_limit(YvPacketSdk.parser_get_integer(parser_handle,(byte) 7, 0));
				notify.setOwner(YvPacketSdk.parser_get_integer(parser_handle,(byte) 8, 0));
				notify.setMsg_set(YvPacketSdk.parser_get_integer(parser_handle,(byte) 9, 0));
				notify.setUser_count(YvPacketSdk.parser_get_integer(parser_handle,(byte) 11, 0));
				notify.setRole(YvPacketSdk.parser_get_integer(parser_handle,(byte) 12, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->"+ notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 群成员上下线通知
			case 77876:{
				// All three fields are read as ints, including the group and user ids.
				ImGroupMemberOnlineNotify notify = new ImGroupMemberOnlineNotify();
				notify.setGroupid(YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0));
				notify.setUserid(YvPacketSdk.parser_get_integer(parser_handle,(byte) 2, 0));
				notify.setOnline(YvPacketSdk.parser_get_integer(parser_handle,(byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->"+ notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			//成员加入群通知
			case 77877:{
				// Tag 2 holds a single member, read at index 0 only, rather than a list.
				long groupid = YvPacketSdk.parser_get_long(parser_handle,(byte) 1, 0);
				GroupUser info1 = new GroupUser();
				
				int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
				YvPacketSdk.parser_get_object(parser_handle, (byte) 2, object, 0);
				info1.setUserId(YvPacketSdk.parser_get_integer(object,(byte) 1, 0));
				info1.setNickName(YvPacketSdk.parser_get_string(object,(byte) 2, 0));
				info1.setIconUrl(YvPacketSdk.parser_get_string(object,(byte) 3, 0));
				info1.setSex(YvPacketSdk.parser_get_integer(object,(byte) 4, 0));
				info1.setAlias(YvPacketSdk.parser_get_string(object,(byte) 5, 0));
				info1.setRole(YvPacketSdk.parser_get_integer(object,(byte) 6, 0));
				info1.setLevel(YvPacketSdk.parser_get_integer(object,(byte) 7, 0));
				info1.setGrade(YvPacketSdk.parser_get_integer(object,(byte) 8, 0));
				info1.setLast_online(YvPacketSdk.parser_get_integer(object,(byte) 9, 0));
				info1.setOnline(YvPacketSdk.parser_get_integer(object,(byte) 10, 0));
				
				ImGroupUserJoinNotify notify = new ImGroupUserJoinNotify(groupid, info1);
				Log.i(TAG, Integer.toHexString(cmd) + "->"+ notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 处理加群申请应答
			case 77888:
				// This case has no braces, so resp and result are declared in the scope of the
				// whole group switch. A case added after it that declares either name would not
				// compile.
				ImGroupAcceptResp resp = new ImGroupAcceptResp();
				int result = YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0);
				resp.setResult(result);
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setGroupid(YvPacketSdk.parser_get_long(parser_handle,(byte) 3, 0));
				resp.setUserid(YvPacketSdk.parser_get_long(parser_handle,(byte) 4, 0));
				resp.setReason(YvPacketSdk.parser_get_string(parser_handle,(byte) 5, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(result, cmd, resp);
				break;
			// Group commands not listed above are dropped silently.
			default:
				break;
			}
			break;
		// --group---群组---结束----------------------------------------------------------------------------------------------结束

		// --model---消息---开始----------------------------------------------------------------------------------------------Begin
		case YvImSdk.yv_imsdk_cloud:
			// Cloud module: the two message branches post under their own event ids instead of the
			// native command code.
			switch (cmd) {
			// 云消息通知
			case 86018: {
				// The string in tag 1 decides how tag 6 is decoded. Only P2P and GROUP are
				// handled; any other value logs nothing and posts no event at all.
				String type = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 1, 0);

				long indexid = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0);
				long sender = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0);
				long recver = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 4, 0);
				long time = YvPacketSdk.parser_get_long(parser_handle,
						(byte) 5, 0);

				// The message type comes from tag 7, after the nested payload in tag 6. It is
				// passed through to either notify bean.
				int msgType = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 7, 0);

				// The comparison is case-sensitive, so a value such as p2p falls through both
				// branches and produces no event.
				if (type.equals("P2P")) {
					// The payload under tag 6 is a single nested object read at index 0. Its
					// eleven tags match the P2PChatMsg layout used inside recent-contact entries.
					int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					YvPacketSdk.parser_get_object(parser_handle, (byte) 6, object, 0);
					P2PChatMsg chatMsg = new P2PChatMsg();
					chatMsg.setUserid(YvPacketSdk.parser_get_long(object,(byte) 1, 0));
					chatMsg.setName(YvPacketSdk.parser_get_string(object,(byte) 2, 0));
					chatMsg.setSignature(YvPacketSdk.parser_get_string(object,(byte) 3, 0));
					chatMsg.setHeadicon(YvPacketSdk.parser_get_string(object,(byte) 4, 0));
					chatMsg.setSendtime(YvPacketSdk.parser_get_long(object,(byte) 5, 0));
					chatMsg.setType(YvPacketSdk.parser_get_integer(object,(byte) 6, 0));
					chatMsg.setData(YvPacketSdk.parser_get_string(object,(byte) 7, 0));
					chatMsg.setImageUrl(YvPacketSdk.parser_get_string(object,(byte) 8, 0));
					chatMsg.setAudiotime(YvPacketSdk.parser_get_integer(object,(byte) 9, 0));
					chatMsg.setAttach(YvPacketSdk.parser_get_string(object,(byte) 10, 0));
					chatMsg.setExt1(YvPacketSdk.parser_get_string(object,(byte) 11, 0));

					ImCloudP2PMsgNotify notify = new ImCloudP2PMsgNotify(type,
							indexid, sender, recver, time, chatMsg, msgType);

					Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());

					// Posted under 115002 instead of 86021's sibling command code 86018, so a
					// listener keyed on 86018 never receives these messages. P2P and group
					// messages are told apart by event id. The log line still shows the hex
					// command code, 15002.
					notifyMessageEvent(0, 115002, notify);
				} else if (type.equals("GROUP")) 
				{
					int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					YvPacketSdk.parser_get_object(parser_handle, (byte) 6, object, 0);
					// GroupChatMsg uses its own eight-tag layout: group id, sender and time as
					// longs in tags 1 to 3, then icon, name, type, data and audio time.
					GroupChatMsg groupChatMsg = new GroupChatMsg();

					groupChatMsg.setGroupid(YvPacketSdk.parser_get_long(object,(byte) 1, 0));
					groupChatMsg.setSendid(YvPacketSdk.parser_get_long(object,(byte) 2, 0));
					groupChatMsg.setTime(YvPacketSdk.parser_get_long(object,(byte) 3, 0));
					groupChatMsg.setGroupicon(YvPacketSdk.parser_get_string(object,(byte) 4, 0));
					groupChatMsg.setGroupname(YvPacketSdk.parser_get_string(object,(byte) 5, 0));
					groupChatMsg.setType(YvPacketSdk.parser_get_integer(object,(byte) 6, 0));
					groupChatMsg.setData(YvPacketSdk.parser_get_string(object,(byte) 7, 0));
					groupChatMsg.setAudiotime(YvPacketSdk.parser_get_integer(object,(byte) 8, 0));

					ImCloudGroupMsgNotify notify = new ImCloudGroupMsgNotify(type, indexid, sender, recver, time, groupChatMsg, msgType);
					Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
					// Group messages go out under 215002. To see every message from 86018, a
					// listener must register for both 115002 and 215002.
					notifyMessageEvent(0, 215002, notify);
				}
				break;
			}
			// 获取云消息返回通知
			case 86021: {
				// The header fields come first: type, message id, count, time and message type in
				// tags 1 to 5, with the messages as a repeated object list in tag 6. The count
				// from tag 3 is stored but does not bound the loop, which stops only when
				// parser_is_empty reports no entry at i.
				String type = YvPacketSdk.parser_get_string(parser_handle,(byte) 1, 0);
				long messageid = YvPacketSdk.parser_get_long(parser_handle,(byte) 2, 0);
				int count = YvPacketSdk.parser_get_integer(parser_handle,(byte) 3, 0);
				long time = YvPacketSdk.parser_get_long(parser_handle,(byte) 4, 0);
				int msgType = YvPacketSdk.parser_get_integer(parser_handle,(byte) 5, 0);

				if (type.equals("P2P")) {
					List<ImChatFriendNotify> imChatFriendNotifys = new ArrayList<ImChatFriendNotify>();
					for (int i = 0; !YvPacketSdk.parser_is_empty(parser_handle,(byte) 6, i); i++) {
						int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
						YvPacketSdk.parser_get_object(parser_handle, (byte) 6, object, i);
						// Each P2P history entry uses the eleven P2P chat tags plus index id and
						// source type from tags 110 and 111, the same extra pair the live friend
						// chat notification carries.
						ImChatFriendNotify info1 = new ImChatFriendNotify();
						info1.setUserId(YvPacketSdk.parser_get_long(object,(byte) 1, 0));
						info1.setName(YvPacketSdk.parser_get_string(object,(byte) 2, 0));
						info1.setSignature(YvPacketSdk.parser_get_string(object,(byte) 3, 0));
						info1.setHeadicon(YvPacketSdk.parser_get_string(object,(byte) 4, 0));
						info1.setSendtime(YvPacketSdk.parser_get_long(object,(byte) 5, 0));
						info1.setType(YvPacketSdk.parser_get_integer(object,(byte) 6, 0));
						info1.setData(YvPacketSdk.parser_get_string(object,(byte) 7, 0));
						info1.setImageurl(YvPacketSdk.parser_get_string(object,(byte) 8, 0));
						info1.setAudiotime(YvPacketSdk.parser_get_integer(object,(byte) 9, 0));
						info1.setAttach(YvPacketSdk.parser_get_string(object,(byte) 10, 0));
						info1.setExt1(YvPacketSdk.parser_get_string(object,(byte) 11, 0));
						
						info1.setIndexId(YvPacketSdk.parser_get_long(object,(byte) 110, 0));
						info1.setSourceType(YvPacketSdk.parser_get_string(object,(byte) 111, 0));
						imChatFriendNotifys.add(info1);
					}
				
					ImCloudP2PMsgReturnNotify notify = new ImCloudP2PMsgReturnNotify(
							type, messageid, count, time, msgType,
							imChatFriendNotifys);

					Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());

					// Posted under 115005 instead of 86021, parallel to the 115002 id used for
					// live P2P messages.
					notifyMessageEvent(0, 115005, notify);
				} else if (type.equals("GROUP")) {
					// Group history entries are decoded into ImChatGroupNotify, the same bean as
					// the live group chat notification. An empty tag 6 still yields a posted event
					// with an empty list.
					List<ImChatGroupNotify> imChatGroupNotifys = new ArrayList<ImChatGroupNotify>();
					for (int i = 0; !YvPacketSdk.parser_is_empty(parser_handle,(byte) 6, i); i++) {
						int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
						YvPacketSdk.parser_get_object(parser_handle, (byte) 6, object, i);
						ImChatGroupNotify info1 = new ImChatGroupNotify();
						info1.setGroupid(YvPacketSdk.parser_get_integer(object,(byte) 1, 0));
						info1.setSendid(YvPacketSdk.parser_get_integer(object,(byte) 2, 0));
						info1.setTime(YvPacketSdk.parser_get_integer(object,(byte) 3, 0));
						info1.setGroupicon(YvPacketSdk.parser_get_string(object,(byte) 4, 0));
						info1.setGroupname(YvPacketSdk.parser_get_string(object,(byte) 5, 0));
						info1.setType(YvPacketSdk.parser_get_integer(object,(byte) 6, 0));
						info1.setData(YvPacketSdk.parser_get_string(object,(byte) 7, 0));
						info1.setAudiotime(YvPacketSdk.parser_get_integer(object,(byte) 8, 0));
						info1.setImageurl(YvPacketSdk.parser_get_string(object,(byte) 8, 0));
						info1.setAudiotime(YvPacketSdk.parser_get_integer(object,(byte) 9, 0));
						info1.setAttach(YvPacketSdk.parser_get_string(object,(byte) 10, 0));
						info1.setExt1(YvPacketSdk.parser_get_string(object,(byte) 11, 0));

						info1.setIndexId(YvPacketSdk.parser_get_long(object,(byte) 110, 0));
						info1.setSourceType(YvPacketSdk.parser_get_string(object,(byte) 111, 0));
						imChatGroupNotifys.add(info1);
					}
				
					ImCloudGroupMsgReturnNotify notify = new ImCloudGroupMsgReturnNotify(
							type, messageid, count, time, msgType,
							imChatGroupNotifys);

					Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());

					// Group history goes out under 215005. As in the live case, a type other than
					// P2P or GROUP posts nothing.
					notifyMessageEvent(0, 215005, notify);

				}
				break;
			}

			// 消息限制通知
			case 86020: {
				// Although it arrives as a notification, this packet carries a status, and the tag
				// 1 status drives the event code. The limited message type is a string in tag 3.
				int status = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String reason = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				String type = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 3, 0);

				ImCloudMsgLimitResp resp = new ImCloudMsgLimitResp(status,
						reason, type);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(status, cmd, resp);
				break;
			}
			// 推送消息通知
			case 86022: {
				// Only an int app id and a string data payload are read. The data is passed
				// through without decoding, and the event code is 0.
				PushMessage message = new PushMessage();
				message.setAppid(YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0));
				message.setData(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0));

				Log.i(TAG, Integer.toHexString(cmd) + "->"
						+ message.toString());
				notifyMessageEvent(0, cmd, message);
				break;
			}
			// 消息已读应答
			case 86025: {
				// The result is kept in a local so the same value is stored and used as the event
				// code. Index id and source string identify the message being acknowledged.
				MsgReadResp resp = new MsgReadResp();
				int result = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				resp.setResult(result);
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0));
				resp.setIndexid(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0));
				resp.setSource(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 4, 0));

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(result, cmd, resp);
				break;
			}
			// 忽略消息应答
			case 86032: {

				// Five tags: result, message, source string, long object id and long index id. The
				// result drives the event code.
				MsgIgnoreResp resp = new MsgIgnoreResp();
				int result = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				resp.setResult(result);
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0));
				resp.setSource(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 3, 0));
				resp.setObjectId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 4, 0));
				resp.setIndexid(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 5, 0));

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(result, cmd, resp);
				break;
			}
			default:
				break;
			}
			break;
		// --model---消息---结束----------------------------------------------------------------------------------------------结束

		// -- chat---聊天---开始----------------------------------------------------------------------------------------------Begin
		case YvImSdk.yv_imsdk_chat:
			// Chat module: live friend and group messages and their send replies.
			switch (cmd) {
			case 81936: { // 群聊应答
				// Besides the group id and index id, tag 5 is read as a string into unique. The
				// tag 1 result drives the event code.
				ImChatGroupMsgResp resp = new ImChatGroupMsgResp();
				int result = YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0);
				resp.setResult(result);
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setGroupid(YvPacketSdk.parser_get_long(parser_handle,(byte) 3, 0));
				resp.setIndexid(YvPacketSdk.parser_get_long(parser_handle,(byte) 4, 0));
				resp.setUnique(YvPacketSdk.parser_get_string(parser_handle,(byte) 5, 0));

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(result, cmd, resp);
				break;
			}

			case 81929: {// 群聊通知
				// Tags are read out of numeric order: the sender name and icon come from tags 12
				// and 13, between the sender id in tag 2 and the time in tag 3. The message body
				// fields follow in tags 4 to 11 and the 110/111 pair closes the read.
				ImChatGroupNotify notify = new ImChatGroupNotify();
				notify.setGroupid(YvPacketSdk.parser_get_long(parser_handle, (byte) 1, 0));
				notify.setSendid(YvPacketSdk.parser_get_integer(parser_handle,(byte) 2, 0));
				notify.setSendername(YvPacketSdk.parser_get_string(parser_handle,(byte) 12, 0));
				notify.setSendericon(YvPacketSdk.parser_get_string(parser_handle,(byte) 13, 0));
				notify.setTime(YvPacketSdk.parser_get_long(parser_handle,(byte) 3, 0));
				notify.setGroupicon(YvPacketSdk.parser_get_string(parser_handle,(byte) 4, 0));
				notify.setGroupname(YvPacketSdk.parser_get_string(parser_handle,(byte) 5, 0));
				notify.setType(YvPacketSdk.parser_get_integer(parser_handle,(byte) 6, 0));
				notify.setData(YvPacketSdk.parser_get_string(parser_handle,(byte) 7, 0));
				notify.setImageurl(YvPacketSdk.parser_get_string(parser_handle,(byte) 8, 0));
				notify.setAudiotime(YvPacketSdk.parser_get_integer(parser_handle,(byte) 9, 0));
				notify.setAttach(YvPacketSdk.parser_get_string(parser_handle,(byte) 10, 0));
				notify.setExt1(YvPacketSdk.parser_get_string(parser_handle,(byte) 11, 0));
				notify.setIndexId(YvPacketSdk.parser_get_long(parser_handle,(byte) 110, 0));
				notify.setSourceType(YvPacketSdk.parser_get_string(parser_handle,(byte) 111, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}

			case 81923: {// 好友聊天通知
				// Tags 1 to 11 mirror the P2P chat layout used in the cloud branch. Tag 12 adds an
				// int shield value, and tags 110 and 111 add the index id and source type.
				ImChatFriendNotify notify = new ImChatFriendNotify();
				notify.setUserId(YvPacketSdk.parser_get_long(parser_handle,(byte) 1, 0));
				notify.setName(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				notify.setSignature(YvPacketSdk.parser_get_string(parser_handle,(byte) 3, 0));
				notify.setHeadicon(YvPacketSdk.parser_get_string(parser_handle,(byte) 4, 0));
				notify.setSendtime(YvPacketSdk.parser_get_long(parser_handle,(byte) 5, 0));
				notify.setType(YvPacketSdk.parser_get_integer(parser_handle,(byte) 6, 0));
				notify.setData(YvPacketSdk.parser_get_string(parser_handle,(byte) 7, 0));
				notify.setImageurl(YvPacketSdk.parser_get_string(parser_handle,(byte) 8, 0));
				notify.setAudiotime(YvPacketSdk.parser_get_integer(parser_handle,(byte) 9, 0));
				notify.setAttach(YvPacketSdk.parser_get_string(parser_handle,(byte) 10, 0));
				
				notify.setExt1(YvPacketSdk.parser_get_string(parser_handle,(byte) 11, 0));
				notify.setShield(YvPacketSdk.parser_get_integer(parser_handle,(byte) 12, 0));
				notify.setIndexId(YvPacketSdk.parser_get_long(parser_handle,(byte) 110, 0));
				notify.setSourceType(YvPacketSdk.parser_get_string(parser_handle,(byte) 111, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			case 81924: {// 好友聊天应答
				// Tag 3 is read as an int into to, while tag 6 is a long user id. Tag 12 is
				// skipped and tag 13 supplies the expand string. The tag 1 result drives the event
				// code.
				int result = YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0);
				String msg = YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0);
				int to = YvPacketSdk.parser_get_integer(parser_handle,(byte) 3, 0);
				long sendtime = YvPacketSdk.parser_get_long(parser_handle,(byte) 4, 0);
				String name = YvPacketSdk.parser_get_string(parser_handle,(byte) 5, 0);
				long userid = YvPacketSdk.parser_get_long(parser_handle,(byte) 6, 0);
				String data = YvPacketSdk.parser_get_string(parser_handle,(byte) 7, 0);
				String imageurl = YvPacketSdk.parser_get_string(parser_handle,(byte) 8, 0);
				int audiotime = YvPacketSdk.parser_get_integer(parser_handle, (byte) 9, 0);
				String attach = YvPacketSdk.parser_get_string(parser_handle,(byte) 10, 0);
				String ext1 = YvPacketSdk.parser_get_string(parser_handle,(byte) 11, 0);
				String expand = YvPacketSdk.parser_get_string(parser_handle,(byte) 13, 0);
				ImChatFriendResp resp = new ImChatFriendResp(result, msg, to,
						sendtime, name, userid, data, imageurl, audiotime,
						attach, ext1, expand);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(result, cmd, resp);
				break;
			}
			default:
				break;
			}
			break;
		// -- chat---聊天---结束----------------------------------------------------------------------------------------------结束

		// ---频道-----模块开启------------------begin--------------------------------------------------------------------
		case YvImSdk.yv_imsdk_channel:
			switch (cmd) {
			// 客户端用户上线应答
			case 90120: {
				// Channel module. This first reply carries only result and message, and the result
				// becomes the event code.
				ImLoginChannelResp resp = new ImLoginChannelResp();
				int result = YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0);
				resp.setResult(result);
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(result, cmd, resp);
				break;
			}
			
			// 客户端发送消息应答
			case 90128: {
				// Echoes the sent message back: type, wildcard, text, url, voice duration, expand,
				// shield and channel in tags 3 to 10. The result drives the event code.
				ImChannelSendMsgResp resp = new ImChannelSendMsgResp();
				int result = YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0);
				resp.setResult(result);
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setType(YvPacketSdk.parser_get_integer(parser_handle,(byte) 3, 0));
				resp.setWildCard(YvPacketSdk.parser_get_string(parser_handle,(byte) 4, 0));
				resp.setTextMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 5, 0));
				resp.setUrl(YvPacketSdk.parser_get_string(parser_handle,(byte) 6, 0));
				resp.setVoiceDurationTime(YvPacketSdk.parser_get_integer(parser_handle,(byte) 7, 0));
				resp.setExpand(YvPacketSdk.parser_get_string(parser_handle,(byte) 8, 0));
				resp.setShield(YvPacketSdk.parser_get_integer(parser_handle,(byte) 9, 0));
				resp.setChannel(YvPacketSdk.parser_get_integer(parser_handle,(byte) 10, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(result, cmd, resp);
				break;
			}
			
			// 频道消息通知
			case 90116: {
				// Ten tags are decoded into locals and passed positionally to the constructor, so
				// the argument order must match the constructor's parameter order. The event code
				// is 0.
				long userId = YvPacketSdk.parser_get_long(parser_handle, (byte) 1, 0);
				String messageBody = YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0);
				String nickname = YvPacketSdk.parser_get_string(parser_handle, (byte) 3, 0);
				String ext1 = YvPacketSdk.parser_get_string(parser_handle, (byte) 4, 0);
				String ext2 = YvPacketSdk.parser_get_string(parser_handle, (byte) 5, 0);
				int channel = YvPacketSdk.parser_get_integer(parser_handle, (byte) 6, 0);
				String wildcard = YvPacketSdk.parser_get_string(parser_handle, (byte) 7, 0);
				int messageType = YvPacketSdk.parser_get_integer(parser_handle, (byte) 8, 0);
				int voiceDuration = YvPacketSdk.parser_get_integer(parser_handle, (byte) 9, 0);
				String attach = YvPacketSdk.parser_get_string(parser_handle, (byte) 10, 0);
				ImChannelMsgNotify notify = new ImChannelMsgNotify(userId, messageBody, nickname,
						ext1, ext2, channel, wildcard, messageType, voiceDuration, attach);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			
			// 获取频道列表应答
			case 90113:{
				// Channel names are a repeated string field in tag 1, read by index straight from
				// parser_handle with no nested object handle. An empty field still posts an event
				// with an empty list.
				List<String> channels = new ArrayList<String>();
				for(int i = 0; !YvPacketSdk.parser_is_empty(parser_handle,(byte) 1, i); i++){
					channels.add(YvPacketSdk.parser_get_string(parser_handle,(byte) 1, i));
				}
				ImChannelGetInfoResp getInfoResp = new ImChannelGetInfoResp(channels);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + getInfoResp.toString());
				notifyMessageEvent(0, cmd, getInfoResp);
				break;
			}
			
			// 频道历史消息应答
			case 90118:{
				// Each history entry is a nested object under tag 1 with twelve tags; ctime in tag
				// 2 is read as a string, not a long. No result field is read, so the event code is
				// 0 even for an empty history.
				List<ImChannelHistoryMsgInfo> imChannelHistoryMsgInfos = new ArrayList<ImChannelHistoryMsgInfo>();
				for(int i = 0;!YvPacketSdk.parser_is_empty(parser_handle,(byte) 1, i);i++ ){
					 int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					 YvPacketSdk.parser_get_object(parser_handle, (byte) 1, object, i) ;
					 ImChannelHistoryMsgInfo imChannelHistoryMsgInfo = new ImChannelHistoryMsgInfo();
					 imChannelHistoryMsgInfo.setIndex(YvPacketSdk.parser_get_long(object, (byte) 1, 0));
					 imChannelHistoryMsgInfo.setCtime(YvPacketSdk.parser_get_string(object, (byte) 2, 0));
					 imChannelHistoryMsgInfo.setUser_id(YvPacketSdk.parser_get_long(object, (byte) 3, 0));
					 imChannelHistoryMsgInfo.setMessage_body(YvPacketSdk.parser_get_string(object, (byte) 4, 0));
					 imChannelHistoryMsgInfo.setNickname(YvPacketSdk.parser_get_string(object, (byte) 5, 0));
					 imChannelHistoryMsgInfo.setExt1(YvPacketSdk.parser_get_string(object, (byte) 6, 0));
					 imChannelHistoryMsgInfo.setExt2(YvPacketSdk.parser_get_string(object, (byte) 7, 0));
					 imChannelHistoryMsgInfo.setChannel(YvPacketSdk.parser_get_integer(object, (byte) 8, 0));
					 imChannelHistoryMsgInfo.setWildcard(YvPacketSdk.parser_get_string(object, (byte) 9, 0));
					 imChannelHistoryMsgInfo.setMessage_type(YvPacketSdk.parser_get_integer(object, (byte) 10, 0));
					 imChannelHistoryMsgInfo.setVoiceDuration(YvPacketSdk.parser_get_integer(object, (byte) 11, 0));
					 imChannelHistoryMsgInfo.setAttach(YvPacketSdk.parser_get_string(object, (byte) 12, 0));
					 
					 imChannelHistoryMsgInfos.add(imChannelHistoryMsgInfo);
					} 
				ImChannelHistoryMsgResp resp = new ImChannelHistoryMsgResp(imChannelHistoryMsgInfos);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(0, cmd, resp);
				break;
			}
			
			// 退出频道应答
			case 90137:{
				// Tag 3 is skipped: after result and message, the user id is read from tag 4.
				ImChannelLogoutResp resp = new ImChannelLogoutResp();
				int result = YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0);
				resp.setResult(result);
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setUserId(YvPacketSdk.parser_get_long(parser_handle, (byte) 4, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(result, cmd, resp);
				break;
			}
			
			// 修改频道通配符应答
			case 90130:{
				// Wildcards are a repeated string field in tag 3, read by index like the channel
				// list. The tag 1 result drives the event code.
				ImChannelModifyResp resp = new ImChannelModifyResp();
				int result = YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0);
				resp.setResult(result);
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				List<String> wildcards = new ArrayList<String>();
				for(int i = 0; !YvPacketSdk.parser_is_empty(parser_handle, (byte) 3, i); i++){
					wildcards.add(YvPacketSdk.parser_get_string(parser_handle, (byte) 3, i));
				}
				resp.setWildCard(wildcards);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(result, cmd, resp);
				break;
			}
			
			// 服务器推送通知
			case 90131: {
				// Two strings, type and message, are passed through undecoded with code 0.
				ImChannelPushNotify notify = new ImChannelPushNotify();				
				notify.setType(YvPacketSdk.parser_get_string(parser_handle, (byte) 1, 0));
				notify.setMsg(YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			default:
				break;
			}
		// ---频道-----模块开启------------------end--------------------------------------------------------------------
			break;
			
			// ---群频道-----模块开启------------------begin--------------------------------------------------------------------
			
		case YvImSdk.yv_imsdk_troops:
			// Troop module: replies store the result through a setter and post it via getResult,
			// while notifications post 0.
			switch (cmd) {
			// 创建群频道
			case 94210: {
				// Because the event code is read back through getResult, setResult must run before
				// the notify call.
				TroopCreateResp resp = new TroopCreateResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setTroopsId(YvPacketSdk.parser_get_long(parser_handle,(byte) 3, 0));
				resp.setTroopsName(YvPacketSdk.parser_get_string(parser_handle,(byte) 4, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			// 登录群频道
			case 94212: {
				// Ten tags describe the troop and the caller's place in it: id, name, capacity,
				// nickname, user count, mode, role and announcement after result and message.
				TroopLoginResp resp = new TroopLoginResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setTroopsId(YvPacketSdk.parser_get_long(parser_handle,(byte) 3, 0));
				resp.setTroopsName(YvPacketSdk.parser_get_string(parser_handle,(byte) 4, 0));
				resp.setMaxCount(YvPacketSdk.parser_get_integer(parser_handle,(byte) 5, 0));
				resp.setNickName(YvPacketSdk.parser_get_string(parser_handle,(byte) 6, 0));
				resp.setUserCount(YvPacketSdk.parser_get_integer(parser_handle,(byte) 7, 0));
				resp.setTroopsMode(YvPacketSdk.parser_get_integer(parser_handle,(byte) 8, 0));
				resp.setRole(YvPacketSdk.parser_get_integer(parser_handle,(byte) 9, 0));
				resp.setAnnouncement(YvPacketSdk.parser_get_string(parser_handle,(byte) 10, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			// 退出群频道
			case 94214: {
				// Echoes only the troop id next to result and message.
				TroopLogoutResp resp = new TroopLogoutResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setTroopsId(YvPacketSdk.parser_get_long(parser_handle,(byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			//成员登录通知
			case 94215:{
				// Five tags for the member who logged in: long id, nickname, icon, int role and
				// ext1. Code 0.
				TroopUserLoginNotify notify = new TroopUserLoginNotify();
				notify.setUserId(YvPacketSdk.parser_get_long(parser_handle, (byte) 1, 0));
				notify.setNickname(YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0));
				notify.setIconUrl(YvPacketSdk.parser_get_string(parser_handle, (byte) 3, 0));
				notify.setRole(YvPacketSdk.parser_get_integer(parser_handle, (byte) 4, 0));
				notify.setExt1(YvPacketSdk.parser_get_string(parser_handle, (byte) 5, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 历史记录应答
			case 94216:{
				// The body is a boxed Long timestamp from tag 1, not a bean, so listeners for
				// 94216 must cast it to Long.
				long timestamp = YvPacketSdk.parser_get_long(parser_handle, (byte) 1, 0);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + timestamp);
				notifyMessageEvent(0, cmd, timestamp);
				break;
			}
			// 成员列表通知
			case 94217:{
				// Members are nested objects under tag 1, and each TroopUser takes six tags,
				// ending with ext1. An empty tag 1 posts an empty list.
				List<TroopUser> userList = new ArrayList<TroopUser>();
				for(int i = 0; !YvPacketSdk.parser_is_empty(parser_handle, (byte) 1, i); i++){
					int obj = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					YvPacketSdk.parser_get_object(parser_handle, (byte)1, obj, i);
					TroopUser user = new TroopUser();
					user.setUserId(YvPacketSdk.parser_get_long(obj, (byte) 1, 0));
					user.setNickname(YvPacketSdk.parser_get_string(obj, (byte) 2, 0));
					user.setIconUrl(YvPacketSdk.parser_get_string(obj, (byte) 3, 0));
					user.setGag(YvPacketSdk.parser_get_integer(obj, (byte) 4, 0));
					user.setRole(YvPacketSdk.parser_get_integer(obj, (byte) 5, 0));
					user.setExt1(YvPacketSdk.parser_get_string(obj, (byte) 6, 0));
					userList.add(user);
				}
				TroopUserListNotify notify = new TroopUserListNotify(userList);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 发送消息应答
			case 94227:{
				// Besides result and message, only the message type in tag 3 is echoed.
				TroopSendMsgResp resp = new TroopSendMsgResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0));
				resp.setType(YvPacketSdk.parser_get_integer(parser_handle, (byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			// 聊天消息通知
			case 94228:{
				// The message type comes first in tag 1 and the sender's long id second. times in
				// tag 5 is an int.
				TroopChatMsgNotify notify = new TroopChatMsgNotify();
				notify.setType(YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0));
				notify.setUserId(YvPacketSdk.parser_get_long(parser_handle, (byte) 2, 0));
				notify.setNickname(YvPacketSdk.parser_get_string(parser_handle, (byte) 3, 0));
				notify.setText(YvPacketSdk.parser_get_string(parser_handle, (byte) 4, 0));
				notify.setTimes(YvPacketSdk.parser_get_integer(parser_handle, (byte) 5, 0));
				notify.setExt1(YvPacketSdk.parser_get_string(parser_handle, (byte) 6, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			
			// 踢出用户
			case 94275: {
				// Echoes the kicked user's long id in tag 3.
				TroopKickResp resp = new TroopKickResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setUserId(YvPacketSdk.parser_get_long(parser_handle,(byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			// 踢出用户通知
			case 94276: {
				// Two longs: the operator in tag 1 and the target in tag 2. Code 0.
				TroopKickNotify notify = new TroopKickNotify();
				notify.setOp_userId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0));
				notify.setTo_userId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			
			// 禁言
			case 94233: {
				// The int act in tag 4 is passed through unchanged next to the target user id. The
				// result drives the event code.
				TroopGagResp resp = new TroopGagResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setUserid(YvPacketSdk.parser_get_long(parser_handle,(byte) 3, 0));
				resp.setAct(YvPacketSdk.parser_get_integer(parser_handle,(byte) 4, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			
			// 禁言通知
			case 94240: {
				// The operator, the affected id and the int act in tags 1 to 3, posted with code
				// 0.
				TroopGagNotify notify = new TroopGagNotify();
				notify.setOp_userId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0));
				notify.setGagId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0));
				notify.setAct(YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}

			// 修改群参数
			case 94278: {
				// Six settings follow result and message: long user id, name, announcement, int
				// sequence time, int max count and a password string in tags 3 to 8.
				TroopSetParamResp resp = new TroopSetParamResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				resp.setUserId(YvPacketSdk.parser_get_long(parser_handle,(byte) 3, 0));
				resp.setTeanName(YvPacketSdk.parser_get_string(parser_handle,(byte) 4, 0));
				resp.setAnnouncement(YvPacketSdk.parser_get_string(parser_handle,(byte) 5, 0));
				resp.setSequenceTime(YvPacketSdk.parser_get_integer(parser_handle,(byte) 6, 0));
				resp.setMaxCount(YvPacketSdk.parser_get_integer(parser_handle,(byte) 7, 0));
				resp.setPasswd(YvPacketSdk.parser_get_string(parser_handle,(byte) 8, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}

			// 修改群参数通知
			case 94279: {
				TroopParamNotify notify = new TroopParamNotify();
				// Carries the same settings as the reply, shifted to tags 1 to 6. The operator id
				// in tag 1 is read as an int, whereas the reply reads its user id as a long.
				notify.setOp_userId(YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0));
				notify.setTeanName(YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0));
				notify.setAnnouncement(YvPacketSdk.parser_get_string(parser_handle, (byte) 3, 0));
				notify.setSequenceTime(YvPacketSdk.parser_get_integer(parser_handle,(byte) 4, 0));
				notify.setMaxCount(YvPacketSdk.parser_get_integer(parser_handle, (byte) 5, 0));
				notify.setPasswd(YvPacketSdk.parser_get_string(parser_handle, (byte) 6, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 切换模式应答
			case 94281:{
				// Echoes the new int mode in tag 3.
				TroopChangeModeResp resp = new TroopChangeModeResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0));
				resp.setMode(YvPacketSdk.parser_get_integer(parser_handle, (byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			// 切换模式通知
			case 94288:{
				// The operator's long id and the new mode, posted with code 0.
				TroopChangeModeNotify notify = new TroopChangeModeNotify();
				notify.setOp_userId(YvPacketSdk.parser_get_long(parser_handle, (byte) 1, 0));
				notify.setMode(YvPacketSdk.parser_get_integer(parser_handle, (byte) 2, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 选举群主
			case 94230: {
				// Echoes the target user's long id in tag 3.
				TroopChangeCaptainResp resp = new TroopChangeCaptainResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0));
				resp.setMsg(YvPacketSdk
						.parser_get_string(parser_handle, (byte) 2, 0));
				resp.setTo_userId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}

			// 选举群主
			case 94231: {
				// Previous id in tag 1 and new user id in tag 2, both longs, posted with code 0.
				TroopChangeCaptainNotify notify = new TroopChangeCaptainNotify();
				notify.setOldId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 1, 0));
				notify.setUserId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 2, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}

			// 抢麦成功
			case 94242: {
				// Reads only result and message. The clear, put and open-audio replies below use
				// the same two-tag layout with their own bean types.
				TroopRobWheatResp resp = new TroopRobWheatResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0));
				resp.setMsg(YvPacketSdk
						.parser_get_string(parser_handle, (byte) 2, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			
			// 清空麦序
			case 94261:{
				// Only result and message are read for this reply.
				TroopClearWheatResp resp = new TroopClearWheatResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			
			// 上麦
			case 94244: {
				// Only result and message; no user id is echoed.
				TroopPutWheatResp resp = new TroopPutWheatResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0));
				resp.setMsg(YvPacketSdk
						.parser_get_string(parser_handle, (byte) 2, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			
			// 置顶麦序
			case 94263:{
				// Echoes the affected user's long id in tag 3.
				TroopTopWheatResp resp = new TroopTopWheatResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0));
				resp.setUserId(YvPacketSdk.parser_get_long(parser_handle, (byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			
			// 删除麦
			case 94259:{
				// Same layout as the reply above: result, message and a long user id.
				TroopDelWheatResp resp = new TroopDelWheatResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0));
				resp.setUserId(YvPacketSdk.parser_get_long(parser_handle, (byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			
			// 添加麦时间
			case 94257: {
				// Result, message and the long user id whose time was added. The amount itself is
				// not read.
				TroopAddWheatTimeResp resp = new TroopAddWheatTimeResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0));
				resp.setMsg(YvPacketSdk
						.parser_get_string(parser_handle, (byte) 2, 0));
				resp.setUserId(YvPacketSdk.parser_get_long(parser_handle,
						(byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}

			// 开麦权限
			case 94265: {// 开麦权限
				// Only result and message are read.
				TroopOpenAudioResp resp = new TroopOpenAudioResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0));
				resp.setMsg(YvPacketSdk
						.parser_get_string(parser_handle, (byte) 2, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			
			// 闭麦权限
			case 94249: {// 闭麦权限
				// The int disable value in tag 3 is passed through unchanged.
				TroopDisableWheatResp resp = new TroopDisableWheatResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0));
				resp.setMsg(YvPacketSdk
						.parser_get_string(parser_handle, (byte) 2, 0));
				resp.setDisable(YvPacketSdk.parser_get_integer(parser_handle, (byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			
			// 控麦
			case 94247:{
				// The int control value in tag 3 is passed through unchanged.
				TroopControlWheatResp resp = new TroopControlWheatResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0));
				resp.setControl(YvPacketSdk.parser_get_integer(parser_handle, (byte) 3, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}

			// 麦列表通知
			case 94245: {// 麦列表通知
				// The most nested troop payload: a total in tag 1, a repeated long list in tag 2,
				// two ints in tags 3 and 4, a repeated object list in tag 5 and one nested object
				// in tag 6. total is read separately and does not bound either loop, which stop at
				// parser_is_empty, so total and the list sizes can differ.
				int total = YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0);
				List<Long> number = new ArrayList<Long>();
				// Tag 2 holds plain longs read by index straight from parser_handle, with no
				// nested handle.
				for (int i = 0; !YvPacketSdk.parser_is_empty(parser_handle,(byte) 2, i); i++) {
					number.add(YvPacketSdk.parser_get_long(parser_handle, (byte) 2, i));
				}
				int disable = YvPacketSdk.parser_get_integer(parser_handle, (byte) 3, 0);
				int mcontrol = YvPacketSdk.parser_get_integer(parser_handle, (byte) 4, 0);
				
				List<WheatInfo> wheatInfos = new ArrayList<WheatInfo>();
				for (int i = 0; !YvPacketSdk.parser_is_empty(parser_handle, (byte) 5, i); i++) {
					// Each WheatInfo entry takes three tags from its own handle: long user id, int
					// role and nickname.
					int obj = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
					YvPacketSdk.parser_get_object(parser_handle, (byte)5, obj, i);
					
					WheatInfo info = new WheatInfo();
					info.setUserId( YvPacketSdk.parser_get_long(obj, (byte) 1, 0));
					info.setRole(YvPacketSdk.parser_get_integer(obj,(byte) 2, 0));
					info.setNickname( YvPacketSdk.parser_get_string(obj, (byte) 3, 0));
					wheatInfos.add(info);
				}
				
				// Tag 6 is read once at index 0 with no parser_is_empty check first, so a
				// WheatOper is built and attached on every notification.
				int object = YvPacketSdk.yvpacket_get_parser_object(parser_handle);
				YvPacketSdk.parser_get_object(parser_handle, (byte) 6, object, 0) ;
				WheatOper wheatOper = new WheatOper();
				wheatOper.setOp(YvPacketSdk.parser_get_integer(object,(byte) 1, 0));
				wheatOper.setOp_userId(YvPacketSdk.parser_get_long(object,(byte) 2, 0));
				wheatOper.setOp_role(YvPacketSdk.parser_get_integer(object,(byte) 3, 0));
				wheatOper.setOp_nickname(YvPacketSdk.parser_get_string(object,(byte) 4, 0));
				wheatOper.setUserId(YvPacketSdk.parser_get_long(object,(byte) 5, 0));
				wheatOper.setNickname(YvPacketSdk.parser_get_string(object,(byte) 6, 0));
				
				// All six parts go to the constructor positionally, so the argument order must
				// match its parameters. Code 0.
				TroopWheatListNotify notify = new TroopWheatListNotify(total, number, disable, mcontrol, wheatInfos, wheatOper);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				
				break;
			}

			// 发言列表通知
			case 94272: {// 发言提醒通知
				// Same shape as the first two tags of the wheat list: a total plus a repeated long
				// list that stops at parser_is_empty rather than at total.
				int total = YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0);
				List<Long> speek = new ArrayList<Long>();
				for (int i = 0; !YvPacketSdk.parser_is_empty(parser_handle, (byte) 2, i); i++) {
					speek.add(YvPacketSdk.parser_get_long(parser_handle, (byte) 2, i));
				}
				TroopSpeekListNotify notify = new TroopSpeekListNotify(total, speek);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);

				break;
			}
			default:
				break;
			}
			
			break;
			
		// ---群频道-----模块开启------------------end--------------------------------------------------------------------
		
		case YvImSdk.yv_imsdk_tools:
			// Tools module: audio record, recognise and play, file upload, download and cache, and
			// progress notifications.
			switch (cmd) {
			/********************************* 文件(音频) *****************************/
			// 录音应答
			case 102402: {
				// The file id in tag 3 is a string. The result drives the event code.
				int result = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String msg = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				String fileId = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 3, 0);
				ImAudioRecordResp resp = new ImAudioRecordResp(result, msg,
						fileId);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());

				notifyMessageEvent(result, cmd, resp);
				break;
			}

			// 音频识别应答
			case 102409: {
				// Adds the recognised text in tag 4 and a file path in tag 5 to the record reply's
				// layout.
				int result = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String msg = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				String fileId = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 3, 0);
				String result_text = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 4, 0);
				String filePath = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 5, 0);
				ImAudioRecognizeResp resp = new ImAudioRecognizeResp(result,
						msg, fileId, result_text, filePath);

				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(result, cmd, resp);
				break;
			}

			// 文件播放应答
			case 102404: {
				// Result, message and the played file path in tag 3.
				int result = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String msg = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				String filePath = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 3, 0);
				ImAudioPlayResp resp = new ImAudioPlayResp(result, msg, filePath);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());

				notifyMessageEvent(result, cmd, resp);
				break;
			}
			// 文件上传应答
			case 102417: {
				// percent in tag 5 is an int passed through. The download reply below reads the
				// same five tags through setters into DownloadFileResp.
				int result = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 1, 0);
				String msg = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 2, 0);
				String filename = YvPacketSdk.parser_get_string(parser_handle,
						(byte) 3, 0);
				String fileid = YvPacketSdk.parser_get_string(
						parser_handle, (byte) 4, 0);
				int percent = YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 5, 0);
				ImUploadFileResp resp = new ImUploadFileResp(result, msg,
						filename, fileid,percent);
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());

				notifyMessageEvent(result, cmd, resp);
				break;
			}
		// 	文件下载应答
			case 102419: {
				// Reads the same five-tag layout as the upload reply, and the result is posted via
				// getResult.
				DownloadFileResp resp = new DownloadFileResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0));
				resp.setFilename(YvPacketSdk.parser_get_string(parser_handle, (byte) 3, 0));
				resp.setFileid(YvPacketSdk.parser_get_string(parser_handle, (byte) 4, 0));
				resp.setPercent(YvPacketSdk.parser_get_integer(parser_handle, (byte) 5, 0));
				
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				// The this qualifier changes nothing; this is the same notifyMessageEvent every
				// other branch calls.
				this.notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
		//   文件缓存应答
			case 102425:{
				// Result, message, url and a local file path in tags 1 to 4.
				GetCacheFileResp resp = new GetCacheFileResp();
				resp.setResult(YvPacketSdk.parser_get_integer(parser_handle, (byte) 1, 0));
				resp.setMsg(YvPacketSdk.parser_get_string(parser_handle, (byte) 2, 0));
				resp.setUrl(YvPacketSdk.parser_get_string(parser_handle, (byte) 3, 0));
				resp.setFilepath(YvPacketSdk.parser_get_string(parser_handle, (byte) 4, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + resp.toString());
				notifyMessageEvent(resp.getResult(), cmd, resp);
				break;
			}
			
			// 录音音量通知
			case 102421: {
				// The ext string comes first in tag 1 and the volume second. The play-progress
				// notification below reverses the order, with percent in tag 1 and ext in tag 2.
				RecordVolumeNotify notify = new RecordVolumeNotify();
				notify.setExt(YvPacketSdk.parser_get_string(parser_handle,
						(byte) 1, 0));
				notify.setVolume(YvPacketSdk.parser_get_integer(parser_handle,
						(byte) 2, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			// 音频播放进度通知
			case 102422: {
				// Percent first and ext second, the reverse of the volume notification. Code 0.
				PlayPercentNotify notify = new PlayPercentNotify();
				notify.setPercent(YvPacketSdk.parser_get_integer(parser_handle,(byte) 1, 0));
				notify.setExt(YvPacketSdk.parser_get_string(parser_handle,(byte) 2, 0));
				Log.i(TAG, Integer.toHexString(cmd) + "->" + notify.toString());
				notifyMessageEvent(0, cmd, notify);
				break;
			}
			default:
				break;
			}
			break;
		// Module indexes without a case, such as 8, end here with no log and no event.
		default:
			break;
		}
	}

}

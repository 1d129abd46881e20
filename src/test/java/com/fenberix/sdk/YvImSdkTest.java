package com.fenberix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenberix.im.sdk.lib.event.MessageEvent;
import com.fenberix.im.sdk.lib.event.MessageEventListener;
import com.fenberix.im.sdk.lib.event.MessageEventSource;
import com.fenberix.im.sdk.lib.event.RespInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YvImSdkTest {

	/** A packet built the way the native library hands one to YvImCallback. */
	static class P {
		/**
		 * One native-style handle per P. send frees it, and o frees the child's.
		 */
		final int h = YvPacketSdk.yvpacket_get_parser();

		P i(int tag, int v) {
			YvPacketSdk.parser_set_integer(h, (byte) tag, v);
			return this;
		}

		P l(int tag, long v) {
			YvPacketSdk.parser_set_long(h, (byte) tag, v);
			return this;
		}

		P s(int tag, String v) {
			YvPacketSdk.parser_set_string(h, (byte) tag, v);
			return this;
		}

		/**
		 * The child's handle is freed once copied in, so a P passed here must not be used again.
		 */
		P o(int tag, P child) {
			YvPacketSdk.parser_set_object(h, (byte) tag, child.h);
			YvPacketSdk.parser_free(child.h);
			return this;
		}
	}

	private final List<MessageEvent> first = new ArrayList<MessageEvent>();
	private final List<MessageEvent> second = new ArrayList<MessageEvent>();
	private final MessageEventListener firstListener = new MessageEventListener() {
		public void handleMessageEvent(MessageEvent event) {
			first.add(event);
		}
	};
	private final MessageEventListener secondListener = new MessageEventListener() {
		public void handleMessageEvent(MessageEvent event) {
			second.add(event);
		}
	};

	@Before
	public void register() {
		MessageEventSource.getSingleton().addMessageEventListener(firstListener);
		MessageEventSource.getSingleton().addMessageEventListener(secondListener);
	}

	@After
	public void unregister() {
		MessageEventSource.getSingleton().removeMessageEventListener(firstListener);
		MessageEventSource.getSingleton().removeMessageEventListener(secondListener);
	}

	/** Hands the packet to YvImCallback and returns what each listener got, once, as event id. */
	private RespInfo send(int module, int cmd, int eventId, P p) {
		new YvImSdk().YvImCallback(module, cmd, p.h);
		YvPacketSdk.parser_free(p.h);
		// Each listener gets exactly one event per callback, and both get the same object.
		assertEquals(1, first.size());
		assertEquals(1, second.size());
		assertTrue(first.get(0) == second.get(0));
		assertEquals(eventId, first.get(0).getCmdType());
		RespInfo resp = first.get(0).getRespInfo();
		// Cleared so the next send again expects exactly one event.
		first.clear();
		second.clear();
		return resp;
	}

	/**
	 * Tags 1 to 11 fill the UserInfo fields in the order its text lists them.
	 */
	private static P user(String name, long id) {
		return new P().s(1, name).l(2, id).s(3, "u.png").i(4, 1).s(5, "3").s(6, "v1").s(7, "e")
				.i(8, 0).i(9, 2).s(10, "g").s(11, "r");
	}

	@Test
	public void login() {
		// A user id of 5000000001 does not fit in an int, so tag 5 must be read as a long.
		RespInfo r = send(YvImSdk.yv_imsdk_login, 0x11001, 0x11001, new P().i(1, 0).s(2, "ok").s(4, "1.2")
				.l(5, 5000000001L).s(7, "sess"));
		assertEquals(0, r.getResultCode());
		assertEquals("ImLoginResp [result=0, msg=ok, sdkver=1.2, userid=5000000001, "
				+ "sessionid=sess]", r.getResultBody().toString());
	}

	@Test
	public void friend() {
		// Repeating tag 1 yields both users, in the order they were added.
		RespInfo r = send(YvImSdk.yv_imsdk_friend, 0x12012, 0x12012, new P().o(1, user("ann", 11)).o(1, user("bob", 12)));
		assertEquals(0, r.getResultCode());
		assertEquals("ImFriendListNotify [userInfos=[UserInfo [nickname=ann, userid=11, "
				+ "iconurl=u.png, online=1, userlevel=3, viplevel=v1, ext=e, shieldmsg=0, sex=2, "
				+ "group=g, remark=r], UserInfo [nickname=bob, userid=12, iconurl=u.png, online=1, "
				+ "userlevel=3, viplevel=v1, ext=e, shieldmsg=0, sex=2, group=g, remark=r]]]",
				r.getResultBody().toString());

		// the head index of a delete notification is a long, not a byte
		r = send(YvImSdk.yv_imsdk_friend, 0x12007, 0x12007, new P().l(1, 11).i(2, 1).l(110, 300).s(111, "{}"));
		assertEquals("ImFriendDelNotify [del_friend_id=11, del_fromlist=1, indexId=300, "
				+ "sourceType={}]", r.getResultBody().toString());
	}

	@Test
	public void group() {
		P member = new P().l(1, 21).s(2, "cat").s(3, "c.png").i(4, 1).s(5, "kit").i(6, 2).i(7, 3)
				.i(8, 4).i(9, 5).i(10, 1);
		RespInfo r = send(YvImSdk.yv_imsdk_group, 0x13000, 0x13000, new P().l(1, 900).o(2, member));
		assertEquals("GroupUserListNotify [groupid=900, users=[GroupUser [userId=21, "
				+ "nickName=cat, iconUrl=c.png, sex=1, alias=kit, role=2, level=3, grade=4, "
				+ "last_online=5, online=1]]]", r.getResultBody().toString());

		r = send(YvImSdk.yv_imsdk_group, 0x13016, 0x13016, new P().l(1, 900).l(2, 21).l(3, 22));
		assertEquals("ImGroupOwnerChangeNotify [grpid=900, userid=21, peerid=22]",
				r.getResultBody().toString());
	}

	@Test
	public void chat() {
		// Tag 12 is not shown in the response; expand comes from tag 13.
		RespInfo r = send(YvImSdk.yv_imsdk_chat, 0x14004, 0x14004, new P().i(1, 0).s(2, "sent").i(3, 31)
				.l(4, 1700000000000L).s(5, "dan").l(6, 32).s(7, "hi").s(8, "i.png").i(9, 5)
				.s(10, "att").s(11, "x1").s(12, "skipped").s(13, "exp"));
		assertEquals(0, r.getResultCode());
		assertEquals("ImChatFriendResp [result=0, msg=sent, to=31, sendtime=1700000000000, "
				+ "name=dan, userid=32, data=hi, imageurl=i.png, audiotime=5, attach=att, "
				+ "ext1=x1, expand=exp]", r.getResultBody().toString());
	}

	@Test
	public void cloud() {
		P msg = new P().l(1, 41).s(2, "eve").s(3, "sig").s(4, "h.png").l(5, 77).i(6, 1)
				.s(7, "yo").s(8, "").i(9, 0).s(10, "").s(11, "");
		// For a P2P message the event id is 115002, not the command 0x15002.
		RespInfo r = send(YvImSdk.yv_imsdk_cloud, 0x15002, 115002, new P().s(1, "P2P").l(2, 9).l(3, 41).l(4, 42)
				.l(5, 77).o(6, msg).i(7, 1));
		assertEquals("ImCloudP2PMsgNotify [type=P2P, indexid=9, sender=41, recver=42, time=77, "
				+ "chatMsg=P2PChatMsg [userid=41, name=eve, signature=sig, headicon=h.png, "
				+ "sendtime=77, type=1, data=yo, imageUrl=, audiotime=0, attach=, ext1=], "
				+ "msgType=1]", r.getResultBody().toString());

		// a type other than P2P or GROUP publishes nothing
		P other = new P().s(1, "ROOM");
		// Called directly rather than through send, which would expect an event.
		new YvImSdk().YvImCallback(YvImSdk.yv_imsdk_cloud, 0x15002, other.h);
		YvPacketSdk.parser_free(other.h);
		assertEquals(0, first.size());
	}

	@Test
	public void channel() {
		// A repeated string tag becomes the channel list in order.
		RespInfo r = send(YvImSdk.yv_imsdk_channel, 0x16001, 0x16001, new P().s(1, "world").s(1, "guild"));
		assertEquals("ImChannelGetInfoResp [xGame_channels=[world, guild]]",
				r.getResultBody().toString());
	}

	@Test
	public void troops() {
		P info = new P().l(1, 51).i(2, 1).s(3, "fox");
		P oper = new P().i(1, 2).l(2, 50).i(3, 9).s(4, "boss").l(5, 51).s(6, "fox");
		// total is taken from tag 1 as given, not counted from the two tag 2 values.
		RespInfo r = send(YvImSdk.yv_imsdk_troops, 0x17025, 0x17025, new P().i(1, 2).l(2, 51).l(2, 52).i(3, 0).i(4, 1)
				.o(5, info).o(6, oper));
		assertEquals("TroopWheatListNotify [total=2, number=[51, 52], disable=0, mcontrol=1, "
				+ "wheatInfos=[WheatInfo [userId=51, role=1, nickname=fox]], wheatOper=WheatOper "
				+ "[op=2, op_userId=50, op_role=9, op_nickname=boss, userId=51, nickname=fox]]",
				r.getResultBody().toString());

		r = send(YvImSdk.yv_imsdk_troops, 0x17040, 0x17040, new P().i(1, 3).l(2, 61).l(2, 62).l(2, 63));
		assertEquals("TroopSpeekListNotify [total=3, speek=[61, 62, 63]]",
				r.getResultBody().toString());
	}

	@Test
	public void toolsFailedRecordingIsAFailure() {
		// A recording result of 4 is reported with result code 1, while the body keeps 4.
		RespInfo r = send(YvImSdk.yv_imsdk_tools, 0x19002, 0x19002, new P().i(1, 4).s(2, "mic busy").s(3, ""));
		assertEquals(1, r.getResultCode());
		assertEquals("ImAudioRecordResp [result=4, msg=mic busy, fileId=]",
				r.getResultBody().toString());
	}
}

package com.fenberix.sdk;

import com.fenberix.im.sdk.lib.event.MessageEvent;
import com.fenberix.im.sdk.lib.event.MessageEventListener;
import com.fenberix.im.sdk.lib.event.MessageEventSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The IM binding at work: a listener registers with MessageEventSource, then a login reply and a
 * friend-list notification, built in the packet store as the native library would hand them on,
 * go to YvImSdk.YvImCallback; the listener prints what it receives.
 * Run: mvn -q test -Dtest=ImExample
 */
@RunWith(RobolectricTestRunner.class)
public class ImExample {

	@Test
	public void run() {
		MessageEventListener listener = new MessageEventListener() {
			public void handleMessageEvent(MessageEvent event) {
				System.out.println("event " + Integer.toHexString(event.getCmdType()) + " code "
						+ event.getRespInfo().getResultCode() + ": " + event.getRespInfo().getResultBody());
			}
		};
		MessageEventSource.getSingleton().addMessageEventListener(listener);
		YvImSdk sdk = new YvImSdk();

		// Each handle names a packet in the Java-side store and must be freed once handed over.
		int login = YvPacketSdk.yvpacket_get_parser();
		// The tags are result 0, message, SDK version, user id and session id. The output reads
		// "event 11001 code 0: ImLoginResp [...]".
		YvPacketSdk.parser_set_integer(login, (byte) 1, 0);
		YvPacketSdk.parser_set_string(login, (byte) 2, "login ok");
		YvPacketSdk.parser_set_string(login, (byte) 4, "1.0");
		YvPacketSdk.parser_set_long(login, (byte) 5, 100001L);
		YvPacketSdk.parser_set_string(login, (byte) 7, "session-1");
		sdk.YvImCallback(YvImSdk.yv_imsdk_login, 0x11001, login);
		YvPacketSdk.parser_free(login);

		int friends = YvPacketSdk.yvpacket_get_parser();
		String[] names = { "Alice", "Bob" };
		for (int i = 0; i < names.length; i++) {
			int user = YvPacketSdk.yvpacket_get_parser();
			YvPacketSdk.parser_set_string(user, (byte) 1, names[i]);
			YvPacketSdk.parser_set_long(user, (byte) 2, 100002L + i);
			// Tag 4 is the online flag: 1 for Alice, 0 for Bob.
			YvPacketSdk.parser_set_integer(user, (byte) 4, 1 - i);
			// The child is copied into the parent, so it can be freed right after. Repeating tag 1
			// builds the friend list.
			YvPacketSdk.parser_set_object(friends, (byte) 1, user);
			YvPacketSdk.parser_free(user);
		}
		sdk.YvImCallback(YvImSdk.yv_imsdk_friend, 0x12012, friends);
		YvPacketSdk.parser_free(friends);

		// The event source is a singleton and outlives the test, so the listener is removed.
		MessageEventSource.getSingleton().removeMessageEventListener(listener);
	}
}

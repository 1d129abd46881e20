package com.fenberix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class YvPacketSdkTest {

	@Test
	public void valuesPerTagInOrderAndReadAsAnyNumber() {
		int h = YvPacketSdk.yvpacket_get_parser();
		// One tag can hold several values of different types, indexed in the order they were set.
		YvPacketSdk.parser_set_long(h, (byte) 2, 5000000000L);
		YvPacketSdk.parser_set_integer(h, (byte) 2, 7);
		YvPacketSdk.parser_set_string(h, (byte) 110, "x");
		assertEquals(5000000000L, YvPacketSdk.parser_get_long(h, (byte) 2, 0));
		// An int value can also be read as a long.
		assertEquals(7L, YvPacketSdk.parser_get_long(h, (byte) 2, 1));
		assertEquals(7, YvPacketSdk.parser_get_integer(h, (byte) 2, 1));
		assertEquals("x", YvPacketSdk.parser_get_string(h, (byte) 110, 0));
		assertFalse(YvPacketSdk.parser_is_empty(h, (byte) 2, 1));
		// An index one past the last value reads as empty.
		assertTrue(YvPacketSdk.parser_is_empty(h, (byte) 2, 2));
		assertTrue(YvPacketSdk.parser_is_empty(h, (byte) 3, 0));
		// missing or mismatched values read as 0 and ""
		assertEquals(0, YvPacketSdk.parser_get_integer(h, (byte) 3, 0));
		// The value at tag 2 index 0 is a long, so reading it as a string gives "".
		assertEquals("", YvPacketSdk.parser_get_string(h, (byte) 2, 0));
		assertEquals(0L, YvPacketSdk.parser_get_long(h, (byte) 110, 0));
		YvPacketSdk.parser_free(h);
	}

	@Test
	public void nestedPacketIsCopiedOutByIndex() {
		int h = YvPacketSdk.yvpacket_get_parser();
		int child = YvPacketSdk.yvpacket_get_parser();
		YvPacketSdk.parser_set_string(child, (byte) 1, "first");
		YvPacketSdk.parser_set_object(h, (byte) 1, child);
		// Changing the child after set_object does not reach the parent, because it was copied
		// then.
		YvPacketSdk.parser_set_string(child, (byte) 1, "later");
		YvPacketSdk.parser_free(child);

		// The sub-packet belongs to h and is freed with it.
		int sub = YvPacketSdk.yvpacket_get_parser_object(h);
		YvPacketSdk.parser_get_object(h, (byte) 1, sub, 0);
		assertEquals("first", YvPacketSdk.parser_get_string(sub, (byte) 1, 0));
		assertTrue(YvPacketSdk.parser_is_empty(sub, (byte) 1, 1));
		// Reading a missing index leaves sub empty.
		YvPacketSdk.parser_get_object(h, (byte) 1, sub, 1);
		assertTrue(YvPacketSdk.parser_is_empty(sub, (byte) 1, 0));
		YvPacketSdk.parser_free(h);
	}

	@Test(expected = IllegalArgumentException.class)
	public void freeingTheRootFreesItsSubPackets() {
		int h = YvPacketSdk.yvpacket_get_parser();
		int sub = YvPacketSdk.yvpacket_get_parser_object(h);
		YvPacketSdk.parser_free(h);
		// Any use of a freed handle throws IllegalArgumentException.
		YvPacketSdk.parser_is_empty(sub, (byte) 1, 0);
	}
}

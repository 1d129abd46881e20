/*
 * Stand-in for the IM SDK's native packet library: a tagged packet store in Java. A packet is
 * reached through an int handle and holds, per tag, its values (int, long, String or a nested
 * packet) in the order they were added. The getters are what YvImSdk.YvImCallback reads a reply
 * with; the setters are what a sender builds a packet with.
 */
package com.fenberix.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YvPacketSdk {

	/** One packet; sub-packets taken from a root are listed in the root and freed with it. */
	private static class Packet {
		Map<Byte, List<Object>> tags = new HashMap<Byte, List<Object>>();
		final List<Integer> children = new ArrayList<Integer>();
		final int root;

		Packet(int root) {
			this.root = root;
		}
	}

	private static final Map<Integer, Packet> packets = new HashMap<Integer, Packet>();
	private static int nextHandle = 1;

	private static Packet packet(int parser) {
		Packet p = packets.get(parser);
		if (p == null) {
			throw new IllegalArgumentException("no packet with handle " + parser);
		}
		return p;
	}

	private static Object value(int parser, byte tag, int index) {
		List<Object> values = packet(parser).tags.get(tag);
		return values == null || index < 0 || index >= values.size() ? null : values.get(index);
	}

	private static Map<Byte, List<Object>> copy(Map<Byte, List<Object>> tags) {
		Map<Byte, List<Object>> copy = new HashMap<Byte, List<Object>>();
		for (Map.Entry<Byte, List<Object>> e : tags.entrySet()) {
			copy.put(e.getKey(), new ArrayList<Object>(e.getValue()));
		}
		return copy;
	}

	private static void add(int parser, byte tag, Object value) {
		Map<Byte, List<Object>> tags = packet(parser).tags;
		List<Object> values = tags.get(tag);
		if (values == null) {
			values = new ArrayList<Object>();
			tags.put(tag, values);
		}
		values.add(value);
	}

	/** A new, empty root packet. */
	public static synchronized int yvpacket_get_parser() {
		int handle = nextHandle++;
		packets.put(handle, new Packet(handle));
		return handle;
	}

	/** A new, empty sub-packet, freed together with the root of parser. */
	public static synchronized int yvpacket_get_parser_object(int parser) {
		int root = packet(parser).root;
		int handle = nextHandle++;
		packets.put(handle, new Packet(root));
		packets.get(root).children.add(handle);
		return handle;
	}

	/** Frees a packet; a root takes its sub-packets with it. */
	public static synchronized void parser_free(int parser) {
		Packet p = packets.remove(parser);
		if (p != null) {
			for (int child : p.children) {
				packets.remove(child);
			}
		}
	}

	public static synchronized void parser_set_integer(int parser, byte tag, int value) {
		add(parser, tag, value);
	}

	public static synchronized void parser_set_long(int parser, byte tag, long value) {
		add(parser, tag, value);
	}

	public static synchronized void parser_set_string(int parser, byte tag, String value) {
		add(parser, tag, value == null ? "" : value);
	}

	/** Adds the values object holds now as a nested packet under tag. */
	public static synchronized void parser_set_object(int parser, byte tag, int object) {
		add(parser, tag, copy(packet(object).tags));
	}

	/** True when tag has no value at index. */
	public static synchronized boolean parser_is_empty(int parser, byte tag, int index) {
		return value(parser, tag, index) == null;
	}

	/** The number at index of tag; 0 when there is none. */
	public static synchronized int parser_get_integer(int parser, byte tag, int index) {
		Object v = value(parser, tag, index);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	/** The number at index of tag; 0 when there is none. */
	public static synchronized long parser_get_long(int parser, byte tag, int index) {
		Object v = value(parser, tag, index);
		return v instanceof Number ? ((Number) v).longValue() : 0;
	}

	/** The string at index of tag; "" when there is none. */
	public static synchronized String parser_get_string(int parser, byte tag, int index) {
		Object v = value(parser, tag, index);
		return v instanceof String ? (String) v : "";
	}

	/** Fills object with the nested packet at index of tag; object is left empty when there is none. */
	@SuppressWarnings("unchecked")
	public static synchronized void parser_get_object(int parser, byte tag, int object, int index) {
		Object v = value(parser, tag, index);
		packet(object).tags = v instanceof Map ? copy((Map<Byte, List<Object>>) v)
				: new HashMap<Byte, List<Object>>();
	}
}

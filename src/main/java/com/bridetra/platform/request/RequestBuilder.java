package com.bridetra.platform.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies of the platform server's requests and of the helper app's actions.
 */
public class RequestBuilder {

	private static final RequestBuilder INSTANCE = new RequestBuilder();

	public static RequestBuilder getInstance() {
		return INSTANCE;
	}

	/**
	 * A JSON object of the keys and values given in turn.
	 */
	private static String json(Object... keysAndValues) {
		// JSONObject.put with a null value removes the key, so null arguments are left out of the
		// body.
		JSONObject object = new JSONObject();
		try {
			// Arguments alternate between a String key and its value. An odd count throws
			// ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. For
			// a repeated key, the last value wins.
			for (int i = 0; i < keysAndValues.length; i += 2) {
				object.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			// For example, a null key or a NaN or infinite number.
			throw new IllegalArgumentException(e);
		}
		// This is compact JSON: json("id", "7") gives {"id":"7"}.
		return object.toString();
	}

	/** Helper action 2: join the activity of this id. */
	public String buildItemParams(String id) {
		return json("id", id);
	}

	/** Helper action 8: open the helper signed in as this user. */
	public String buildAccountParams(String key, String uid, String sid) {
		return json("key", key, "uid", uid, "sid", sid);
	}

	/** Helper action 8 from the gifts: open the helper for this game. */
	public String buildHelperLaunchParams(String sid, String appName, String appVersion) {
		return json("sid", sid, "appName", appName, "appVersion", appVersion);
	}

	/** Helper action 2 from a message: the activity at this link. */
	public String buildActivityRequest(String link) {
		return json("link", link);
	}

	/** Helper action 4 from a message: the gift at this link. */
	public String buildGiftRequest(String link) {
		// The body is the same as the activity request's; only the helper action differs.
		return json("link", link);
	}

	/** Helper action 1 from a message: the draw at this link. */
	public String buildDrawRequest(int type, String link, String code, String title, int flag) {
		// The link goes under the key "id". The type and flag ints stay JSON numbers, as in
		// "type":1.
		return json("type", type, "id", link, "code", code, "title", title, "flag", flag);
	}

	/** Helper action 1 from a prize card: the present of this card. */
	public String buildPresentRequest(int type, String cardId, String cardCode, String title,
			int flag) {
		return json("type", type, "id", cardId, "code", cardCode, "title", title, "flag", flag);
	}

	/** Server request 15: mark the message read. */
	public String buildMessageReadRequest(String id, String extra) {
		return json("id", id, "extra", extra);
	}

	/** Server request 58: claim the welfare of the message. */
	public String buildWelfareRequest(String id, String extra, int type, String link) {
		return json("id", id, "extra", extra, "type", type, "link", link);
	}

	/** Server request 12: count messages after lastId. */
	public String buildMessageListRequest(String lastId, String count, String type, String extra) {
		// lastId and count are sent as JSON strings, "5" rather than 5.
		return json("lastId", lastId, "count", count, "type", type, "extra", extra);
	}

	/** The activities list: one page of count activities. */
	public String buildActivityListRequest(int page, int count) {
		// page and count are sent as JSON numbers.
		return json("page", page, "count", count);
	}
}

/*
 * Holds one outgoing message: a type string, a JSON object that is serialized as the body, a
 * mutable item list, and a byte payload. The payload starts from ClientUtils.createPayload and can
 * be replaced through setPayload.
 */
package obverix.omlib.message;

import java.util.ArrayList;
import java.util.List;

import obverix.omlib.client.ClientUtils;
import obverix.omlib.interfaces.Message;

import org.json.JSONObject;

public class MessageData implements Message {
    protected final String type;
    protected final JSONObject json;
    protected final List items;
    protected byte[] payload;
    
    public MessageData(String type) {
        this.type = type;
        this.json = new JSONObject();
        this.items = new ArrayList(5);
        this.payload = ClientUtils.createPayload();
    }
    
    public MessageData(String type, JSONObject json) {
        this.type = type;
        // Stores the caller's JSONObject itself, not a copy, so later edits through either
        // reference change the body.
        this.json = json;
        this.items = new ArrayList(5);
        this.payload = ClientUtils.createPayload();
    }

    @Override
    public String getType() {
        return type;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }


    @Override
    public byte[] getBody() {
        // Serializes the JSON on every call using the platform default charset, so the bytes
        // reflect the JSON as it is at call time.
        return json.toString().getBytes();
    }

    @Override
    public List getItems() {
        return items;
    }
    
    public JSONObject getJson() {
        return json;
    }
}

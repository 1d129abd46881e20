/*
 * Answers configuration lookups with fixed values for three string keys and one boolean key; any
 * other key, including null, yields null.
 */
package obverix.omlet.baidu;

import obverix.omlib.service.connection.ConfigProvider;

public class AppConfig implements ConfigProvider {
    @Override
    public String getString(String key) {
        String val = null;
        if ("omlet.apikey".equals(key)) {
            val = "YOUR_OMLET_API_KEY";
        } else if("omlet.secret".equals(key)) {
            val = "YOUR_OMLET_SECRET";
        } else if ("omlet.server".equals(key)) {
            val = "prod";
        }
        return val;
    }

    @Override
    public Boolean getBoolean(String key) {
        Boolean val = null;
        // Only this key has a boolean value, and it is reported as true.
        if ("omlet.nopush".equals(key)) {
            val = true;
        }
        return val;
    }
}

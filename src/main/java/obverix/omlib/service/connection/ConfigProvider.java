/*
 * Looks up string and boolean settings by key, where null means the source has no value.
 */
package obverix.omlib.service.connection;

public interface ConfigProvider
{
    public String getString(String key);

    public Boolean getBoolean(String key);
}

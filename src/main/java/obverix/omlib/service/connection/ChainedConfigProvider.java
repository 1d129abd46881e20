/*
 * Combines two ConfigProvider sources, either of which may be null, into one lookup.
 * SettingsProvider builds it with a provider loaded by class name first and the manifest provider
 * second.
 */
package obverix.omlib.service.connection;

class ChainedConfigProvider implements ConfigProvider
{
    private final ConfigProvider primary;
    private final ConfigProvider fallback;

    ChainedConfigProvider(ConfigProvider primary, ConfigProvider fallback)
    {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public String getString(String key)
    {
        // The fallback is queried even when primary found a value, and any non-null fallback
        // answer replaces it. Null is returned only when both give null or are absent.
        String value = null;
        if( primary != null )
        {
            value = primary.getString(key);
        }
        if( fallback != null )
        {
            String fallbackValue = fallback.getString(key);
            if( fallbackValue != null )
            {
                value = fallbackValue;
            }
        }

        return value;
    }

    @Override
    public Boolean getBoolean(String key)
    {
        Boolean value = null;
        if( this.primary != null )
        {
            value = this.primary.getBoolean(key);
        }
        if( this.fallback != null )
        {
            Boolean fallbackValue = this.fallback.getBoolean(key);
            if( fallbackValue != null )
            {
                value = fallbackValue;
            }
        }

        return value;
    }
}

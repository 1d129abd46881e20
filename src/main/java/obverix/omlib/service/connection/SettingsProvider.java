/*
 * Supplies one shared ConfigProvider that chains an optional provider, loaded by class name
 * through reflection, with the manifest meta-data provider. The first call builds it, and every
 * later call returns the same object.
 */
package obverix.omlib.service.connection;

import android.content.Context;

import java.lang.reflect.Constructor;

public class SettingsProvider {
    private static ConfigProvider instance;

    static ConfigProvider createProvider(Context context)
    {
        ConfigProvider provider = null;
        Class clazz;
        try {
            clazz = Class.forName("obverix.omlet.baidu.AppConfig");
        } catch (ClassNotFoundException e)
        {
            // Without that class on the classpath there is no primary provider, and the chain
            // relies on the manifest alone.
            return null;
        }
        try
        {
            Constructor constructor = clazz.getConstructor(Context.class);
            provider = (ConfigProvider)constructor.newInstance(context);
        }
        catch (Exception e)
        {
            // fall back to a no-argument constructor
            try
            {
                Constructor constructor = clazz.getConstructor();
                provider = (ConfigProvider)constructor.newInstance();
            }
            catch (Exception e1)
            {
                provider = null;
            }
        }
        return provider;
    }

    public static ConfigProvider getInstance(Context context)
    {
        if( instance != null )
        {
            return instance;
        }
        else
        {
            // The application context is used for both providers because the cached instance
            // outlives the caller's context.
            instance = new ChainedConfigProvider(createProvider(context.getApplicationContext()),
                    new ManifestConfigProvider(context.getApplicationContext()));
            return instance;
        }
    }
}

/*
 * Reads settings from the meta-data block of this application's manifest entry. It asks the
 * PackageManager afresh on each call and turns every failure into null.
 */
package obverix.omlib.service.connection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

class ManifestConfigProvider implements ConfigProvider
{
    private final Context context;

    ManifestConfigProvider(Context context)
    {
        this.context = context;
    }

    @Override
    public String getString(String key)
    {
        try {
            ApplicationInfo ai;
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, metaData is null, and the resulting exception is
            // caught so the method returns null.
            return ai.metaData.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Boolean getBoolean(String key)
    {
        try
        {
            ApplicationInfo ai;
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getBoolean gives false, not null, for an absent key when meta-data exists.
            return ai.metaData.getBoolean(key);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}

package billing.purchasesdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks that billing can run in the app: a context, and the permissions that billing uses.
 */
public class EnvironmentChecker
{
    public static final int OK = 0;
    public static final int NO_CONTEXT = 110;
    public static final int NO_PERMISSION = 111;

    public static int check(Context context)
    {
        if (context == null)
        {
            return NO_CONTEXT;
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            return NO_PERMISSION;
        }
        return OK;
    }
}

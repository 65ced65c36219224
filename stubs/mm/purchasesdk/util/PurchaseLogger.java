package mm.purchasesdk.util;

import android.util.Log;

/**
 * Stand-in for the billing SDK's logger: Android's log.
 */
public class PurchaseLogger
{
    public static void info(String tag, String message)
    {
        Log.i(tag, message);
    }

    public static void error(String tag, String message)
    {
        Log.e(tag, message);
    }
}

package mm.purchasesdk.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the billing SDK's settings, which no registry serves: the app's context, its
 * network, and the config and last order, kept in the preferences "purchase_settings".
 */
public class PurchaseSettings
{
    public static final int MSG_ERROR = 1;

    public static Context getContext()
    {
        return ActivityThread.currentApplication();
    }

    public static boolean isNetworkReady()
    {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void saveConfigValue(String value)
    {
        save("configValue", value);
    }

    public static void setOrderId(String orderId)
    {
        save("OrderId", orderId);
    }

    public static void setLeftDay(String leftDay)
    {
        save("LeftDay", leftDay);
    }

    public static void setOrderType(String orderType)
    {
        save("OrderType", orderType);
    }

    private static void save(String key, String value)
    {
        SharedPreferences prefs = getContext().getSharedPreferences("purchase_settings", Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).commit();
    }
}

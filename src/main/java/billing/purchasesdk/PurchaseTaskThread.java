/*
 * Runs billing work on a background looper and reports each outcome to a callback handler supplied
 * by the caller. Requests come in through the handler that init builds, which calls back into the
 * handle methods here. Each method does its work and posts one message: what gives the kind of
 * result (0 init, 2 auth or payment, 3 order status, 4 recheck, MSG_ERROR query) and arg1 carries
 * the code. The thread must be started and setCallbackHandler called before the first request. The
 * auth data and the requesting flag are static, so every instance shares them.
 */
package billing.purchasesdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import mm.purchasesdk.auth.AuthManager;
import mm.purchasesdk.request.AuthData;
import mm.purchasesdk.request.PayResultParser;
import mm.purchasesdk.dialog.PayProcessor;
import mm.purchasesdk.env.PurchaseContext;
import mm.purchasesdk.query.OrderQuery;
import mm.purchasesdk.check.OrderCheck;
import mm.purchasesdk.util.PurchaseLogger;
import mm.purchasesdk.util.PurchaseSettings;

public class PurchaseTaskThread extends HandlerThread
{

    /**
     * Cleared at the start of every request the work handler takes and set only on the
     * payment-result path, so it stays true from a payment result until the next request arrives.
     */
    static boolean    requesting  = false;
    /**
     * Created lazily by the auth check or the recheck and reused after that; it is null until one
     * of them runs.
     */
    private static AuthData authData   = null;
    Handler           workHandler;
    Handler           callbackHandler;

    public PurchaseTaskThread(String name)
    {
        super(name);
    }

    /**
     * Whatever the check returns, one what=2 message goes to the callback with the current status
     * code. Only a false result first overwrites that code with AUTH_FAILED; null or true pass on
     * whatever code the check left. The constant 104 that is returned is ignored by both callers.
     */
    private int checkAuthAndNotify(PurchaseRequest param)
    {
        if (null == authData)
        {
            authData = new AuthData();
        }
        Boolean result = AuthManager.checkAuth(authData);
        if (null == result)
        {
            PurchaseLogger.error("TaskThread", "AuthManager checkAuth ret = null.code=" + PurchaseCode.getStatusCode());
            Message msg = callbackHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = PurchaseCode.getStatusCode();
            msg.obj = param;
            msg.sendToTarget();
        }
        else if (result)
        {
            PurchaseLogger.info("TaskThread", "AuthManager checkAuth ret = " + PurchaseCode.getStatusCode());
            Message msg = callbackHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = PurchaseCode.getStatusCode();
            msg.obj = param;
            msg.sendToTarget();
        }
        else
        {
            // 验证不过
            PurchaseCode.setStatusCode(PayProcessor.AUTH_FAILED);
            Message msg = callbackHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = PurchaseCode.getStatusCode();
            msg.obj = param;
            msg.sendToTarget();
        }
        return 104;
    }

    /**
     * Returns the shared auth data itself, which is null until an auth check or recheck has run.
     */
    public static AuthData getAuthManager()
    {
        return authData;
    }

    final void handleInit(PurchaseRequest param)
    {
        PurchaseLogger.info("TaskThread", "init() called");
        int status = EnvironmentChecker.check(PurchaseSettings.getContext());
        // Both checks must pass (OK, then 0) before any auth work starts; the first failing status
        // becomes the init result and nothing else runs.
        if (status != EnvironmentChecker.OK)
        {
            sendInitResult(param, status);
            return;
        }
        status = PurchaseContext.getEnvStatus();
        if (status != 0)
        {
            sendInitResult(param, status);
            return;
        }
        // With a network the full auth runs, and without one the offline path runs; either way the
        // config value is saved before the init result is posted.
        if (PurchaseSettings.isNetworkReady())
        {
            int ret = PayProcessor.processAuth(param);
            PurchaseSettings.saveConfigValue(PurchaseContext.getConfig().config.configValue);
            sendInitResult(param, ret);
        }
        else
        {
            int ret = PayProcessor.processNoAuth();
            PurchaseSettings.saveConfigValue(PurchaseContext.getConfig().config.configValue);
            sendInitResult(param, ret);
        }
    }

    final void handlePayResult(PurchaseRequest param, Bundle data)
    {
        int ret = PayResultParser.parse(authData, data);
        PurchaseCode.setStatusCode(ret);
        // A parse result of 104 counts as success and is reported as 102 (parse gives 104, status
        // becomes 102, arg1 is 102). The order fields from the bundle are then stored and the
        // bundle is forwarded. Any other code is stored and sent as it is, without the bundle.
        if (ret == 104)
        {
            PurchaseCode.setStatusCode(102);
            String orderId = data.getString("OrderId");
            String leftDay = data.getString("LeftDay");
            String orderType = data.getString("OrderType");

            PurchaseSettings.setOrderId(orderId);
            PurchaseSettings.setLeftDay(leftDay);
            PurchaseSettings.setOrderType(orderType);

            Message msgFinal = callbackHandler.obtainMessage();
            msgFinal.what = 2;
            msgFinal.arg1 = 102;
            msgFinal.obj = param;
            msgFinal.setData(data);
            msgFinal.sendToTarget();
        }
        else
        {
            PurchaseLogger.error("TaskThread", " order fail =" + ret);
            Message msgErr = callbackHandler.obtainMessage();
            msgErr.what = 2;
            msgErr.arg1 = PurchaseCode.getStatusCode();
            msgErr.obj = param; // Notify the status of payment
            msgErr.sendToTarget();
        }
    }

    public static boolean isRequesting()
    {
        return requesting;
    }

    final void handleQuery(PurchaseRequest param)
    {
        int ret = OrderQuery.query();
        PurchaseLogger.info("TaskThread", "query code=" + ret);
        // Both outcomes go out as MSG_ERROR messages: a zero query result is reported as 101, and
        // any other result as the status code already held.
        if (ret != 0)
        {
            sendErrorResult(param, PurchaseCode.getStatusCode());
        }
        else
        {
            PurchaseCode.setStatusCode(101);
            sendErrorResult(param, 101);
        }
    }

    private void sendInitResult(PurchaseRequest param, int ret)
    {
        Message msg = callbackHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = ret;
        msg.obj = param;
        msg.sendToTarget();
    }

    private void dispatchAuth(PurchaseRequest param)
    {
        checkAuthAndNotify(param);
    }

    private void sendErrorResult(PurchaseRequest param, int ret)
    {
        Message msg = callbackHandler.obtainMessage();
        msg.what = PurchaseSettings.MSG_ERROR;
        msg.arg1 = ret;
        msg.obj = param;
        msg.sendToTarget();
    }

    // lets RequestHandler reach the private auth check
    static void runAuthCheck(PurchaseTaskThread thread, PurchaseRequest param)
    {
        thread.checkAuthAndNotify(param);
    }

    final void handleOrderStatus(PurchaseRequest param)
    {
        // A new checker is made on each call; its result becomes both the stored status and the
        // arg1 of a what=3 message.
        OrderCheck oc = new OrderCheck();
        int ret = oc.check();

        PurchaseCode.setStatusCode(ret);

        Message msg = callbackHandler.obtainMessage();
        msg.what = 3;
        msg.arg1 = ret;
        msg.obj = param;
        msg.sendToTarget();
    }

    final void handleRecheck(PurchaseRequest param)
    {
        if (null == authData)
        {
            authData = new AuthData();
        }
        // create request, do auth again
        Boolean result = AuthManager.checkAuth(authData);
        // Here a null result leaves the status untouched, and the what=4 message carries no
        // request object.
        if (result != null && !result)
        {
            PurchaseCode.setStatusCode(PayProcessor.AUTH_FAILED);
        }

        Message msg = callbackHandler.obtainMessage();
        msg.what = 4;
        msg.arg1 = PurchaseCode.getStatusCode();
        msg.sendToTarget();
    }

    /**
     * Builds the handler on first use, so the thread must already be started:
     * HandlerThread.getLooper returns null for a thread that is not alive.
     */
    public Handler getWorkHandler()
    {
        if (workHandler == null)
            init();

        return workHandler;
    }

    public void setCallbackHandler(Handler callbackHandler)
    {
        this.callbackHandler = callbackHandler;
    }

    public void init()
    {
        workHandler = new RequestHandler(this, getLooper());
    }

}

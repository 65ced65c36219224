/*
 * Dispatches requests on the billing thread's looper. msg.obj is the request, and msg.what picks
 * the operation: 0 init, 1 query, 3 order status, 4 recheck. For what=2, msg.arg1 picks auth (0),
 * query (2) or, for any other value, payment-result handling with the message bundle.
 */
package billing.purchasesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.purchasesdk.util.PurchaseLogger;

final class RequestHandler extends Handler
{
    final PurchaseTaskThread owner;
    
    RequestHandler(PurchaseTaskThread owner, Looper looper)
    {
        super(looper);
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        // The cast runs for every message, so obj must be a PurchaseRequest or null; a what value
        // that is not listed does no work.
        PurchaseRequest param = (PurchaseRequest) msg.obj;
        PurchaseLogger.info("TaskThread", "ReqHandler Handler id:" + Thread.currentThread().getId());
        PurchaseLogger.info("TaskThread", "ReqHandler Handler name:" + Thread.currentThread().getName());
        PurchaseTaskThread.requesting = false;
        
        switch (msg.what)
        {
            case 0:
                owner.handleInit(param);
                break;
            case 1:
                owner.handleQuery(param);
                break;
            case 2:
                switch (msg.arg1)
                {
                    case 0:
                        //auth process
                        PurchaseTaskThread.runAuthCheck(owner, param);
                        break;
                    case 2:
                        owner.handleQuery(param);
                        break;
                    default:
                    	// This is the only branch that sets the flag, and it does so before the
                    	// result is handled.
                    	PurchaseTaskThread.requesting = true;
                        owner.handlePayResult(param, msg.getData());
                }
                break;
            case 3:
                owner.handleOrderStatus(param);
                break;
            case 4:
                owner.handleRecheck(param);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
    
    
    
}

package mm.purchasesdk.dialog;

import billing.purchasesdk.PurchaseCode;
import billing.purchasesdk.PurchaseRequest;
import mm.purchasesdk.auth.AuthManager;
import mm.purchasesdk.request.AuthData;

/**
 * The init step's authorisation: online it asks the billing service, offline it goes on without.
 */
public class PayProcessor
{
    public static final int INIT_OK = 100;
    public static final int AUTH_FAILED = 240;

    public static int processAuth(PurchaseRequest param)
    {
        Boolean authorised = AuthManager.checkAuth(new AuthData());
        PurchaseCode.setStatusCode(Boolean.TRUE.equals(authorised) ? INIT_OK : AUTH_FAILED);
        return PurchaseCode.getStatusCode();
    }

    public static int processNoAuth()
    {
        PurchaseCode.setStatusCode(INIT_OK);
        return INIT_OK;
    }
}

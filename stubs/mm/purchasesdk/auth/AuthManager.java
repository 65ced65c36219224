package mm.purchasesdk.auth;

import mm.purchasesdk.request.AuthData;

/**
 * Stand-in for the billing service's authorisation, a service that no registry serves: this app
 * is never authorised here.
 */
public class AuthManager
{
    public static Boolean checkAuth(AuthData data)
    {
        return Boolean.FALSE;
    }
}

package mm.purchasesdk.request;

/**
 * Stand-in for the billing service's authorisation request; it carries nothing here.
 */
public class AuthData
{
}

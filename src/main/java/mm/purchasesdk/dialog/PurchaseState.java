package mm.purchasesdk.dialog;

/**
 * Whether a purchase is under way: 0 none, 1 confirmed and being paid.
 */
public class PurchaseState
{
    public static int status = 0;
}

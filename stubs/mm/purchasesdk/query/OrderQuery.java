package mm.purchasesdk.query;

import billing.purchasesdk.PurchaseCode;

/**
 * Stand-in for the billing service's order query, which no registry serves: no order was paid,
 * so it sets and answers 103, no order.
 */
public class OrderQuery
{
    public static final int NO_ORDER = 103;

    public static int query()
    {
        PurchaseCode.setStatusCode(NO_ORDER);
        return NO_ORDER;
    }
}

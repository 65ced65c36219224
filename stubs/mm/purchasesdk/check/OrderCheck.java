package mm.purchasesdk.check;

/**
 * Stand-in for the billing service's order check, which no registry serves: no order was paid,
 * so it answers 103, no order.
 */
public class OrderCheck
{
    public static final int NO_ORDER = 103;

    public int check()
    {
        return NO_ORDER;
    }
}

package billing.purchasesdk;

/**
 * The status code of the last billing step, which the task thread reads and sets.
 */
public class PurchaseCode
{
    private static int statusCode = 0;

    public static int getStatusCode()
    {
        return statusCode;
    }

    public static void setStatusCode(int code)
    {
        statusCode = code;
    }
}

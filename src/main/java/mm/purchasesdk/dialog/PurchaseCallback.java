package mm.purchasesdk.dialog;

/**
 * The answer that the purchase dialog hands to its handler: a result code and its data.
 */
public class PurchaseCallback
{
    private int resultCode;
    private Object resultData;

    public int getResultCode()
    {
        return resultCode;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    public void setResultData(Object resultData)
    {
        this.resultData = resultData;
    }
}

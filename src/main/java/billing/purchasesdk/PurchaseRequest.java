package billing.purchasesdk;

/**
 * One request of the SDK's caller, handed through the task thread and back on the callback
 * handler as the message's obj.
 */
public class PurchaseRequest
{
}

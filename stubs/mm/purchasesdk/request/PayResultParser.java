package mm.purchasesdk.request;

import android.os.Bundle;

/**
 * Stand-in for the billing service's pay result parser, a service that no registry serves. It
 * answers 105, not paid; only a test's own call to setAnswer makes it answer otherwise (104 is
 * paid).
 */
public class PayResultParser
{
    public static final int NOT_PAID = 105;

    private static int answer = NOT_PAID;

    /** For tests only. */
    public static void setAnswer(int code)
    {
        answer = code;
    }

    public static int parse(AuthData auth, Bundle data)
    {
        return data == null ? NOT_PAID : answer;
    }
}

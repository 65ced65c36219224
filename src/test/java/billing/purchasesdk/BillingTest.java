/*
 * Drives the billing task thread under Robolectric. Each test posts a request to the thread's work
 * handler, idles the worker looper and then the main one, and checks the single answer that
 * reaches the callback handler, along with what was stored in the purchase settings. The dialog
 * test clicks the purchase dialog's buttons and follows PurchaseState. tearDown resets the
 * parser's answer and PurchaseState, because both are static and would otherwise carry into the
 * next test.
 */
package billing.purchasesdk;

import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.dialog.PurchaseCallback;
import mm.purchasesdk.dialog.PurchaseDialog;
import mm.purchasesdk.dialog.PurchaseState;
import mm.purchasesdk.query.OrderQuery;
import mm.purchasesdk.check.OrderCheck;
import mm.purchasesdk.request.PayResultParser;
import mm.purchasesdk.util.PurchaseSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
    private final List<Message> answers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Message.obtain copies the message, because the looper recycles the original once
            // handleMessage returns.
            answers.add(Message.obtain(msg));
        }
    };
    private PurchaseTaskThread thread;

    @Before
    public void setUp()
    {
        thread = new PurchaseTaskThread("billing");
        thread.setCallbackHandler(handler);
        thread.start();
        // Grants both permissions that EnvironmentChecker asks for, so the init step passes its
        // check unless a test denies one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INTERNET, READ_PHONE_STATE);
    }

    @After
    public void tearDown()
    {
        thread.quitSafely();
        PayResultParser.setAnswer(PayResultParser.NOT_PAID);
        PurchaseState.status = 0;
    }

    /**
     * Posts a request to the worker with what, arg1 and data, and asserts that exactly one answer
     * arrives with ansWhat and ansArg1.
     */
    private Message send(int what, int arg1, Bundle data, int ansWhat, int ansArg1)
    {
        Message msg = thread.getWorkHandler().obtainMessage(what, arg1, 0, new PurchaseRequest());
        msg.setData(data);
        int before = answers.size();
        msg.sendToTarget();
        // The worker runs first, because its answer is only posted to the main looper, and that
        // looper is then idled to deliver it.
        shadowOf(thread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, answers.size());
        Message answer = answers.get(before);
        assertEquals(ansWhat, answer.what);
        assertEquals(ansArg1, answer.arg1);
        return answer;
    }

    private String saved(String key)
    {
        // Reads a value that the task thread stored in the purchase_settings preferences, or null
        // if none was stored.
        return PurchaseSettings.getContext().getSharedPreferences("purchase_settings", 0).getString(key, null);
    }

    @Test
    public void initAnswersStatusOrEnvironmentFailure()
    {
        // Without READ_PHONE_STATE, init answers with what 0 and EnvironmentChecker's
        // NO_PERMISSION (111), and stores no config value.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_PHONE_STATE);
        send(0, 0, null, 0, EnvironmentChecker.NO_PERMISSION);
        assertNull(saved("configValue"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        // With the permission granted, init goes on to authorisation, which answers 240,
        // PayProcessor's AUTH_FAILED, and by then the default config value has been stored.
        send(0, 0, null, 0, 240);
        assertEquals("default", saved("configValue"));
    }

    @Test
    public void queryAnswersQueryResult()
    {
        // Message 1, and message 2 with arg1 2, both answer MSG_ERROR with OrderQuery's NO_ORDER.
        send(1, 0, null, PurchaseSettings.MSG_ERROR, OrderQuery.NO_ORDER);
        send(2, 2, null, PurchaseSettings.MSG_ERROR, OrderQuery.NO_ORDER);
    }

    @Test
    public void authAnswersRefusal()
    {
        // Message 2 with arg1 0 answers with what 2 and AUTH_FAILED.
        send(2, 0, null, 2, 240);
    }

    @Test
    public void payResultSavesAndHandsOnPaidOrder()
    {
        Bundle data = new Bundle();
        data.putString("OrderId", "o1");
        data.putString("LeftDay", "30");
        data.putString("OrderType", "1");
        // While the parser reports NOT_PAID, the pay result is answered as such and no order is
        // stored.
        send(2, 1, data, 2, PayResultParser.NOT_PAID);
        assertNull(saved("OrderId"));

        // With the parser answering 104, the answer's arg1 is 102, and each of the three keys is
        // both stored and copied into the answer's data.
        PayResultParser.setAnswer(104);
        Message answer = send(2, 1, data, 2, 102);
        for (String key : data.keySet())
        {
            assertEquals(data.getString(key), saved(key));
            assertEquals(data.getString(key), answer.getData().getString(key));
        }
    }

    @Test
    public void orderStatusAndRecheckAnswer()
    {
        // Messages 3 and 4 are each answered on their own what: 3 finds no order, and 4 is refused
        // with 240.
        send(3, 0, null, 3, OrderCheck.NO_ORDER);
        send(4, 0, null, 4, 240);
    }

    private PurchaseDialog showDialog()
    {
        // A new dialog on a set-up activity that answers to the same handler as the task thread,
        // so its messages also land in answers.
        PurchaseDialog dialog = new PurchaseDialog(Robolectric.buildActivity(Activity.class).setup().get(), handler);
        dialog.show();
        return dialog;
    }

    /**
     * Clicks the button with this id and returns the first answer the click caused, or null if it
     * sent nothing.
     */
    private Message click(PurchaseDialog dialog, int id)
    {
        int before = answers.size();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return answers.size() > before ? answers.get(before) : null;
    }

    @Test
    public void dialogButtonsAbortConfirmAndCancel()
    {
        PurchaseDialog dialog = showDialog();
        // Abort (5) closes the dialog and answers with what 5, with result code 222 on the
        // callback.
        Message answer = click(dialog, 5);
        assertFalse(dialog.isShowing());
        assertEquals(5, answer.what);
        assertEquals(222, ((PurchaseCallback) answer.obj).getResultCode());

        dialog = showDialog();
        // Confirm (3) answers with what 3, marks the purchase as under way (status 1) and closes
        // the dialog.
        assertEquals(3, click(dialog, 3).what);
        assertEquals(1, PurchaseState.status);
        assertFalse(dialog.isShowing());

        dialog = showDialog();
        // While status is still 1, neither confirm nor cancel sends anything, and the dialog stays
        // open.
        assertNull(click(dialog, 3));
        assertNull(click(dialog, 4));
        assertTrue(dialog.isShowing());

        PurchaseState.status = 0;
        // Once status is back at 0, cancel answers with what 4 and closes the dialog.
        assertEquals(4, click(dialog, 4).what);
        assertFalse(dialog.isShowing());
    }
}

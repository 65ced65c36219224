package mm.purchasesdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The purchase dialog: confirm (id 3), cancel (id 4) and abort (id 5). Its answers go to handler:
 * what 3 on confirm, 4 on cancel and 5 on abort, each with the callback as obj.
 */
public class PurchaseDialog extends Dialog
{
    public static final int CANCELLED = 221;

    final PurchaseCallback callback = new PurchaseCallback();
    final Handler handler;

    public PurchaseDialog(Context context, Handler handler)
    {
        super(context);
        this.handler = handler;
        LinearLayout layout = new LinearLayout(context);
        ButtonClickListener listener = new ButtonClickListener(this);
        String[] labels = { "确认", "取消", "关闭" };
        for (int i = 0; i < labels.length; i++)
        {
            Button button = new Button(context);
            button.setId(3 + i);
            button.setText(labels[i]);
            button.setOnClickListener(listener);
            layout.addView(button);
        }
        setContentView(layout);
    }

    /** A showing dialog with no purchase under way. */
    boolean isValid()
    {
        return isShowing() && PurchaseState.status == 0;
    }

    /** Marks the purchase as confirmed and under way. */
    void commit()
    {
        PurchaseState.status = 1;
    }

    static void onConfirmClick(PurchaseDialog dialog, View view)
    {
        dialog.handler.obtainMessage(3, PurchaseState.status, 0, dialog.callback).sendToTarget();
    }

    void finishAfterConfirm()
    {
        dismiss();
    }

    /** A purchase that is under way can't be cancelled. */
    boolean canCancel()
    {
        return PurchaseState.status != 1;
    }

    void cancelPurchase()
    {
        dismiss();
        callback.setResultCode(CANCELLED);
        handler.obtainMessage(4, callback).sendToTarget();
    }
}

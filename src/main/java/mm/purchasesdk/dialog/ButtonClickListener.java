/*
 * Turns clicks on the purchase dialog's buttons, told apart by view id 3, 4 or 5, into confirm,
 * cancel or abort actions on the dialog.
 */
package mm.purchasesdk.dialog;

import android.os.Message;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

    ButtonClickListener(PurchaseDialog purchasedialog) {
        dialog = purchasedialog;
    }

    @Override
    public final void onClick(View view) {
        // Clicks on views with any other id fall through and are ignored.
        switch (view.getId()) {
            case 3:
                // If the dialog is not valid, the click does nothing and the dialog stays open.
                if (dialog.isValid()) {
                    dialog.commit();
                    PurchaseDialog.onConfirmClick(dialog, view);
                    dialog.finishAfterConfirm();
                }
                break;
            case 4:
                if (dialog.canCancel())
                    dialog.cancelPurchase();
                break;
            case 5:
                // Abort: reset state, report code 222 and notify the handler
                PurchaseState.status = 0;
                dialog.dismiss();
                dialog.callback.setResultCode(222);
                dialog.callback.setResultData(null);
                Message message = dialog.handler.obtainMessage();
                message.what = 5;
                // The handler gets the callback as the message object.
                message.obj = dialog.callback;
                message.sendToTarget();
                break;
        }
    }

    final PurchaseDialog dialog;
}

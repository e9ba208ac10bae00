/*
 * Sends a dialog button click for a PromissoryActivity to one of its two static handlers, chosen
 * by the kind code fixed at construction.
 */
package co.taldetor.sdk;

import android.content.DialogInterface;

public final class PromissoryDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final PromissoryActivity activity;

    public PromissoryDialogClickListener(PromissoryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only kind 0 confirms the message dialog; every other value takes the exit-confirm path.
        switch (kind) {
            case 0: PromissoryActivity.onMessageDialogConfirm(activity, dialog, which); break;
            default: PromissoryActivity.onExitConfirmClick(activity, dialog, which); break;
        }
    }
}

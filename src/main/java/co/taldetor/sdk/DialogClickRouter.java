/*
 * Forwards a dialog button click to one of two static handlers chosen by kind, casting the stored
 * target to the type that handler expects.
 */
package co.taldetor.sdk;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import co.taldetor.sdk.utils.GeneralExtensionKt;

public final class DialogClickRouter implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kinds other than 0 and 1 fall through and leave the click unhandled.
        switch (kind) {
            case 0: DigitalSignActivity.onExitConfirmClick((DigitalSignActivity) target, dialog, which); break;
            case 1: GeneralExtensionKt.handleErrorResultClick((Fragment) target, dialog, which); break;
        }
    }
}

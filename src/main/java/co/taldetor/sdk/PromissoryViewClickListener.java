/*
 * Sends a view click to the close or back handler of PromissoryActivity, selected by the kind code
 * fixed at construction.
 */
package co.taldetor.sdk;

import android.view.View;

public final class PromissoryViewClickListener implements View.OnClickListener {

    public final int kind;
    public final PromissoryActivity activity;

    public PromissoryViewClickListener(PromissoryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 closes; any other value goes back.
        switch (kind) {
            case 0: PromissoryActivity.onCloseClick(activity, v); break;
            default: PromissoryActivity.onBackClick(activity, v); break;
        }
    }
}

/*
 * Sends a click to the inquiry handler of the stored fragment, picked by type.
 */
package co.taldetor.sdk.ui.inquiry;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class InquiryClickListener implements View.OnClickListener {
  public final int type;
  public final Fragment fragment;

  public InquiryClickListener(Fragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0:
        InquiryNationalCardFragment.handleInquiryClick((InquiryNationalCardFragment) fragment, view);
        return;
      // Every type other than 0 falls here, so the fragment must be an
      // InquiryPhoneOwnershipFragment or the cast throws ClassCastException.
      default:
        InquiryPhoneOwnershipFragment.handleInquiryClick((InquiryPhoneOwnershipFragment) fragment, view);
        return;
    }
  }
}

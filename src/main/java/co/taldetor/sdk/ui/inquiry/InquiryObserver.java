package co.taldetor.sdk.ui.inquiry;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * Observer whose type picks the dispatcher: 0 for the national card screen, any other value for
 * phone ownership. Value and callback pass through unchanged.
 */
public final class InquiryObserver implements Observer {
  public final Function1 callback;
  public final int type;

  public InquiryObserver(Function1 callback, int type) {
    this.type = type;
    this.callback = callback;
  }

  @Override
  public final void onChanged(Object obj) {
    int type = this.type;
    Function1 callback = this.callback;
    switch (type) {
      case 0:
        InquiryNationalCardFragment$initUI$1$1.dispatchResult(callback, obj);
        return;
      default:
        InquiryPhoneOwnershipFragment$initUI$1$1.dispatchResult(callback, obj);
        return;
    }
  }
}

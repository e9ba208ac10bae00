package com.melvomex.eid.ui;

import android.content.DialogInterface;

public final class IdentityCardDialogClickListener implements DialogInterface.OnClickListener {

  public final CaptureIdentityCardFragment fragment;
  public final int index;

  public IdentityCardDialogClickListener(CaptureIdentityCardFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    // Index 0 goes to the positive handler. Every other value, not only 1, goes to the negative
    // one.
    if (index == 0) {
      CaptureIdentityCardFragment.onDialogPositive(fragment, dialog, which);
    } else {
      CaptureIdentityCardFragment.onDialogNegative(fragment, dialog, which);
    }
  }
}

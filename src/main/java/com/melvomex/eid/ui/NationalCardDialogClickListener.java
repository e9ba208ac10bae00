package com.melvomex.eid.ui;

import android.content.DialogInterface;

public final class NationalCardDialogClickListener implements DialogInterface.OnClickListener {

  public final CaptureNationalCardFragment fragment;
  public final int index;
  // Chosen by the constructor used: 0 for the primary handler, 1 for the secondary one.
  public final int mode;

  public NationalCardDialogClickListener(int index, CaptureNationalCardFragment fragment) {
    this.mode = 0;
    this.index = index;
    this.fragment = fragment;
  }

  /**
   * Same parameters as the other constructor in swapped order, so swapping the arguments at a call
   * site silently switches the handler.
   */
  public NationalCardDialogClickListener(CaptureNationalCardFragment fragment, int index) {
    this.mode = 1;
    this.fragment = fragment;
    this.index = index;
  }

  /**
   * Here the index does not route; it is handed unchanged to whichever handler mode selects.
   */
  @Override public final void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      case 0:
        CaptureNationalCardFragment.onPrimaryDialogClick(index, fragment, dialog, which);
        break;
      default:
        CaptureNationalCardFragment.onSecondaryDialogClick(index, fragment, dialog, which);
        break;
    }
  }
}

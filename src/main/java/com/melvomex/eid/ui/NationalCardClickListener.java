package com.melvomex.eid.ui;

import android.view.View;

public final class NationalCardClickListener implements View.OnClickListener {

  public final CaptureNationalCardFragment fragment;
  public final int index;

  public NationalCardClickListener(CaptureNationalCardFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  @Override public final void onClick(View view) {
    // 0 goes to the front handler and 1 to the back handler. Every other index, including
    // negatives, goes to retake.
    switch (index) {
      case 0:
        CaptureNationalCardFragment.onFrontClick(fragment, view);
        break;
      case 1:
        CaptureNationalCardFragment.onBackClick(fragment, view);
        break;
      default:
        CaptureNationalCardFragment.onRetakeClick(fragment, view);
        break;
    }
  }
}

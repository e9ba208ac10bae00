package com.melvomex.eid.ui;

import android.view.View;

public final class IdentityCardClickListener implements View.OnClickListener {

  public final CaptureIdentityCardFragment fragment;
  public final int index;

  public IdentityCardClickListener(CaptureIdentityCardFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  @Override public final void onClick(View view) {
    // 0 goes to the front handler and 1 to the back handler. Any other index falls through to
    // retake.
    switch (index) {
      case 0:
        CaptureIdentityCardFragment.onIdentityFrontClick(fragment, view);
        break;
      case 1:
        CaptureIdentityCardFragment.onIdentityBackClick(fragment, view);
        break;
      default:
        CaptureIdentityCardFragment.onIdentityRetakeClick(fragment, view);
        break;
    }
  }
}

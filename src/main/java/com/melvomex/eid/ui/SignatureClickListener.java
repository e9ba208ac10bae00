package com.melvomex.eid.ui;

import android.view.View;

public final class SignatureClickListener implements View.OnClickListener {

  public final SignatureFragment fragment;
  public final int index;

  public SignatureClickListener(SignatureFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  @Override public final void onClick(View view) {
    // Only index 0 saves. Every other value reaches the clear handler.
    if (index != 0) {
      SignatureFragment.onClearClick(fragment, view);
    } else {
      SignatureFragment.onSaveClick(fragment, view);
    }
  }
}

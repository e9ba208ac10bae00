package com.melvomex.eid.ui;

import android.view.View;

public final class IndividualClickListener implements View.OnClickListener {

  public final IndividualFragment fragment;
  public final int index;

  public IndividualClickListener(IndividualFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  @Override public final void onClick(View view) {
    // 0 submits and 1 opens the address handler. Any other index goes to the date handler.
    switch (index) {
      case 0:
        IndividualFragment.onSubmitClick(fragment, view);
        break;
      case 1:
        IndividualFragment.onAddressClick(fragment, view);
        break;
      default:
        IndividualFragment.onDateClick(fragment, view);
        break;
    }
  }
}

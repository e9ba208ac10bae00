/*
 * Click listener that dispatches on the index given at construction: index 4 casts the fragment to
 * SignCsrFragment and passes it with the clicked view to onSignClick, and other indices do
 * nothing.
 */
package com.melvomex.eid.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentClickListener implements View.OnClickListener {

  public final int index;
  public final Fragment fragment;

  public FragmentClickListener(Fragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  @Override public final void onClick(View view) {
    switch (index) {
      case 4:
        SignCsrFragment.onSignClick((SignCsrFragment) fragment, view);
        break;
    }
  }
}

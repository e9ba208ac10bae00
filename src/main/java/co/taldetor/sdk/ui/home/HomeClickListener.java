/*
 * Forwards every click to HomeFragment.onResumeClick with the clicked view.
 */
package co.taldetor.sdk.ui.home;

import android.view.View;

public final class HomeClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    HomeFragment.onResumeClick(view);
  }
}

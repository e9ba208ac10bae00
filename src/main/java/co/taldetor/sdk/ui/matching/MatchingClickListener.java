/*
 * Dispatches a click to one of two MatchingFragment handlers by type, passing the stored binding
 * and fragment along with the clicked view.
 */
package co.taldetor.sdk.ui.matching;

import android.view.View;

import co.taldetor.sdk.databinding.FragmentMatchingBinding;

public final class MatchingClickListener implements View.OnClickListener {
  public final int type;
  public final FragmentMatchingBinding binding;
  public final MatchingFragment matchingFragment;

  public MatchingClickListener(FragmentMatchingBinding binding, MatchingFragment matchingFragment, int type) {
    this.type = type;
    this.binding = binding;
    this.matchingFragment = matchingFragment;
  }

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0:
        MatchingFragment.onMatching1Clicked(binding, matchingFragment, view);
        return;
      // Any type other than 0, including negative values, runs onMatching2Clicked; only 0 runs
      // onMatching1Clicked.
      default:
        MatchingFragment.onMatching2Clicked(binding, matchingFragment, view);
        return;
    }
  }
}

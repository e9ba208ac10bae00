package com.melvomex.eid.ui;

import android.view.View;

import com.melvomex.eid.base.BaseFragment;
import com.melvomex.eid.model.User;

public final class UserClickListener implements View.OnClickListener {

  public final BaseFragment fragment;
  public final User user;
  public final int mode;

  public UserClickListener(BaseFragment fragment, User user, int mode) {
    this.mode = mode;
    this.fragment = fragment;
    this.user = user;
  }

  /**
   * Shorthand for mode 0. Because fragment is typed as SendOtpFragment, the mode 0 cast cannot
   * fail.
   */
  public UserClickListener(User user, SendOtpFragment fragment) {
    this.mode = 0;
    this.user = user;
    this.fragment = fragment;
  }

  @Override public final void onClick(View view) {
    // Mode 1 needs a ShahkarFragment. Any mode other than 0 or 1 needs a VerifyOtpFragment. user
    // is passed on as stored, without checks.
    switch (mode) {
      case 0:
        SendOtpFragment.onSendOtpClick(user, (SendOtpFragment) fragment, view);
        break;
      case 1: {
          User user = this.user;
          ShahkarFragment.onShahkarCheckClick((ShahkarFragment) fragment, user, view);
        break;
      }
      default: {
          User user = this.user;
          VerifyOtpFragment.onVerifyOtpClick((VerifyOtpFragment) fragment, user, view);
        break;
      }
    }
  }
}

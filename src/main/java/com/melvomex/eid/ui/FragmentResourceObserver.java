package com.melvomex.eid.ui;

import androidx.lifecycle.Observer;

import com.melvomex.eid.base.BaseFragment;
import com.melvomex.eid.common.Resource;

/**
 * A raw Observer shared by several fragments. The index selects the handler, and both casts depend
 * on it: fragment must match that case's type and each value must be a Resource, or
 * ClassCastException follows.
 */
public final class FragmentResourceObserver implements Observer {

  public final BaseFragment fragment;
  public final int index;

  public FragmentResourceObserver(BaseFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  @Override public final void onChanged(Object value) {
    switch (index) {
      case 0:
        CaptureIdentityCardFragment.handleCardResource((CaptureIdentityCardFragment) fragment, (Resource) value);
        break;
      case 1:
        CaptureNationalCardFragment.handleCardResource((CaptureNationalCardFragment) fragment,
            (Resource) value);
        break;
      case 2:
        FaceDetectFragment.handleFaceResource((FaceDetectFragment) fragment, (Resource) value);
        break;
      case 3:
        IndividualFragment.handleIndividualResource((IndividualFragment) fragment, (Resource) value);
        break;
      case 4:
        SendOtpFragment.handleSendOtpResource((SendOtpFragment) fragment, (Resource) value);
        break;
      case 5:
        ShahkarFragment.handleShahkarResource((ShahkarFragment) fragment, (Resource) value);
        break;
      case 6:
        SignatureFragment.handleSignatureResource((SignatureFragment) fragment, (Resource) value);
        break;
      // Negative indexes and indexes above 6 all reach the VerifyOtpFragment handler.
      default:
        VerifyOtpFragment.handleVerifyOtpResource((VerifyOtpFragment) fragment, (Resource) value);
        break;
    }
  }
}

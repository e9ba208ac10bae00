/*
 * Observer that passes each emitted value, cast to Resource, to one static SignCsrFragment handler
 * chosen by the constructor index: 0 handleCsrResource, 1 handleSignResource, 2
 * handleCertResource, 3 handleSignStatusResource.
 */
package com.melvomex.eid.ui;

import androidx.lifecycle.Observer;

import com.melvomex.eid.common.Resource;

public final class SignCsrObserver implements Observer {

  public final SignCsrFragment fragment;
  public final int index;

  public SignCsrObserver(SignCsrFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  @Override public final void onChanged(Object value) {
    switch (index) {
      case 0:
        SignCsrFragment.handleCsrResource(fragment, (Resource) value);
        break;
      case 1:
        SignCsrFragment.handleSignResource(fragment, (Resource) value);
        break;
      case 2:
        SignCsrFragment.handleCertResource(fragment, (Resource) value);
        break;
      case 3:
        SignCsrFragment.handleSignStatusResource(fragment, (Resource) value);
        break;
      // Any index outside 0 to 3 falls through to the upload handler, and a value that is not a
      // Resource throws ClassCastException in every branch.
      default:
        SignCsrFragment.handleUploadResource(fragment, (Resource) value);
        break;
    }
  }
}

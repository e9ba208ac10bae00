package com.melvomex.eid.ui;

import com.facetec.sdk.FaceTecFaceScanResultCallback;
import com.melvomex.eid.common.ProgressRequestBody;
import com.otaliastudios.cameraview.FileCallback;

public final class UploadProgressListener implements ProgressRequestBody.Listener, FileCallback {

  public final Object target;
  public final int index;

  public UploadProgressListener(Object target, int index) {
    this.index = index;
    this.target = target;
  }

  @Override public void onUploadProgressChanged(long progress, long total) {
    // target must be a FaceTecFaceScanResultCallback for either index. 0 reports through the
    // primary handler and any other value through the fallback. Both receive progress and total
    // unchanged.
    if (index != 0) {
      FaceScanUploadHandler.reportUploadProgressFallback((FaceTecFaceScanResultCallback) target, progress, total);
    } else {
      FaceScanUploadHandler.reportUploadProgress((FaceTecFaceScanResultCallback) target, progress, total);
    }
  }
}

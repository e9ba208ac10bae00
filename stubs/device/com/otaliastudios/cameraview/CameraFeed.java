// Stand-in for the device camera behind a CameraView: hands its listeners a taken picture or video, as its engine does.
package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import java.io.File;

public final class CameraFeed {

    private CameraFeed() {
    }

    /** The picture the camera took: JPEG bytes of that size. Listeners hear it on the UI thread. */
    public static void picture(CameraView view, byte[] jpeg, int width, int height) {
        PictureResult.Stub stub = new PictureResult.Stub();
        stub.data = jpeg;
        stub.size = new Size(width, height);
        stub.format = PictureFormat.JPEG;
        stub.facing = view.getFacing();
        view.mCameraCallbacks.dispatchOnPictureTaken(stub);
    }

    /** The video the camera recorded into file. */
    public static void video(CameraView view, File file, int width, int height) {
        VideoResult.Stub stub = new VideoResult.Stub();
        stub.file = file;
        stub.size = new Size(width, height);
        stub.facing = view.getFacing();
        view.mCameraCallbacks.dispatchOnVideoTaken(stub);
    }
}

/*
 * Binds the fragment_upload_video layout, exposing a capture button, a CameraView, an image
 * indicator, a MaterialCardView and two text views under a FrameLayout root. inflate creates the
 * tree, adds it to a parent only when asked, and calls bind. bind resolves the six children in
 * order and throws a NullPointerException naming the first missing id, so every field of a
 * returned binding is non-null and final.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.otaliastudios.cameraview.CameraView;

public final class FragmentUploadVideoBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton btnCapture;

    @NonNull
    public final CameraView cameraView;

    @NonNull
    public final AppCompatImageView ivIndicator;

    @NonNull
    public final MaterialCardView materialCardView;

    @NonNull
    public final TextView tvCaptchaPhrase;

    @NonNull
    public final MaterialTextView tvTimer;

    /**
     * Only bind calls this, after all six children are found; the argument order matches the
     * lookup order.
     */
    private FragmentUploadVideoBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialButton btnCapture, @NonNull CameraView cameraView,
            @NonNull AppCompatImageView ivIndicator, @NonNull MaterialCardView materialCardView,
            @NonNull TextView tvCaptchaPhrase, @NonNull MaterialTextView tvTimer) {
        this.rootView = rootView;
        this.btnCapture = btnCapture;
        this.cameraView = cameraView;
        this.ivIndicator = ivIndicator;
        this.materialCardView = materialCardView;
        this.tvCaptchaPhrase = tvCaptchaPhrase;
        this.tvTimer = tvTimer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUploadVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form keeps the root detached and without parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUploadVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView below leaves attachment under this method's
        // control. Callers passing true must also pass a non-null parent.
        View root = inflater.inflate(R.layout.fragment_upload_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUploadVideoBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block serves as a single exit for every missing view. id is rewritten before
        // each lookup, so the break leaves it pointing at the view that was not found.
        missingId: {
            id = R.id.btnCapture;
            MaterialButton btnCapture = ViewBindings.findChildViewById(rootView, id);
            if (btnCapture == null) {
                break missingId;
            }

            id = R.id.cameraView;
            // If the view with this id is not a CameraView, the typed assignment throws
            // ClassCastException rather than breaking out.
            CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
            if (cameraView == null) {
                break missingId;
            }

            id = R.id.ivIndicator;
            AppCompatImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
            if (ivIndicator == null) {
                break missingId;
            }

            id = R.id.materialCardView;
            MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
            if (materialCardView == null) {
                break missingId;
            }

            id = R.id.tvCaptchaPhrase;
            TextView tvCaptchaPhrase = ViewBindings.findChildViewById(rootView, id);
            if (tvCaptchaPhrase == null) {
                break missingId;
            }

            id = R.id.tvTimer;
            MaterialTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvTimer == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout's root is not a
            // FrameLayout.
            return new FragmentUploadVideoBinding((FrameLayout) rootView, btnCapture, cameraView,
                    ivIndicator, materialCardView, tvCaptchaPhrase, tvTimer);
        }
        // Reached only through a break. Resolves the failed id to its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

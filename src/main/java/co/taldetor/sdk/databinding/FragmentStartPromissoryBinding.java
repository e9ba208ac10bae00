/*
 * Wraps the view tree of the fragment_start_promissory layout and exposes its FrameLayout root,
 * MaterialButton and ProgressBar as typed final fields. Every inflate call ends in bind. bind
 * takes an existing tree, finds each required child by id and fails fast with the resource name of
 * the first missing one, so a returned binding never holds a null view.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentStartPromissoryBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton btnNext;

    @NonNull
    public final ProgressBar loadingIndicator;

    /**
     * Reached only from bind, after every child lookup has succeeded.
     */
    private FragmentStartPromissoryBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialButton btnNext, @NonNull ProgressBar loadingIndicator) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStartPromissoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout params are dropped and the returned tree is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStartPromissoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never done by the inflater here; parent only informs layout params. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_start_promissory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStartPromissoryBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor call. Because id was set just before
        // the failed lookup, the error message names that view.
        missingId: {
            id = R.id.btnNext;
            MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.loadingIndicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            // The root must be a FrameLayout; any other type throws ClassCastException.
            return new FragmentStartPromissoryBinding((FrameLayout) rootView, btnNext,
                    loadingIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the view tree of the fragment_start_contract layout, whose root is a FrameLayout, and
 * gives typed access to its MaterialButton and ProgressBar. Both inflate overloads build the tree
 * and pass it to bind. bind also accepts a tree that has already been inflated, looks up each
 * required child by id, and either returns an immutable binding or throws a NullPointerException
 * naming the first child it could not find.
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

public final class FragmentStartContractBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton btnNext;

    @NonNull
    public final ProgressBar loadingIndicator;

    /**
     * Private, so every instance comes from bind, which has already checked that each argument was
     * found in the tree.
     */
    private FragmentStartContractBinding(@NonNull FrameLayout rootView,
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
    public static FragmentStartContractBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and false, so the root gets no parent to resolve its layout params
        // against and is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStartContractBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach the root; parent is passed only to shape the
        // root's layout params, and attaching happens below. When attachToParent is true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.fragment_start_contract, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStartContractBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so after a break it still holds the id that was
        // missing. Lookups run btnNext first, then loadingIndicator.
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

            // Throws ClassCastException if the root view is not a FrameLayout.
            return new FragmentStartContractBinding((FrameLayout) rootView, btnNext,
                    loadingIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

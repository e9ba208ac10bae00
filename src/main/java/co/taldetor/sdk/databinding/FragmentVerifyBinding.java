/*
 * Binds the fragment_verify layout, whose root is a MotionLayout, and exposes a logo card and
 * image, a RecyclerView, a SwipeRefreshLayout and two TextViews. Both inflate overloads end in
 * bind. bind checks each of the six children by id in a fixed order and throws a
 * NullPointerException carrying the resource name of the first missing one. Because getRoot
 * returns the MotionLayout type, callers can use its API without a cast.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.card.MaterialCardView;

public final class FragmentVerifyBinding implements ViewBinding {

    @NonNull
    private final MotionLayout rootView;

    @NonNull
    public final MaterialCardView cardLogo;

    @NonNull
    public final AppCompatImageView ivLogo;

    @NonNull
    public final RecyclerView listSteps;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView tvAppName;

    @NonNull
    public final TextView tvVerified;

    private FragmentVerifyBinding(@NonNull MotionLayout rootView,
            @NonNull MaterialCardView cardLogo, @NonNull AppCompatImageView ivLogo,
            @NonNull RecyclerView listSteps, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull TextView tvAppName, @NonNull TextView tvVerified) {
        this.rootView = rootView;
        this.cardLogo = cardLogo;
        this.ivLogo = ivLogo;
        this.listSteps = listSteps;
        this.swipeRefresh = swipeRefresh;
        this.tvAppName = tvAppName;
        this.tvVerified = tvVerified;
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and false: the tree is returned unattached, and the root's layout params are
        // not built against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVerifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached by the inflater; attaching is done explicitly below. A null
        // parent combined with true fails at addView.
        View root = inflater.inflate(R.layout.fragment_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVerifyBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is cardLogo, ivLogo, listSteps, swipeRefresh, tvAppName, tvVerified. If,
        // say, listSteps is missing, the first two resolve and id stays at R.id.listSteps when the
        // break exits.
        missingId: {
            id = R.id.cardLogo;
            MaterialCardView cardLogo = ViewBindings.findChildViewById(rootView, id);
            if (cardLogo == null) {
                break missingId;
            }

            id = R.id.ivLogo;
            AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.listSteps;
            RecyclerView listSteps = ViewBindings.findChildViewById(rootView, id);
            if (listSteps == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.tvAppName;
            TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.tvVerified;
            TextView tvVerified = ViewBindings.findChildViewById(rootView, id);
            if (tvVerified == null) {
                break missingId;
            }

            // Needs the layout's root to be a MotionLayout; otherwise this cast throws
            // ClassCastException.
            return new FragmentVerifyBinding((MotionLayout) rootView, cardLogo, ivLogo, listSteps,
                    swipeRefresh, tvAppName, tvVerified);
        }
        // Converts the numeric id left by the failed step into its resource name for the error
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

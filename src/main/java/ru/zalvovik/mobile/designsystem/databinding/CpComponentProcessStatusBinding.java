/*
 * Wraps the views of a process status block: a progress bar, a status icon, a title and a
 * subtitle, all added by a merge layout into the caller's container. inflate attaches the children
 * to the given parent and binds that same parent. bind looks up the four ids in turn and returns a
 * binding only when each is found. The first missing id leads to a NullPointerException that
 * carries its resource name.
 */
package ru.zalvovik.mobile.designsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zalvovik.mobile.designsystem.R;

/**
 * View binding of layout/cp_component_process_status.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class CpComponentProcessStatusBinding implements ViewBinding {
    /**
     * Because the layout is a merge, this is the caller's container, which getRoot then returns.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private CpComponentProcessStatusBinding(@NonNull View rootView, @NonNull ProgressBar progress, @NonNull ImageView statusIcon, @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.progress = progress;
        this.statusIcon = statusIcon;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpComponentProcessStatusBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Rejects a null parent up front with the message "parent", since a merge layout has
        // nothing to inflate into without one.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument form attaches to parent, as merge requires. A second call on the same
        // parent adds another set of children, and bind then finds the earlier ones first.
        inflater.inflate(R.layout.cp_component_process_status, parent);
        return bind(parent);
    }

    @NonNull
    public static CpComponentProcessStatusBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id holding the missing view's id; only a full pass
        // reaches the return inside the block.
        missingId: {
            id = R.id.progress;
            // The lookup's generic result is cast at this assignment, so a view with this id that
            // is not a ProgressBar throws ClassCastException rather than the missing-view error.
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.status_icon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // Reached only after progress, status_icon, subtitle and title have all been found.
            return new CpComponentProcessStatusBinding(rootView, progress, statusIcon, subtitle, title);
        }
        // Turns the failed id into its full resource name; for example, a missing subtitle is
        // reported by the name of R.id.subtitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the views of an inline notification (a close button, a description and an icon) that a
 * merge layout adds straight into a caller's container. inflate adds the layout's children to the
 * given parent, then hands that parent to bind. bind looks up each required child by id and builds
 * the binding once all three are found. Otherwise it throws, naming the first id it could not find
 * in the order the lookups run.
 */
package ru.zalvovik.mobile.designsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zalvovik.mobile.designsystem.R;

/**
 * View binding of layout/cp_component_notification_inline.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class CpComponentNotificationInlineBinding implements ViewBinding {
    /**
     * For a merge layout this is the container passed in, not a view the layout created itself.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView icon;

    private CpComponentNotificationInlineBinding(@NonNull View rootView, @NonNull ImageView closeButton, @NonNull TextView description, @NonNull ImageView icon) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.description = description;
        this.icon = icon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpComponentNotificationInlineBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked here so that a null parent fails at once with the message "parent"; a merge
        // layout cannot be inflated without a parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent, which a merge root requires. Inflating
        // twice into the same parent adds a second set of children, and bind then returns the
        // first match in child order.
        inflater.inflate(R.layout.cp_component_notification_inline, parent);
        return bind(parent);
    }

    @NonNull
    public static CpComponentNotificationInlineBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still holding the id that was not
        // found, so the throw below always names that view.
        missingId: {
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            return new CpComponentNotificationInlineBinding(rootView, closeButton, description, icon);
        }
        // For example, if the description is missing, the message ends with the full resource name
        // of R.id.description.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

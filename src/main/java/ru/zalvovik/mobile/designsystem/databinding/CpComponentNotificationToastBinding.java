/*
 * Wraps the eight views of a toast notification: a title, a description, an icon, an action
 * button, two close images, a linear progress indicator and a spacer view. The layout is a merge,
 * so inflate adds its children directly into the caller's parent and then binds that same parent.
 * bind looks up the children one by one in a fixed order. It builds the binding only when every
 * lookup succeeds; the first missing id ends the search with a NullPointerException that carries
 * that id's resource name.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import ru.zalvovik.mobile.designsystem.R;

/**
 * View binding of layout/cp_component_notification_toast.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class CpComponentNotificationToastBinding implements ViewBinding {
    /**
     * Holds the parent that the merge layout was inflated into, so getRoot returns the caller's
     * own container.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView closeButtonCircle;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearProgressIndicator progressIndicator;

    @NonNull
    public final View systemStatusBarSpacer;

    @NonNull
    public final TextView title;

    private CpComponentNotificationToastBinding(@NonNull View rootView, @NonNull MaterialButton actionButton, @NonNull ImageView closeButton, @NonNull ImageView closeButtonCircle, @NonNull TextView description, @NonNull ImageView icon, @NonNull LinearProgressIndicator progressIndicator, @NonNull View systemStatusBarSpacer, @NonNull TextView title) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.closeButton = closeButton;
        this.closeButtonCircle = closeButtonCircle;
        this.description = description;
        this.icon = icon;
        this.progressIndicator = progressIndicator;
        this.systemStatusBarSpacer = systemStatusBarSpacer;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpComponentNotificationToastBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Fails early with the message "parent" because a merge layout has no root of its own to
        // fall back on.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaching is implied by the two-argument call with a non-null parent. Calling this twice
        // stacks duplicate children, and bind then picks the first one in child order.
        inflater.inflate(R.layout.cp_component_notification_toast, parent);
        return bind(parent);
    }

    @NonNull
    public static CpComponentNotificationToastBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id set to the lookup that failed; the code after the block turns that
        // id into the error message.
        missingId: {
            // Lookups run in this order, so if both action_button and title are missing, only
            // action_button is reported.
            id = R.id.action_button;
            // The generic lookup casts to the declared type at this assignment. A view with this
            // id that is not a MaterialButton therefore throws ClassCastException here, not the
            // missing-view error.
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.close_button_circle;
            ImageView closeButtonCircle = ViewBindings.findChildViewById(rootView, id);
            if (closeButtonCircle == null) {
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
            id = R.id.progress_indicator;
            LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }
            id = R.id.system_status_bar_spacer;
            // Declared as a plain View, so a child of any class with this id satisfies the lookup.
            View systemStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
            if (systemStatusBarSpacer == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // Reached only after all eight lookups have returned non-null views.
            return new CpComponentNotificationToastBinding(rootView, actionButton, closeButton, closeButtonCircle, description, icon, progressIndicator, systemStatusBarSpacer, title);
        }
        // getResourceName gives the full package:type/entry name of the failed id, which is
        // appended to the fixed prefix below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

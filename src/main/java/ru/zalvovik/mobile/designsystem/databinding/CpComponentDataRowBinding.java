/*
 * Binds the ten child views of the data row merge layout: a balance view, the icon views with
 * their plate and badge, the texts and a separator. inflate attaches the layout to the given
 * parent and binds on that parent; bind then looks up each id under rootView in the order of the
 * fields, and the first one not found stops the lookup and is named in a NullPointerException. A
 * returned binding therefore holds a view in every field.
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
import ru.zalvovik.mobile.designsystem.component.CpBalanceView;

/**
 * View binding of layout/cp_component_data_row.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class CpComponentDataRowBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CpBalanceView balance;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView iconAction;

    /**
     * Typed as a plain View, so no widget-specific methods are available through it.
     */
    @NonNull
    public final View iconPlate;

    @NonNull
    public final ImageView iconRight;

    @NonNull
    public final TextView label;

    /**
     * Also a plain View, for the same reason as iconPlate.
     */
    @NonNull
    public final View separator;

    @NonNull
    public final ImageView statusIconBadge;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private CpComponentDataRowBinding(@NonNull View rootView, @NonNull CpBalanceView balance, @NonNull ImageView icon, @NonNull ImageView iconAction, @NonNull View iconPlate, @NonNull ImageView iconRight, @NonNull TextView label, @NonNull View separator, @NonNull ImageView statusIconBadge, @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.balance = balance;
        this.icon = icon;
        this.iconAction = iconAction;
        this.iconPlate = iconPlate;
        this.iconRight = iconRight;
        this.label = label;
        this.separator = separator;
        this.statusIconBadge = statusIconBadge;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpComponentDataRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked by hand because the annotation alone does not stop a null parent at run time.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the row's views to parent, so the returned binding's root is parent itself.
        inflater.inflate(R.layout.cp_component_data_row, parent);
        return bind(parent);
    }

    @NonNull
    public static CpComponentDataRowBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so when a lookup breaks out it names exactly the view
        // that was missing.
        missingId: {
            id = R.id.balance;
            // The lookup checks only views under rootView; a match on rootView itself does not
            // count.
            CpBalanceView balance = ViewBindings.findChildViewById(rootView, id);
            if (balance == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.icon_action;
            ImageView iconAction = ViewBindings.findChildViewById(rootView, id);
            if (iconAction == null) {
                break missingId;
            }
            id = R.id.icon_plate;
            View iconPlate = ViewBindings.findChildViewById(rootView, id);
            if (iconPlate == null) {
                break missingId;
            }
            id = R.id.icon_right;
            ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) {
                break missingId;
            }
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }
            id = R.id.status_icon_badge;
            ImageView statusIconBadge = ViewBindings.findChildViewById(rootView, id);
            if (statusIconBadge == null) {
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
            // All ten lookups succeeded; the constructor only stores the views.
            return new CpComponentDataRowBinding(rootView, balance, icon, iconAction, iconPlate, iconRight, label, separator, statusIconBadge, subtitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the first missing id, e.g. with icon present but icon_action absent,
        // it names icon_action.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

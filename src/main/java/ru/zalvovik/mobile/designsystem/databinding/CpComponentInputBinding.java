/*
 * Binds the seven child views of the input merge layout that CpInputComponent drives: the chevron,
 * edit field, end icon, error text, the two separators and the label. CpInputComponent calls
 * inflate with itself as parent at construction, so the layout's views become its children and a
 * missing id throws there.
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
import ru.zalvovik.mobile.designsystem.component.CpFixedEndSelectionEditText;

/**
 * View binding of layout/cp_component_input.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class CpComponentInputBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView chevron;

    @NonNull
    public final CpFixedEndSelectionEditText editText;

    @NonNull
    public final ImageView endIcon;

    @NonNull
    public final TextView error;

    @NonNull
    public final View horizontalSeparator;

    @NonNull
    public final TextView label;

    @NonNull
    public final View verticalSeparator;

    /**
     * Only bind calls this, after every lookup has returned a view.
     */
    private CpComponentInputBinding(@NonNull View rootView, @NonNull ImageView chevron, @NonNull CpFixedEndSelectionEditText editText, @NonNull ImageView endIcon, @NonNull TextView error, @NonNull View horizontalSeparator, @NonNull TextView label, @NonNull View verticalSeparator) {
        this.rootView = rootView;
        this.chevron = chevron;
        this.editText = editText;
        this.endIcon = endIcon;
        this.error = error;
        this.horizontalSeparator = horizontalSeparator;
        this.label = label;
        this.verticalSeparator = verticalSeparator;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpComponentInputBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            // A merge layout can only be inflated into a parent, so null is rejected before
            // inflating.
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.cp_component_input, parent);
        // Binds on parent, the view that now holds the layout's children.
        return bind(parent);
    }

    @NonNull
    public static CpComponentInputBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first; a null result breaks out with that id kept for the error
        // message.
        missingId: {
            id = R.id.chevron;
            ImageView chevron = ViewBindings.findChildViewById(rootView, id);
            if (chevron == null) {
                break missingId;
            }
            id = R.id.edit_text;
            // The variable's type is CpFixedEndSelectionEditText, so a view of another type under
            // this id fails with a ClassCastException rather than the null check.
            CpFixedEndSelectionEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }
            id = R.id.end_icon;
            ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
            if (endIcon == null) {
                break missingId;
            }
            id = R.id.error;
            TextView error = ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }
            id = R.id.horizontal_separator;
            View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
            if (horizontalSeparator == null) {
                break missingId;
            }
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            id = R.id.vertical_separator;
            View verticalSeparator = ViewBindings.findChildViewById(rootView, id);
            if (verticalSeparator == null) {
                break missingId;
            }
            return new CpComponentInputBinding(rootView, chevron, editText, endIcon, error, horizontalSeparator, label, verticalSeparator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name of the first missing id, e.g. edit_text when the
        // layout has a chevron but no edit field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the button and progress views of a merge layout to typed fields. inflate adds the layout's
 * children to the given parent and then calls bind on that parent, which looks up each required id
 * under it; the first id not found ends the lookup and is reported by its resource name in a
 * NullPointerException, so a layout without either view fails at inflation instead of later.
 */
package ru.zalvovik.mobile.designsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ru.zalvovik.mobile.designsystem.R;

/**
 * View binding of layout/cp_component_button.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class CpComponentButtonBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final ProgressBar buttonProgress;

    private CpComponentButtonBinding(@NonNull View rootView, @NonNull MaterialButton button, @NonNull ProgressBar buttonProgress) {
        this.rootView = rootView;
        this.button = button;
        this.buttonProgress = buttonProgress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpComponentButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A merge layout has no root of its own, so it can only be inflated into a parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent.
        inflater.inflate(R.layout.cp_component_button, parent);
        return bind(parent);
    }

    @NonNull
    public static CpComponentButtonBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the id that was
        // missing.
        missingId: {
            id = R.id.button;
            MaterialButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.button_progress;
            ProgressBar buttonProgress = ViewBindings.findChildViewById(rootView, id);
            if (buttonProgress == null) {
                break missingId;
            }
            return new CpComponentButtonBinding(rootView, button, buttonProgress);
        }
        // Turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

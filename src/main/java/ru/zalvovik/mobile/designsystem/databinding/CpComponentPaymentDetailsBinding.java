/*
 * Wraps the four text views of a payment details block: an amount, its label, a commission and a
 * timer. The layout is a merge, so inflate adds its children into the caller's parent and then
 * binds that parent. bind checks the children in the order amount, amount label, commission,
 * timer, and stops at the first one missing. It reports that id by resource name in a
 * NullPointerException; it creates a binding only when all four exist.
 */
package ru.zalvovik.mobile.designsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zalvovik.mobile.designsystem.R;

/**
 * View binding of layout/cp_component_payment_details.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class CpComponentPaymentDetailsBinding implements ViewBinding {
    /**
     * This is the parent container that was passed to inflate or bind, not a view from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView amount;

    @NonNull
    public final TextView amountLabel;

    @NonNull
    public final TextView commission;

    @NonNull
    public final TextView timer;

    private CpComponentPaymentDetailsBinding(@NonNull View rootView, @NonNull TextView amount, @NonNull TextView amountLabel, @NonNull TextView commission, @NonNull TextView timer) {
        this.rootView = rootView;
        this.amount = amount;
        this.amountLabel = amountLabel;
        this.commission = commission;
        this.timer = timer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpComponentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A merge layout needs a parent to attach to, so a null parent is rejected here with the
        // message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, the two-argument inflate attaches, which merge requires.
        // Repeating the call into the same parent adds duplicates, and bind returns the first
        // match in child order.
        inflater.inflate(R.layout.cp_component_payment_details, parent);
        return bind(parent);
    }

    @NonNull
    public static CpComponentPaymentDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labelled block skips the constructor call and leaves id naming the
        // view that was not found.
        missingId: {
            // If amount_label and timer are both missing, only amount_label is reported, because
            // it is checked first.
            id = R.id.amount;
            TextView amount = ViewBindings.findChildViewById(rootView, id);
            if (amount == null) {
                break missingId;
            }
            id = R.id.amount_label;
            TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
            if (amountLabel == null) {
                break missingId;
            }
            id = R.id.commission;
            TextView commission = ViewBindings.findChildViewById(rootView, id);
            if (commission == null) {
                break missingId;
            }
            id = R.id.timer;
            TextView timer = ViewBindings.findChildViewById(rootView, id);
            if (timer == null) {
                break missingId;
            }
            // Reached only when all four lookups have found a view.
            return new CpComponentPaymentDetailsBinding(rootView, amount, amountLabel, commission, timer);
        }
        // This is the full resource name of the failed id, for example the name of R.id.commission
        // when only the commission view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

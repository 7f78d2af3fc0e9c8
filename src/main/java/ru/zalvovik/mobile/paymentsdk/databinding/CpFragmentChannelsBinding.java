/*
 * Inflates the channels layout without a parent and binds its top app bar, payment details,
 * announcements notification, channel container and main button. The constructor casts the root to
 * ConstraintLayout and fills each field through find, in the order the fields are declared. Any
 * missing id stops construction with a NullPointerException that carries that id's resource name.
 */
package ru.zalvovik.mobile.paymentsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of {@code cp_fragment_channels}: the mobile operator's channel choice. */
public final class CpFragmentChannelsBinding implements ViewBinding {
    /**
     * Set from the inflated root by a cast, so a layout with a different root class throws
     * ClassCastException in the constructor.
     */
    private final ConstraintLayout rootView;
    public final CpTopAppBarComponent topAppBar;
    public final CpPaymentDetailsComponent paymentDetails;
    public final CpNotificationInlineComponent announcements;
    /**
     * A plain LinearLayout, unlike the design-system components beside it.
     */
    public final LinearLayout channels;
    public final CpButtonComponent mainButton;

    /**
     * Runs the lookups top to bottom; the first absent id is the only one reported, even if later
     * ones are missing too.
     */
    private CpFragmentChannelsBinding(View root) {
        this.rootView = (ConstraintLayout) root;
        this.topAppBar = find(root, R.id.topAppBar);
        this.paymentDetails = find(root, R.id.paymentDetails);
        this.announcements = find(root, R.id.announcements);
        this.channels = find(root, R.id.channels);
        this.mainButton = find(root, R.id.mainButton);
    }

    /**
     * Casts to T when the result is assigned to a field. A view with the right id but an
     * unexpected class therefore throws ClassCastException rather than the missing-view error.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflated with a null parent and no attaching, so the returned root is detached and has no
     * layout params from its XML root attributes until it is added to a container.
     */
    public static CpFragmentChannelsBinding inflate(LayoutInflater inflater) {
        return new CpFragmentChannelsBinding(inflater.inflate(R.layout.cp_fragment_channels, null, false));
    }
}

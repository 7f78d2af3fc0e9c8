/*
 * Inflates the redesigned phone input layout without a parent and binds six views: the top app
 * bar, payment details, announcements, phone number input, loader and main button. The constructor
 * casts the root to ConstraintLayout, then fills each field with find in declaration order. The
 * first id that cannot be found ends construction with a NullPointerException naming it, so every
 * binding returned by inflate has all six views.
 */
package ru.zalvovik.mobile.paymentsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpInputComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of {@code cp_fragment_phone_input_redesign}: the phone for a mobile operator's payment. */
public final class CpFragmentPhoneInputRedesignBinding implements ViewBinding {
    /**
     * Filled by casting the inflated root, so a root of another class fails with
     * ClassCastException before any view lookup.
     */
    private final ConstraintLayout rootView;
    public final CpTopAppBarComponent topAppBar;
    public final CpPaymentDetailsComponent paymentDetails;
    public final CpNotificationInlineComponent announcements;
    public final CpInputComponent phoneNumber;
    public final CpProcessStatusComponent loader;
    public final CpButtonComponent mainButton;

    /**
     * The lookup order sets which id is reported: with both phoneNumber and loader missing,
     * phoneNumber is named.
     */
    private CpFragmentPhoneInputRedesignBinding(View root) {
        this.rootView = (ConstraintLayout) root;
        this.topAppBar = find(root, R.id.topAppBar);
        this.paymentDetails = find(root, R.id.paymentDetails);
        this.announcements = find(root, R.id.announcements);
        this.phoneNumber = find(root, R.id.phoneNumber);
        this.loader = find(root, R.id.loader);
        this.mainButton = find(root, R.id.mainButton);
    }

    /**
     * T comes from the field assigned, and the unchecked cast takes effect at that assignment. A
     * view of an unexpected class therefore throws ClassCastException instead of this
     * NullPointerException.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // The message ends with the full resource name of the id, for example the name of
            // R.id.loader when only the loader is absent.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attaching off, so the caller must attach the returned root to a
     * container. Its XML root layout_ attributes are not applied as layout params at this point.
     */
    public static CpFragmentPhoneInputRedesignBinding inflate(LayoutInflater inflater) {
        return new CpFragmentPhoneInputRedesignBinding(inflater.inflate(R.layout.cp_fragment_phone_input_redesign, null, false));
    }
}

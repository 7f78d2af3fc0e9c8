/*
 * Holds the CVV screen's views, looked up once from the inflated layout. inflate builds the tree
 * without a parent, casts its root to a ConstraintLayout and finds each child by id below that
 * root.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpInputComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of {@code cp_fragment_card_cvv_input} the CVV screen uses. */
public final class CpFragmentCardCvvInputBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final CpInputComponent cardNumber;
    public final CpInputComponent cvv;
    public final CpButtonComponent mainButton;
    public final CpNotificationInlineComponent notEnoughBalanceError;
    public final CpPaymentDetailsComponent paymentDetails;
    public final CpTopAppBarComponent topAppBar;

    /**
     * Private, so inflate is the only way to get one.
     */
    private CpFragmentCardCvvInputBinding(ConstraintLayout rootView, CpInputComponent cardNumber, CpInputComponent cvv,
            CpButtonComponent mainButton, CpNotificationInlineComponent notEnoughBalanceError,
            CpPaymentDetailsComponent paymentDetails, CpTopAppBarComponent topAppBar) {
        this.rootView = rootView;
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.mainButton = mainButton;
        this.notEnoughBalanceError = notEnoughBalanceError;
        this.paymentDetails = paymentDetails;
        this.topAppBar = topAppBar;
    }

    @Override
    public View getRoot() {
        // Returns the ConstraintLayout typed as a plain View.
        return rootView;
    }

    public static CpFragmentCardCvvInputBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller adds the root itself.
        View root = inflater.inflate(R.layout.cp_fragment_card_cvv_input, null, false);
        // findChildViewById searches only under the root and returns null for an absent id. No
        // field is checked here, so a layout without one of these ids gives a binding with that
        // field null.
        return new CpFragmentCardCvvInputBinding(
                (ConstraintLayout) root,
                ViewBindings.findChildViewById(root, R.id.cardNumber),
                ViewBindings.findChildViewById(root, R.id.cvv),
                ViewBindings.findChildViewById(root, R.id.mainButton),
                ViewBindings.findChildViewById(root, R.id.notEnoughBalanceError),
                ViewBindings.findChildViewById(root, R.id.paymentDetails),
                ViewBindings.findChildViewById(root, R.id.topAppBar));
    }
}

/*
 * Holds the root layout and four child views of the withdrawal confirmation. Each is passed in
 * once and kept in a public final field, and getRoot hands back the root as a plain View.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;

/** The views of cp_fragment_transit_purchase_withdrawal ([TransitPurchaseWithdrawalInflater]): the transit purchase withdrawal's confirmation. */
public final class CpFragmentTransitPurchaseWithdrawalBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final CpTopAppBarComponent topAppBar;
    public final CpPaymentDetailsComponent paymentDetails;
    public final CpNotificationInlineComponent announcements;
    public final CpButtonComponent mainButton;

    /**
     * The parameters come in a different order from the fields: announcements, mainButton,
     * paymentDetails, then topAppBar after the root. Each has a distinct type, so a call that
     * passes views out of order fails to compile.
     */
    public CpFragmentTransitPurchaseWithdrawalBinding(
        ConstraintLayout root,
        CpNotificationInlineComponent announcements,
        CpButtonComponent mainButton,
        CpPaymentDetailsComponent paymentDetails,
        CpTopAppBarComponent topAppBar
    ) {
        this.root = root;
        this.announcements = announcements;
        this.mainButton = mainButton;
        this.paymentDetails = paymentDetails;
        this.topAppBar = topAppBar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of cp_fragment_transit_purchase_withdrawal: the transit purchase withdrawal's confirmation. */
public final class CpFragmentTransitPurchaseWithdrawalBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final CpTopAppBarComponent topAppBar;
    public final CpPaymentDetailsComponent paymentDetails;
    public final CpNotificationInlineComponent announcements;
    public final CpButtonComponent mainButton;

    private CpFragmentTransitPurchaseWithdrawalBinding(View root) {
        this.root = (ConstraintLayout) root;
        this.topAppBar = find(root, R.id.topAppBar);
        this.paymentDetails = find(root, R.id.paymentDetails);
        this.announcements = find(root, R.id.announcements);
        this.mainButton = find(root, R.id.mainButton);
    }

    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static CpFragmentTransitPurchaseWithdrawalBinding inflate(LayoutInflater inflater) {
        return new CpFragmentTransitPurchaseWithdrawalBinding(inflater.inflate(R.layout.cp_fragment_transit_purchase_withdrawal, null, false));
    }
}

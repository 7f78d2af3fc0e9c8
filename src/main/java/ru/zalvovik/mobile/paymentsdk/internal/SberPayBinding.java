/*
 * Inflates cp_fragment_sberpay with no parent through the static inflate, then the private
 * constructor looks up each listed child once and keeps it in a final field. find throws on the
 * first id absent from the inflated tree, with the id's resource name in the message, so a layout
 * that drops or renames one of these views fails at inflation rather than at first use.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpFooterDescriptionComponent;
import ru.zalvovik.mobile.designsystem.component.CpInputComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpSwitchComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of cp_fragment_sberpay: the bank-pay (SberPay) screen's details, phone, save switch, button and progress. */
public final class SberPayBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final CpTopAppBarComponent topAppBar;
    public final CpPaymentDetailsComponent paymentDetails;
    public final CpNotificationInlineComponent announcements;
    public final CpNotificationInlineComponent installSberbankApp;
    public final TextView payingCardMessage;
    public final CpInputComponent phoneNumber;
    public final CpSwitchComponent saveBindingSwitch;
    public final CpFooterDescriptionComponent saveBindingDescription;
    public final CpButtonComponent setUpAndPayButton;
    public final CpProcessStatusComponent processStatus;

    private SberPayBinding(View root) {
        // The cast assumes the layout's root is a ConstraintLayout; any other root throws
        // ClassCastException here.
        this.root = (ConstraintLayout) root;
        this.topAppBar = find(root, R.id.topAppBar);
        this.paymentDetails = find(root, R.id.paymentDetails);
        this.announcements = find(root, R.id.announcements);
        this.installSberbankApp = find(root, R.id.installSberbankApp);
        this.payingCardMessage = find(root, R.id.payingCardMessage);
        this.phoneNumber = find(root, R.id.phoneNumber);
        this.saveBindingSwitch = find(root, R.id.saveBindingSwitch);
        this.saveBindingDescription = find(root, R.id.saveBindingDescription);
        this.setUpAndPayButton = find(root, R.id.setUpAndPayButton);
        this.processStatus = find(root, R.id.processStatus);
    }

    /**
     * T is inferred from each field's type, so a view of another class fails with
     * ClassCastException at that field's assignment.
     */
    private static <T extends View> T find(View root, int id) {
        // Searches the root's descendants for the id and gives null when none matches.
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

    public static SberPayBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false the view comes back unattached, so the caller
        // must add it to a hierarchy itself.
        return new SberPayBinding(inflater.inflate(R.layout.cp_fragment_sberpay, null, false));
    }
}

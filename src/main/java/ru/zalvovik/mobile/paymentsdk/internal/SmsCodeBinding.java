/*
 * Holds the SMS-code screen's views once bind has found every required child of the inflated root.
 * bind looks the views up one after another in a fixed order and stops at the first one that is
 * absent. In that case it throws a NullPointerException that names that view's resource. Only when
 * all eight are found does it build the binding around the root, which it casts to
 * ConstraintLayout.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpSmsCodeComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of the SMS-code screen's layout (cp_fragment_sms_code) that its view binds. */
public final class SmsCodeBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final CpTopAppBarComponent toolbar;

    public final CpPaymentDetailsComponent paymentDetails;

    public final TextView description;

    public final CpSmsCodeComponent smsCode;

    public final TextView resendSmsTimer;

    public final TextView resendSmsButton;

    public final TextView noAccessToPhoneButton;

    public final CpProcessStatusComponent progress;

    /**
     * Private, so an instance exists only through bind, with every field non-null.
     */
    private SmsCodeBinding(ConstraintLayout rootView, CpTopAppBarComponent toolbar,
            CpPaymentDetailsComponent paymentDetails, TextView description, CpSmsCodeComponent smsCode,
            TextView resendSmsTimer, TextView resendSmsButton, TextView noAccessToPhoneButton,
            CpProcessStatusComponent progress) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.paymentDetails = paymentDetails;
        this.description = description;
        this.smsCode = smsCode;
        this.resendSmsTimer = resendSmsTimer;
        this.resendSmsButton = resendSmsButton;
        this.noAccessToPhoneButton = noAccessToPhoneButton;
        this.progress = progress;
    }

    /**
     * Returns the same view that was passed to bind.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SmsCodeBinding bind(View rootView) {
        int id;
        // The labeled block lets each failed lookup break out to the shared error path below, with
        // id still holding the view that was missing. For example, if toolbar is found but
        // paymentDetails is not, id is R.id.paymentDetails when the block exits.
        missingId: {
            id = R.id.toolbar;
            CpTopAppBarComponent toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.paymentDetails;
            CpPaymentDetailsComponent paymentDetails = ViewBindings.findChildViewById(rootView, id);
            if (paymentDetails == null) break missingId;
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) break missingId;
            id = R.id.smsCode;
            CpSmsCodeComponent smsCode = ViewBindings.findChildViewById(rootView, id);
            if (smsCode == null) break missingId;
            id = R.id.resendSmsTimer;
            TextView resendSmsTimer = ViewBindings.findChildViewById(rootView, id);
            if (resendSmsTimer == null) break missingId;
            id = R.id.resendSmsButton;
            TextView resendSmsButton = ViewBindings.findChildViewById(rootView, id);
            if (resendSmsButton == null) break missingId;
            id = R.id.noAccessToPhoneButton;
            TextView noAccessToPhoneButton = ViewBindings.findChildViewById(rootView, id);
            if (noAccessToPhoneButton == null) break missingId;
            id = R.id.progress;
            CpProcessStatusComponent progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) break missingId;
            // Reached only when all eight lookups succeeded; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new SmsCodeBinding((ConstraintLayout) rootView, toolbar, paymentDetails, description, smsCode,
                    resendSmsTimer, resendSmsButton, noAccessToPhoneButton, progress);
        }
        // getResourceName turns the missing id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

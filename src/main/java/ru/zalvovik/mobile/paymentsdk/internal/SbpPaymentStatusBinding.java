/*
 * View binding for a payment status screen, built over a view that is already inflated. bind looks
 * up fourteen child views by id in a fixed order. It then either returns a binding that holds all
 * of them, with the root cast to ConstraintLayout, or throws a NullPointerException naming the
 * first id it could not find. All fields are final and set in the constructor.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.SbpLogoView;

public final class SbpPaymentStatusBinding implements ViewBinding {

    /**
     * The root passed to bind; getRoot returns it.
     */
    public final ConstraintLayout rootView;

    public final CpButtonComponent mainButton; // [Основная кнопка]

    /**
     * First of two message text views; bind requires both.
     */
    public final MaterialTextView message1;

    public final MaterialTextView message2;

    public final CpPaymentDetailsComponent paymentDetails;

    /**
     * Recipient text views for the bank name, the name and the phone, each required at bind time.
     */
    public final TextView recipientBankName;

    public final TextView recipientName;

    public final TextView recipientPhone;

    /**
     * Container for the payment data rows; it is required like the other views.
     */
    public final LinearLayout sbpDetails; // [данные по платежу]

    public final SbpLogoView sbpLogo; // [логотип СБП]

    /**
     * The secondary and tertiary buttons are separate required views alongside the main button.
     */
    public final CpButtonComponent secondaryButton;

    public final ImageView statusIcon; // [картинка]

    public final CpButtonComponent tertiaryButton;

    public final TextView title;

    public final CpTopAppBarComponent topAppBar; // [Заголовок]

    /**
     * Only stores references and does no lookup or null checks; bind is the path that verifies
     * that every view exists.
     */
    public SbpPaymentStatusBinding(ConstraintLayout rootView, CpButtonComponent mainButton,
            MaterialTextView message1, MaterialTextView message2,
            CpPaymentDetailsComponent paymentDetails, TextView recipientBankName,
            TextView recipientName, TextView recipientPhone, LinearLayout sbpDetails,
            SbpLogoView sbpLogo, CpButtonComponent secondaryButton, ImageView statusIcon,
            CpButtonComponent tertiaryButton, TextView title,
            CpTopAppBarComponent topAppBar) {
        this.rootView = rootView;
        this.mainButton = mainButton;
        this.message1 = message1;
        this.message2 = message2;
        this.paymentDetails = paymentDetails;
        this.recipientBankName = recipientBankName;
        this.recipientName = recipientName;
        this.recipientPhone = recipientPhone;
        this.sbpDetails = sbpDetails;
        this.sbpLogo = sbpLogo;
        this.secondaryButton = secondaryButton;
        this.statusIcon = statusIcon;
        this.tertiaryButton = tertiaryButton;
        this.title = title;
        this.topAppBar = topAppBar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Takes a view that is already inflated; it neither inflates nor attaches anything and only
     * searches that view's children.
     */
    public static SbpPaymentStatusBinding bind(View rootView) {
        // Tracks the id being looked up, so the error after the labelled block names the missing
        // view.
        int id;
        missingId: {
            // Lookups run in a fixed order; if several views are absent, only the first one in
            // this order is reported.
            id = R.id.mainButton;
            CpButtonComponent mainButton = ViewBindings.findChildViewById(rootView, id);
            if (mainButton == null) {
                break missingId;
            }

            id = R.id.message1;
            MaterialTextView message1 = ViewBindings.findChildViewById(rootView, id);
            if (message1 == null) {
                break missingId;
            }

            id = R.id.message2;
            MaterialTextView message2 = ViewBindings.findChildViewById(rootView, id);
            if (message2 == null) {
                break missingId;
            }

            id = R.id.paymentDetails;
            CpPaymentDetailsComponent paymentDetails = ViewBindings.findChildViewById(rootView, id);
            if (paymentDetails == null) {
                break missingId;
            }

            id = R.id.recipientBankName;
            TextView recipientBankName = ViewBindings.findChildViewById(rootView, id);
            if (recipientBankName == null) {
                break missingId;
            }

            id = R.id.recipientName;
            TextView recipientName = ViewBindings.findChildViewById(rootView, id);
            if (recipientName == null) {
                break missingId;
            }

            id = R.id.recipientPhone;
            TextView recipientPhone = ViewBindings.findChildViewById(rootView, id);
            if (recipientPhone == null) {
                break missingId;
            }

            id = R.id.sbpDetails;
            LinearLayout sbpDetails = ViewBindings.findChildViewById(rootView, id);
            if (sbpDetails == null) {
                break missingId;
            }

            id = R.id.sbpLogo;
            SbpLogoView sbpLogo = ViewBindings.findChildViewById(rootView, id);
            if (sbpLogo == null) {
                break missingId;
            }

            id = R.id.secondaryButton;
            CpButtonComponent secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.statusIcon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = R.id.tertiaryButton;
            CpButtonComponent tertiaryButton = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryButton == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.topAppBar;
            CpTopAppBarComponent topAppBar = ViewBindings.findChildViewById(rootView, id);
            if (topAppBar == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeed; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new SbpPaymentStatusBinding((ConstraintLayout) rootView, mainButton, message1,
                    message2, paymentDetails, recipientBankName, recipientName, recipientPhone,
                    sbpDetails, sbpLogo, secondaryButton, statusIcon, tertiaryButton, title,
                    topAppBar);
        }
        // getResourceName turns the numeric id into its full resource name, so for a missing title
        // the message ends with the title id's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

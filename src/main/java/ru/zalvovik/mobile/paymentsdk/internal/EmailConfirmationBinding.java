/*
 * View binding for the email confirmation screen: inflate builds the layout, finds each required
 * child by id and wraps the ones it keeps in a binding, or fails with the name of the first
 * missing id. The constructor only stores references, with no lookup or checks. getRoot returns
 * the top ConstraintLayout so the caller can attach it.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpFooterDescriptionComponent;
import ru.zalvovik.mobile.designsystem.component.CpInputComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

public final class EmailConfirmationBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final CpInputComponent emailInput; // [поле ввода]

    public final CpButtonComponent mainButton; // [кнопка подтверждения]

    public final CpFooterDescriptionComponent otherEmailDescription; //[дополнительное описание]

    public final CpTopAppBarComponent topAppBar; // [шапка фрагмента]

    public EmailConfirmationBinding(ConstraintLayout rootView,
            CpInputComponent emailInput, CpButtonComponent mainButton,
            CpFooterDescriptionComponent otherEmailDescription, CpTopAppBarComponent topAppBar) {
        this.rootView = rootView;
        this.emailInput = emailInput;
        this.mainButton = mainButton;
        this.otherEmailDescription = otherEmailDescription;
        this.topAppBar = topAppBar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static EmailConfirmationBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false the view is built detached, and the root's XML
        // layout params are not applied until a caller adds it to a parent.
        View root = inflater.inflate(R.layout.cp_fragment_email_confirmation, null, false);
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was not found.
        int id;
        missingId: {
            id = R.id.emailInput;
            CpInputComponent emailInput = ViewBindings.findChildViewById(root, id);
            if (emailInput == null) {
                break missingId;
            }

            // The container is looked up only to require that it exists; it is not stored in the
            // binding.
            id = R.id.emailInputContainer;
            CardView emailInputContainer = ViewBindings.findChildViewById(root, id);
            if (emailInputContainer == null) {
                break missingId;
            }

            id = R.id.mainButton;
            CpButtonComponent mainButton = ViewBindings.findChildViewById(root, id);
            if (mainButton == null) {
                break missingId;
            }

            id = R.id.otherEmailDescription;
            CpFooterDescriptionComponent otherEmailDescription = ViewBindings.findChildViewById(root, id);
            if (otherEmailDescription == null) {
                break missingId;
            }

            // The scroll view is handled the same way: checked for presence, then dropped.
            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(root, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.topAppBar;
            CpTopAppBarComponent topAppBar = ViewBindings.findChildViewById(root, id);
            if (topAppBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new EmailConfirmationBinding((ConstraintLayout) root, emailInput, mainButton,
                    otherEmailDescription, topAppBar);
        }
        // Reached only through a break; for example, a missing mainButton puts its full resource
        // name into the exception message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

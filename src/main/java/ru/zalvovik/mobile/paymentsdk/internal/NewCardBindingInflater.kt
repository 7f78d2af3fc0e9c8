/*
 * Inflates the new-card form layout without a parent and builds a CpFragmentNewCardBinding from
 * it, looking up each required child view by its ID. When a lookup returns null, the build stops
 * at once with a NullPointerException that names the missing resource, so a binding is returned
 * only when every looked-up view is found. The object is itself a function from LayoutInflater to
 * binding, which lets NewCardFragment pass it as its bindingInflater.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpFooterDescriptionComponent
import ru.zalvovik.mobile.designsystem.component.CpInputComponent
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent
import ru.zalvovik.mobile.designsystem.component.CpSwitchComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.R

internal object NewCardBindingInflater : (LayoutInflater) -> CpFragmentNewCardBinding {

    override fun invoke(inflater: LayoutInflater): CpFragmentNewCardBinding {
        // The layout is inflated with a null parent and attachToRoot set to false, so the root is
        // not attached to any container here and gets no layout params from one.
        val rootView = inflater.inflate(R.layout.cp_fragment_new_card, null, false)
        val id = R.id.cardHolder
        // Lookups run in a fixed order, and the first missing view decides which ID the exception
        // names. For example, a layout that lacks both cardHolder and cvv reports cardHolder.
        val cardHolder = ViewBindings.findChildViewById<CpInputComponent>(rootView, id)
        if (cardHolder == null) {
            throw createNpe(rootView, id)
        }
        val cardNumber = ViewBindings.findChildViewById<CpInputComponent>(rootView, R.id.cardNumber)
        if (cardNumber == null) {
            val id = R.id.cardNumber
            throw createNpe(rootView, id)
        }
        val cvv = ViewBindings.findChildViewById<CpInputComponent>(rootView, R.id.cvv)
        if (cvv == null) {
            val id = R.id.cvv
            throw createNpe(rootView, id)
        }
        val expirationDate = ViewBindings.findChildViewById<CpInputComponent>(rootView, R.id.expirationDate)
        if (expirationDate == null) {
            val id = R.id.expirationDate
            throw createNpe(rootView, id)
        }
        val mainButton = ViewBindings.findChildViewById<CpButtonComponent>(rootView, R.id.mainButton)
        if (mainButton == null) {
            val id = R.id.mainButton
            throw createNpe(rootView, id)
        }
        val paymentDetails = ViewBindings.findChildViewById<CpPaymentDetailsComponent>(rootView, R.id.paymentDetails)
        if (paymentDetails == null) {
            val id = R.id.paymentDetails
            throw createNpe(rootView, id)
        }
        val saveCardDescription = ViewBindings.findChildViewById<CpFooterDescriptionComponent>(rootView, R.id.saveCardDescription)
        if (saveCardDescription == null) {
            val id = R.id.saveCardDescription
            throw createNpe(rootView, id)
        }
        val saveCardSwitch = ViewBindings.findChildViewById<CpSwitchComponent>(rootView, R.id.saveCardSwitch)
        if (saveCardSwitch == null) {
            val id = R.id.saveCardSwitch
            throw createNpe(rootView, id)
        }
        val scrollView = ViewBindings.findChildViewById<ScrollView>(rootView, R.id.scrollView)
        if (scrollView == null) {
            val id = R.id.scrollView
            throw createNpe(rootView, id)
        }
        val topAppBar = ViewBindings.findChildViewById<CpTopAppBarComponent>(rootView, R.id.topAppBar)
        if (topAppBar == null) {
            val id = R.id.topAppBar
            throw createNpe(rootView, id)
        }
        // The root is cast to ConstraintLayout, so a layout whose root is another view type fails
        // here with a ClassCastException, not with the NullPointerException used above. The views
        // are passed in the constructor's positional order, so this list must follow its
        // parameters.
        return CpFragmentNewCardBinding(
            rootView as ConstraintLayout,
            cardHolder,
            cardNumber,
            cvv,
            expirationDate,
            mainButton,
            paymentDetails,
            saveCardDescription,
            saveCardSwitch,
            topAppBar
        )
    }

    /**
     * Builds the exception but does not throw it; the callers above throw it. getResourceName
     * returns the full package:type/entry name for the ID and throws Resources.NotFoundException
     * when the ID is unknown.
     */
    private fun createNpe(rootView: View, id: Int): NullPointerException {
        val resourceName = rootView.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}

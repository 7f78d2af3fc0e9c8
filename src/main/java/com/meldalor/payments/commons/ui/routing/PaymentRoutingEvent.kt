/*
 * Defines the closed set of routing events a payment screen can emit: start-up with a payload,
 * redirects to forms, screens and web pages, back presses, dialog control, notifications and form
 * submission. Because the class is sealed, a `when` expression over it can be exhaustive, so
 * adding a subtype makes each such `when` handle it.
 */
package com.meldalor.payments.commons.ui.routing

import android.net.Uri
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.commons.ui.state.PaymentNotification

sealed class PaymentRoutingEvent {
    /**
     * A plain class, not a data class, so two Initialize events with equal payloads still compare
     * unequal.
     */
    class Initialize(val payload: PaymentPayload) : PaymentRoutingEvent()

    // navigation
    class FormRedirect(val form: Form, val defaultFacilityID: String? = null): PaymentRoutingEvent()
    data class ZalvovikScreenRedirect(val facilityID: String?, val rid: String): PaymentRoutingEvent()
    sealed class WebPageRedirect: PaymentRoutingEvent() {
        data class InfoPage(val url: String): WebPageRedirect() // TODO: refactor url type to Uri?
        /**
         * Unlike ZalvovikScreenRedirect, rid may be null here.
         */
        data class FormPage(val facilityID: String?, val rid: String?, val url: String, val isExternal: Boolean): WebPageRedirect() // TODO: refactor url type to Uri?
        /**
         * Although it is nested in WebPageRedirect, it extends PaymentRoutingEvent directly, so a
         * `when` over WebPageRedirect subtypes does not include it.
         */
        data class ActionInfoRedirect(val promoId: String): PaymentRoutingEvent()
    }
    data class PromoInfoRedirect(val uri: Uri?): PaymentRoutingEvent()
    data class BonusInfoRedirect(val rewardID: String): PaymentRoutingEvent()
    /**
     * Payload-free events are singleton objects, so each has exactly one instance.
     */
    object BackPressed: PaymentRoutingEvent()
    object BackPressedOnRetry : PaymentRoutingEvent()

    // navigation events
    class ShowDialog(val dialogCreator: IDialogContentCreator<*>, val dismissAction: PaymentDialogDismissActionType, val isCancelable: Boolean = true): PaymentRoutingEvent()
    object DismissDialog: PaymentRoutingEvent()
    data class ShowNotification(val navigateBack: Boolean): PaymentRoutingEvent()
    /**
     * navigateBack defaults to true here, while ShowNotification makes the caller pass it.
     */
    data class SendNotification(val message: PaymentNotification, val navigateBack: Boolean = true): PaymentRoutingEvent()

    object SubmitForm: PaymentRoutingEvent()
}

/*
 * Defines a sealed set of payment form UI events, so a `when` over them can be exhaustive: submit,
 * dismiss, notify, show a dialog, or redirect.
 */
package com.meldalor.payments.commons.ui.routing

import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.payments.commons.ui.state.PaymentNotification

sealed class PaymentFormControllerUIEvent {
  object SubmitForm : PaymentFormControllerUIEvent()

  object DismissDialog : PaymentFormControllerUIEvent()

  data class SendNotification(
    val message: PaymentNotification,
  ) : PaymentFormControllerUIEvent()

  /**
   * Nested sealed group, so handlers can match all web redirects together or each page kind
   * separately.
   */
  sealed class WebRedirect : PaymentFormControllerUIEvent() {
    data class FormPage(
      val facilityID: String?,
      val rid: String?,
      val url: String,
      val isExternal: Boolean,
    ) : WebRedirect()

    data class InfoPage(
      val url: String,
    ) : WebRedirect()
  }

  data class FormRedirect(
    val form: Form,
    val defaultFacilityID: String? = null,
  ) : PaymentFormControllerUIEvent()

  /**
   * The star projection accepts a dialog creator of any content type.
   */
  data class ShowDialog(
    val dialogCreator: IDialogContentCreator<*>,
    val dismissAction: PaymentDialogDismissActionType,
    val isCancelable: Boolean = true,
  ) : PaymentFormControllerUIEvent()

  /**
   * Unlike FormPage, rid is required here while url may be null.
   */
  data class ZalvovikRedirect(
    val facilityID: String?,
    val rid: String,
    val url: String?,
    val isExternal: Boolean,
  ) : PaymentFormControllerUIEvent()
}

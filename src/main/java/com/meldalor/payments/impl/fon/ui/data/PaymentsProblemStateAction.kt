/*
 * Defines the actions a payments problem state can request: five parameterless singleton targets,
 * plus one that carries a URI to open.
 */
package com.meldalor.payments.impl.fon.ui.data

import android.net.Uri

sealed class PaymentsProblemStateAction {
    object ActionOpenIdent : PaymentsProblemStateAction()
    object ActionOpenSupport : PaymentsProblemStateAction()
    object ActionOpenDepositLimits : PaymentsProblemStateAction()
    object ActionOpenResponsibleGaming : PaymentsProblemStateAction()
    object ActionOpenDeposit : PaymentsProblemStateAction()
    data class ActionOpenUrl(val uri: Uri) : PaymentsProblemStateAction()
}

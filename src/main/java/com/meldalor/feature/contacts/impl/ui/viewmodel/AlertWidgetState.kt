package com.meldalor.feature.contacts.impl.ui.viewmodel

import com.meldalor.core.uikit.widgets.alert.AlertVO

/** The account-number alert: shown for a signed-in client, a click copies [clientId]. */
data class AlertWidgetState(
    val isVisible: Boolean,
    val clientId: String,
    val alertVO: AlertVO,
)

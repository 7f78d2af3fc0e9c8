package com.meldalor.paymentsettings.commons.domain.depositsettings.model

import com.meldalor.core.profile.api.domain.data.ReceiptsPreferredChannel

/** A way receipts can be sent, and whether it is the chosen one. */
data class ReceiptChannel(val channel: ReceiptsPreferredChannel, val isSelected: Boolean)

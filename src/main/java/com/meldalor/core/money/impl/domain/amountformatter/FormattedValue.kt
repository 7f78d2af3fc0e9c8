package com.meldalor.core.money.impl.domain.amountformatter

import com.meldalor.core.money.api.domain.Amount

/** An amount as typed and the text that shows it; both null for no amount. */
internal data class FormattedValue(val amount: Amount?, val text: String?)

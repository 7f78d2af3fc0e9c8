package com.meldalor.core.uikit.widgets.monetary.textwatcher

import java.text.NumberFormat

/** How an amount field shows its amount. */
data class MonetaryFormatSpecification(val numberFormat: NumberFormat)

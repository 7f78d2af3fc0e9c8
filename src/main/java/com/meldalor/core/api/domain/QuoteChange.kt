/*
 * A serializable record of one quote's parameter change and value change.
 */
package com.meldalor.core.api.domain

import com.meldalor.core.api.ui.Change
import java.io.Serializable

data class QuoteChange(
    public val id: Int,
    val paramChange: Change,
    val valueChange: Change
) : Serializable

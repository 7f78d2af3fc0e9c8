/*
 * Pairs URL data with an integer index in one immutable value.
 */
package com.meldalor.payments.commons.domain.model

import com.solrerix.core.common.data.UrlData

data class IndexedHost(
    val index: Int,
    val urlData: UrlData,
)

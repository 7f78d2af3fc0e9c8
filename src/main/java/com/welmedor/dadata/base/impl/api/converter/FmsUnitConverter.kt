/*
 * Maps each suggestion to an FmsUnit, in order, taking code from its data and name from its value;
 * no suggestions give an empty list.
 */
package com.welmedor.dadata.base.impl.api.converter

import com.welmedor.dadata.base.api.data.FmsUnit
import com.welmedor.dadata.base.impl.api.response.FmsUnitResponse

internal object FmsUnitConverter {

    fun convert(response: FmsUnitResponse): List<FmsUnit> {
        return response.suggestions.map {
            return@map FmsUnit(
                code = it.data.code,
                name = it.value
            )
        }
    }
}

/*
 * Unwraps a Some to its held value, with the same body as FilterSomeValue1.
 */
package com.meldalor.line.impl.fon.ui.viewmodel

import com.solrerix.core.common.data.Some

object FilterSomeValue2 : (Some<*>) -> Any? {
    override fun invoke(it: Some<*>): Any? = it.value
}

/*
 * Unwraps a Some and returns its contained value, typed as Any?.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Some

object SelectedFacilitySomeUnwrapper : Function1<Some<*>, Any?> {
    override fun invoke(value: Some<*>): Any? {
        return value.value
    }
}

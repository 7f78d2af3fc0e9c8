/*
 * Returns the value held in a Some, typed as Any?.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Some

object SomeUnwrapperFirst : (Some<*>) -> Any? {
    override fun invoke(s: Some<*>): Any? = s.value
}

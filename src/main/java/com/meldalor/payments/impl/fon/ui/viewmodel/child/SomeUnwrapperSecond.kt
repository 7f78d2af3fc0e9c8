/*
 * Returns a Some's value as Any?, the same as SomeUnwrapperFirst.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Some

object SomeUnwrapperSecond : (Some<*>) -> Any? {
    override fun invoke(s: Some<*>): Any? = s.value
}

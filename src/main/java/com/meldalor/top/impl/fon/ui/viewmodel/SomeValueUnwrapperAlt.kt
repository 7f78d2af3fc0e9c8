/*
 * Unwraps a Some into its contained value, typed as Any?.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import com.solrerix.core.common.data.Some

private object SomeValueUnwrapperAlt : (Some<*>) -> Any? {
    override fun invoke(some: Some<*>): Any? = some.value
}

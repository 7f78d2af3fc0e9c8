/*
 * Mapping function that unwraps a Some to its value and throws if that value is null.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.solrerix.core.common.data.Some

object SomeValueSelector: (Some<*>) -> Any{
    override fun invoke(some: Some<*>): Any {
        return some.value!!
    }
}

/*
 * Property-style shorthands that only call the matching getters of FallibleInstance.
 */
package com.meldalor.core.commons.ext

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData

val <T : Any> FallibleInstance<T>.instanceOrNull: T?
    get() = getInstanceOrNull()

val <T : Any> FallibleInstance<T>.errorDataOrNull: IErrorData?
    get() = getErrorDataOrNull()

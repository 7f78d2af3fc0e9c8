package com.solrerix.core.common.ext

import com.solrerix.core.common.data.Optional

/** Some for a value, None for null. */
fun <T : Any> T?.toOptional(): Optional<T> = Optional.of(this)

package com.meldalor.feature.results.commons.network.exception

/** A query restriction built in a shape it cannot be evaluated in. */
class MalformedConditionException(message: String) : RuntimeException(message)

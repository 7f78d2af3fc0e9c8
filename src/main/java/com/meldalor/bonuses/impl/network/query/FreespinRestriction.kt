package com.meldalor.bonuses.impl.network.query

/** The restriction object a casino free spin carries; the app reads none of its fields. */
class FreespinRestriction

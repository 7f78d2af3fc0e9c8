package com.meldalor.core.sportbook.api.factorscatalog.models

import androidx.collection.ArraySet

/** A group of factors in the [IndependentFactorsCatalog] */
data class IndependentFactorsGroup(
    /**
     * ID (external name) of the factor group
     */
    val eventKind: String,

    /** Quote IDs corresponding to the factor group */
    val quoteIDs: ArraySet<Int>
)

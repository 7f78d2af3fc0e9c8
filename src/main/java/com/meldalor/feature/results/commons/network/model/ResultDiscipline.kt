package com.meldalor.feature.results.commons.network.model

import java.io.Serializable

/** A sport of the results. */
data class ResultDiscipline(
    val id: Long = 0,
    val name: String = "",
) : Serializable

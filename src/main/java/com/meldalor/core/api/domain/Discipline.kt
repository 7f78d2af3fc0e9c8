/*
 * Pairs a discipline's numeric id with its name.
 */
package com.meldalor.core.api.domain

data class Discipline(
    val id: Int,
    val name: String
)

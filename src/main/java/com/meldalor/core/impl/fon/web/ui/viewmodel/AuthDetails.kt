/*
 * Holds the string segments of a set of auth details.
 */
package com.meldalor.core.impl.fon.web.ui.viewmodel

data class AuthDetails(
    val segments: List<String>
)

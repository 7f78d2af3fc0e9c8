/*
 * Pairs a language string with a string-to-string locale map.
 */
package com.meldalor.core.impl.fon.web.ui.viewmodel

data class LocalizationInfo(
    val lang: String,
    val locale: Map<String, String>
)

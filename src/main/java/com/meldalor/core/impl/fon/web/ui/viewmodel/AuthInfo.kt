/*
 * Pairs a nullable fsid with a nullable clientId for auth.
 */
package com.meldalor.core.impl.fon.web.ui.viewmodel

data class AuthInfo(
    val fsid: String?,
    val clientId: String?
)

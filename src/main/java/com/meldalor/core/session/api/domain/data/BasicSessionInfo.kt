/*
 * Pairs a client id with an fsid string as one value.
 */
package com.meldalor.core.session.api.domain.data

data class BasicSessionInfo(val clientId: Long, val fsid: String)

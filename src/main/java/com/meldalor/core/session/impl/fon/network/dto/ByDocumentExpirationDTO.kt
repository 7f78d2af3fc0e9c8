package com.meldalor.core.session.impl.fon.network.dto

/** Identification state of a Belarus account. */
internal data class ByDocumentExpirationDTO(val identCompleted: Boolean, val identDataNeedActualize: Boolean)

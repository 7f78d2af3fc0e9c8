package com.meldalor.core.session.impl.fon.network.dto

/** Identification state of a Kazakhstan internet account. */
internal data class KzDocumentExpirationDTO(val bkIdentified: Boolean, val identDataNeedActualize: Boolean)

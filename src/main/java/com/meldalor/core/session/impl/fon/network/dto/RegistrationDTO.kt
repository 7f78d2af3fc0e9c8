package com.meldalor.core.session.impl.fon.network.dto

/** The client's registration details in the session info. */
internal data class RegistrationDTO(val name: String, val gender: String)

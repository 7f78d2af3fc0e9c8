/*
 * Serializable title and content pair, where either value may be null.
 */
package com.meldalor.form.impl.fon.sdklegacy.model

import java.io.Serializable

data class InstructionDto(
    val title: String?,
    val content: String?
): Serializable

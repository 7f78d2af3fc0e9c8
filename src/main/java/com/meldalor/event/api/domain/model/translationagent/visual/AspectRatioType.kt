package com.meldalor.event.api.domain.model.translationagent.visual

import java.io.Serializable

/** The width to height ratio a visual translation is shown at. */
sealed class AspectRatioType(open val aspectRatio: Float) : Serializable {

    object resolution16to9 : AspectRatioType(16f / 9f)

    data class Value(override val aspectRatio: Float) : AspectRatioType(aspectRatio)
}

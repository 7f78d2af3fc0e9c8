package com.meldalor.process.commons.ui.binding.text.common

/**
 * A field's new text and who set it; the text is kept as a plain string, and is what the update
 * reads as (the view models take `field.text.toString()`).
 */
class TextUpdate(
    text: CharSequence,
    val source: FieldUpdateSource
) {
    val text: String = text.toString()

    override fun toString(): String = text
}

/*
 * Closed set of four alignment choices, each a singleton object.
 */
package com.welmedor.rtparser.base.api.data

sealed class TextAlignment {
    object Left : TextAlignment()
    object Right : TextAlignment()
    object Center : TextAlignment()
    object Justify : TextAlignment()
}

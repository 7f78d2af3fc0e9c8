/*
 * Uses the platform UnderlineSpan, named in full because this class shares its name.
 */
package com.solrerix.ui.core.common.spanmanager

/** [text] underlined. */
class UnderlineSpan(text: CharSequence) : TextSpan(text) {
    override fun createSpan(): Any = android.text.style.UnderlineSpan()
}

/*
 * A text view that shows one release-note paragraph, resolving the paragraph's char-sequence VO
 * against its own context.
 */
package com.meldalor.appupdate.impl.ui.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A paragraph of the update's release notes, its links clickable. */
class ReleaseNoteTextWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        // Without a link movement method, link spans in the text would not react to taps.
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setViewObject(viewObject: ReleaseNote.SimpleText) {
        text = viewObject.text.get(context)
    }
}

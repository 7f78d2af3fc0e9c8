/*
 * An edit text that, while lockEndSelection is true, keeps the cursor pinned after the last
 * character, so taps and selection gestures cannot move it elsewhere.
 */
package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CpFixedEndSelectionEditText(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatEditText(context, attrs) {

    var lockEndSelection: Boolean = false

    // While locked, any selection change is pushed back to the end of the text.
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val text = getText()
        if (lockEndSelection && text != null) {
            val end = text.length
            if (selStart != end || selEnd != end) {
                // setSelection fires onSelectionChanged again with end, end, and that call reaches
                // super. Returning here keeps the rejected range from being reported.
                setSelection(end, end)
                return
            }
        }
        super.onSelectionChanged(selStart, selEnd)
    }
}

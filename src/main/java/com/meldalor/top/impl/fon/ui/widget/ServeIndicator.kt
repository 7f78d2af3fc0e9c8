/*
 * Holds one text view in a horizontal row; callers set the team name and the blocked state
 * separately, and both can change again on the same view.
 */
package com.meldalor.top.impl.fon.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView

/**
 * A team's name cell in the top event row; a blocked event shows it dimmed.
 */
class ServeIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val nameTv = MaterialTextView(context).apply {
        // One line ending in an ellipsis keeps long names to a single row.
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    init {
        orientation = HORIZONTAL
        addView(nameTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun updateTeamName(name: String?) {
        nameTv.text = name
    }

    fun isBlocked(isBlocked: Boolean) {
        // Unblocking resets opacity to 1, so a reused view never stays dimmed.
        nameTv.alpha = if (isBlocked) BLOCKED_ALPHA else 1f
    }

    private companion object {
        const val BLOCKED_ALPHA = 0.4f
    }
}

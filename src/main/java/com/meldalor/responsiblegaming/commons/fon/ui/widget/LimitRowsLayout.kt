/*
 * Rebuilds its column of rows on each showRows call.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.solrerix.ui.core.common.vo.IStringVO

/** A column of limit rows ("title: value"), each with a progress bar when its progress is known. */
abstract class LimitRowsLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    protected fun showRows(rows: List<Pair<IStringVO, IStringVO?>>, progresses: List<Int?> = emptyList()) {
        // Clearing first makes each call replace the rows instead of adding to them.
        removeAllViews()
        rows.forEachIndexed { index, (title, value) ->
            addView(TextView(context).apply {
                // A null value drops the colon too, leaving only the title.
                text = listOfNotNull(title[context], value?.get(context)).joinToString(": ")
            })
            // Bars pair with rows by index; a missing or null entry adds no bar.
            progresses.getOrNull(index)?.let { used ->
                addView(ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
                    // With max 100, a progress of 40 fills 40 percent.
                    max = 100
                    progress = used
                })
            }
        }
    }
}

/*
 * A horizontal search bar built entirely in code, one toolbar high, holding a weighted single-line
 * text field, a small progress indicator and a clear button. Every change to the field's text goes
 * to the listener set through setOnQueryChangeListener, including changes made by setText or by
 * the clear button. Callers switch the indicator with showLoading while a query runs.
 * requestKeyboard defers focusing to a posted task.
 */
package com.meldalor.feature.club.impl.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat

import com.solrerix.ui.core.common.ext.getToolbarHeight
import com.solrerix.ui.core.common.ext.setTextColor
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setSelectableActionBarItemBackground
import com.solrerix.ui.core.common.ext.showKeyboard
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.uikit.widgets.fancyprogressbar.FancyProgressBar
import com.meldalor.feature.club.impl.R
import com.google.android.material.textfield.TextInputEditText

class SearchWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Starts as a no-op, so edits made before a listener is set are dropped. The watcher reads
     * this field on every change, so a replacement listener takes effect at once.
     */
    private var onQueryChangeListener: (String) -> Unit = {}
    private lateinit var editText: TextInputEditText
    private lateinit var loadingWidget: FancyProgressBar
    private lateinit var cleanButton: View

    init {
        orientation = HORIZONTAL
        // Falls back to 56dp when getToolbarHeight returns null.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getToolbarHeight() ?: dip(56))
        gravity = Gravity.CENTER_VERTICAL
        editText = buildEditText()
        loadingWidget = buildLoading()
        cleanButton = buildCleanButton()
        // The order of these addView calls sets the layout from left to right: field, then
        // indicator, then clear button.
        addView(editText)
        addView(loadingWidget)
        addView(cleanButton)
    }

    /**
     * Visibility is assigned only when it differs from the current state. Hiding uses GONE, so the
     * field's weight takes over the freed width.
     */
    fun showLoading(isVisible: Boolean) {
        val view: View = loadingWidget
        if (isVisible) {
            if (!view.isVisible()) {
                view.visibility = VISIBLE
            }
        } else {
            if (!view.isGone()) {
                view.visibility = GONE
            }
        }
    }

    fun setOnQueryChangeListener(onQueryChangeListener: (String) -> Unit) {
        this.onQueryChangeListener = onQueryChangeListener
    }

    fun setHint(hint: String) {
        editText.hint = hint
    }

    /**
     * Replacing the text fires the TextWatcher, so the query listener also receives this value.
     */
    fun setText(text: String) {
        editText.setText(text)
    }

    fun setSelection(position: Int) {
        editText.setSelection(position)
    }

    fun requestKeyboard() {
        // Posting delays the call until the view's message queue runs it. The keyboard is shown
        // only if requestFocus succeeds.
        post {
            if (editText.requestFocus()) {
                editText.showKeyboard()
            }
        }
    }

    private fun buildEditText(): TextInputEditText {
        val editText = TextInputEditText(context)
        editText.setHintTextColor(IColorVO.Attribute(R.attr.color_grey_500_100).get(editText.context))
        editText.setTextColor(IColorVO.Attribute(R.attr.color_nav_primary_100))
        // A width of 0 with weight 1 gives the field all the width left after the two fixed 16dp
        // children.
        editText.layoutParams = LayoutParams(0, editText.dip(56)).also {
            it.weight = 1F
        }
        editText.background = null
        editText.textSize = 20F
        editText.hint = editText.context.getString(R.string.search_placeholder)
        editText.isFocusableInTouchMode = true
        editText.isFocusable = true
        editText.setSingleLine(true)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The listener receives the whole current text, not the changed range.
                onQueryChangeListener(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        return editText
    }

    private fun buildLoading(): FancyProgressBar {
        return FancyProgressBar(context).also {
            // A 16dp square with an 8dp start margin; the other margins keep their default zero.
            it.layoutParams = LayoutParams(it.dip(16), it.dip(16)).let { lp ->
                lp.setMargins(it.dip(8), lp.topMargin, lp.rightMargin, lp.bottomMargin)
                lp
            }
            it.setColor(IColorVO.Attribute(R.attr.color_grey_500_100).get(it.context))
            // The indicator starts hidden, and only showLoading(true) reveals it.
            if (!it.isGone()) it.visibility = View.GONE
        }
    }

    private fun buildCleanButton(): View {
        return AppCompatImageView(context).also {
            it.layoutParams = MarginLayoutParams(it.dip(16), it.dip(16)).let { lp ->
                lp.setMargins(it.dip(16), lp.topMargin, lp.rightMargin, lp.bottomMargin)
                lp
            }
            it.setImageResource(R.drawable.ic_remove_rounded)
            ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(IColorVO.Attribute(R.attr.color_grey_500_100).get(it.context)))
            it.setSelectableActionBarItemBackground()
            it.setOnClickListener {
                // Clearing the editable fires the watcher, so the listener receives an empty
                // string.
                editText.editableText.clear()
            }
        }
    }
}

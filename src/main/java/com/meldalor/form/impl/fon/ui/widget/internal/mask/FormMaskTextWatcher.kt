package com.meldalor.form.impl.fon.ui.widget.internal.mask

import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.widget.TextView
import com.meldalor.core.ui.span.LetterSpacingSpan
import com.meldalor.core.uikit.widgets.edittext.textwatcher.BaseTextWatcher

internal class FormMaskTextWatcher(
    private val mask: String,
    private val placeholderTextColor: Int,
    private val editableTextColor: Int,
    private val uneditableTextColor: Int,
    private val selectionListener: FormMaskTextSelectionListener
) : BaseTextWatcher() {

    /**
     * -1 means no edit has been recorded yet, and handleInsertion skips in that case.
     */
    private var insertPosition = -1
    private var actualInsertedStringLength = 0
    private var allowedInsertedStringLength = 0

    private var charsRemoved = 0
    private var charsReplaced = 0

    override fun modifyEditable(editable: Editable) {
        applyMask(editable)
    }

    fun setInitialTextInto(tv: TextView) {
        // Swapping each '#' for a placeholder keeps the text the same length as the mask, so
        // setSpans covers every character.
        val sps = SpannableString(mask.replace('#', '\u2022'))
        setSpans(sps)
        tv.text = sps
    }

    private fun getCharRoleSpan(char: Char): CharRoleSpan {
        return when (char) {
            '#' -> CharRoleSpan.Uneditable(editableTextColor)
            '\u2022' -> CharRoleSpan.Placeholder(placeholderTextColor)
            else -> CharRoleSpan.Editable(uneditableTextColor)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (isRunning()) return
        insertPosition = start
        actualInsertedStringLength = after
        // number of leading editable mask positions covered by the inserted text
        allowedInsertedStringLength =
            mask.substring(
                start.coerceAtMost(mask.lastIndex + 1),
                (start + after).coerceAtMost(mask.lastIndex + 1),
            )
                .takeWhile { it == '#' }
                .length

        // Deleting 2 characters (count 2, after 0) gives 2 removed. Replacing 1 character with 3
        // gives 0 removed and 1 replaced.
        charsRemoved = (count - after).coerceAtLeast(0)
        charsReplaced = count
    }

    // apply mask to changed editable
    protected fun applyMask(editable: Editable) {
        handleChanges(editable)
        clearSpans(editable)
        setSpans(editable)
    }

    private fun handleChanges(editable: Editable) {
        handleInsertion(editable)
        handleDeletion(editable)
    }

    private fun handleInsertion(editable: Editable) {
        if (insertPosition < 0) return

        // The inserted text past the allowed length is deleted, and so is one following
        // placeholder per kept character, so the length is kept. Typing '1' at 0 in "••-••" gives
        // "1••-••" and then "1•-••". Characters already replaced are not deleted a second time.
        editable.delete(
            insertPosition + allowedInsertedStringLength,
            insertPosition + actualInsertedStringLength + (allowedInsertedStringLength - charsReplaced).coerceAtLeast(
                0
            ),
        )
    }

    private fun handleDeletion(editable: Editable): Unit = with(editable) {
        // Example: mask "##-##", with start 2 and 2 characters removed, restores "-•" at index 2.
        // getOrNull skips positions past the mask end, so fewer characters than were removed may
        // come back.
        if (charsRemoved <= 0) return

        // restore the removed part of the mask, showing editable positions as placeholders
        val maskPart =
            (0 until charsRemoved).mapNotNull { i ->
                mask.getOrNull(insertPosition + minOf(actualInsertedStringLength, allowedInsertedStringLength) + i)?.let { if (it == '#') '\u2022' else it }
            }
                .joinToString(separator = "")

        insert(insertPosition + minOf(actualInsertedStringLength, allowedInsertedStringLength), maskPart)
        // The listener receives the edit start, the removed count and the number of inserted
        // characters that were kept.
        selectionListener.notifyOnRangeRemoved(insertPosition, charsRemoved, minOf(actualInsertedStringLength, allowedInsertedStringLength))
    }

    private fun clearSpans(spannable: Spannable) {
        // Only this watcher's own CharRoleSpans are removed, so other spans stay. Clearing them
        // first stops spans from piling up on every pass.
        val spans = spannable.getSpans(0, spannable.length, CharRoleSpan::class.java)
        spans.forEach { span ->
            spannable.removeSpan(span)
        }
    }

    private fun setSpans(spannable: Spannable) {
        // Text index i gets the role of mask index i. Characters beyond the mask get no role span,
        // and mask positions beyond the text are skipped.
        val textLength = spannable.length
        var index = 0
        for (i in mask.indices) {
            val char = mask[i]

            val end = index + 1
            if (index <= textLength - 1) {
                spannable.setSpan(
                    getCharRoleSpan(char),
                    index,
                    end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )
            }

            index = end
        }
    }

    /**
     * All the styles sit in one span type, so clearSpans can find exactly the spans this watcher
     * added. Measure updates are passed only to the styles that are MetricAffectingSpan, while
     * draw updates are passed to every style.
     */
    private sealed class CharRoleSpan(
        private vararg val styles: CharacterStyle,
    ) : MetricAffectingSpan() {

        override fun updateMeasureState(tp: TextPaint) {
            styles.filterIsInstance<MetricAffectingSpan>().forEach { it.updateMeasureState(tp) }
        }

        override fun updateDrawState(tp: TextPaint) {
            styles.forEach { it.updateDrawState(tp) }
        }

        class Editable(
            color: Int,
        ) : CharRoleSpan(
            ForegroundColorSpan(color),
        )

        class Uneditable(
            color: Int,
        ) : CharRoleSpan(
            ForegroundColorSpan(color),
        )

        /**
         * Placeholders also get LetterSpacingSpan(0.25f) on top of their colour, so they are the
         * only role that affects measurement.
         */
        class Placeholder(
            color: Int,
        ) : CharRoleSpan(
            ForegroundColorSpan(color),
            LetterSpacingSpan(0.25f),
        )
    }
}

/*
 * Turns a list of release-note HTML strings into list view objects. Each note is parsed to spanned
 * text, and its links become clickable spans without underline. The text is then split at
 * BulletSpan ranges into simple-text and bullet items, separated by 8dp horizontal dividers. Ids
 * come from two counters that are reset at the start of every map call, so they restart at 0 and
 * are unique only within one result. The counters are instance fields, so concurrent calls on one
 * mapper share them.
 */
package com.meldalor.appupdate.impl.ui.util

import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import com.solrerix.ui.core.common.ext.asHtml
import com.solrerix.ui.core.common.spanmanager.URLSpanNoUnderline
import com.solrerix.ui.core.common.vo.ISizeVO
import com.meldalor.appupdate.impl.ui.widget.ReleaseNote
import com.meldalor.appupdate.impl.ui.widget.ReleaseNoteCharSequenceVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.divider.DividerVO
import javax.inject.Inject

internal class ReleaseNotesMapper @Inject constructor(): IReleaseNotesMapper {

    /**
     * Numbers the divider ids "space_N"; getSpaceDivider advances it.
     */
    @Volatile
    private var dividerId = 0

    /**
     * Shared by simple_text_ and bullet_text_ ids, so the numbers interleave: text, bullet, bullet
     * gives simple_text_0, bullet_text_1, bullet_text_2.
     */
    @Volatile
    private var releaseNoteId = 0

    /**
     * A null or empty list returns an empty list.
     */
    override fun map(releaseNotes: List<String>?): List<IViewObject> {
        dividerId = 0
        releaseNoteId = 0
        return mutableListOf<IViewObject>().apply {
            // The uppercase "&NBSP;" is rewritten to lowercase "&nbsp;" before the HTML is parsed.
            releaseNotes?.forEach { releaseNote ->
                val spanned = releaseNote.replace("&NBSP;", "&nbsp;").asHtml(0)

                // A note that parses to blank text adds no items.
                if (!spanned.isBlank()) {
                    // Linkify.ALL adds spans for web, email, phone and map addresses found in the
                    // text.
                    val spanString = SpannableStringBuilder(spanned).also { spannableString ->
                        Linkify.addLinks(spannableString, Linkify.ALL)

                        // Each URLSpan, including those from HTML anchors, is replaced over the
                        // same range by URLSpanNoUnderline with the same URL.
                        spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
                            .forEach { originalUrlSpan ->
                                val start = spannableString.getSpanStart(originalUrlSpan)
                                val end = spannableString.getSpanEnd(originalUrlSpan)
                                spannableString.removeSpan(originalUrlSpan)
                                spannableString.setSpan(
                                    URLSpanNoUnderline(originalUrlSpan.url, null),
                                    start,
                                    end,
                                    0
                                )
                            }
                    }

                    // Linkify adds spans without changing the text, so spanned.length equals
                    // spanString.length. The bullet spans come from the HTML parse.
                    val bulletSpans = spanString.getSpans(0, spanned.length, BulletSpan::class.java)

                    // Holds the end of the previous bullet; the text from here to the next
                    // bullet's start becomes simple text.
                    var lastEnd = 0

                    bulletSpans.forEachIndexed { index, bulletSpan ->
                        val start = spanString.getSpanStart(bulletSpan)
                        val end = spanString.getSpanEnd(bulletSpan)

                        // Extract and add the simple text before the first bullet point or between bullet points.
                        when {
                            // Leading text stops at start - 1, which drops the character just
                            // before the bullet. For example, a bullet at 10 keeps characters 0 to
                            // 8.
                            index == 0 && start > 0 -> {
                                spanString
                                    .subSequence(0, start - 1)
                                    .takeIf { it.isNotBlank() }
                                    ?.let {
                                        add(
                                            ReleaseNote.SimpleText(
                                                id = "simple_text_${releaseNoteId++}",
                                                text = ReleaseNoteCharSequenceVO(it)
                                            )
                                        )

                                        // The divider follows the leading text.
                                        add(getSpaceDivider())
                                    }
                            }
                            (start-1) > lastEnd -> {
                                // Only gaps longer than one character are considered. For example,
                                // lastEnd 20 and start 30 take subSequence(20, 29), which is
                                // wrapped in dividers on both sides.
                                spanString
                                    .subSequence(lastEnd, start - 1)
                                    .takeIf { it.isNotBlank() }
                                    ?.let { textBetweenBulletPoints ->
                                        add(getSpaceDivider())

                                        add(
                                            ReleaseNote.SimpleText(
                                                id = "simple_text_${releaseNoteId++}",
                                                text = ReleaseNoteCharSequenceVO(
                                                    textBetweenBulletPoints
                                                )
                                            )
                                        )

                                        add(getSpaceDivider())
                                    }
                            }
                        }



                        // subSequence copies spans, so the BulletSpan is removed first to keep it
                        // out of the bullet item's text.
                        spanString.removeSpan(bulletSpan)

                        // Only a bullet ending within the text is added here.
                        if (start >= 0 && end > 0 && end <= spanString.length) {
                            // The range check skips bullets whose span position is -1 or falls
                            // outside the text.
                            add(
                                ReleaseNote.BulletText(
                                    id = "bullet_text_${releaseNoteId++}",
                                    text = ReleaseNoteCharSequenceVO(
                                        spanString.subSequence(start, end)
                                    )
                                )
                            )
                        }

                        // lastEnd advances even when no bullet item was added.
                        lastEnd = end
                    }

                    // Extract and add the simple text after the last bullet point
                    if (lastEnd < spanString.length - 1) {
                        // Trailing text is used only when at least two characters follow lastEnd.
                        // For example, length 50 with lastEnd 49 is skipped. With no bullets,
                        // lastEnd is 0, so the whole note becomes one simple text.
                        spanString
                            .subSequence(lastEnd, spanString.length)
                            .takeIf { it.isNotBlank() }
                            ?.let {
                                // A divider goes before the text only if the result already has
                                // items. A divider goes after it whenever the input has more than
                                // one note, including after the last note.
                                addAll(
                                    listOfNotNull(
                                        if (size > 0) getSpaceDivider() else null,
                                        ReleaseNote.SimpleText(
                                            id = "simple_text_${releaseNoteId++}",
                                            text = ReleaseNoteCharSequenceVO(it)
                                        ),
                                        if (releaseNotes.size > 1) getSpaceDivider() else null
                                    )
                                )
                            }
                    }
                }
            }
        }
    }

    /**
     * Each call returns a new 8dp divider with the next space_N id.
     */
    private fun getSpaceDivider(): DividerVO =
        DividerVO.Horizontal(id = "space_${dividerId++}", height = ISizeVO.Dip(8))
}

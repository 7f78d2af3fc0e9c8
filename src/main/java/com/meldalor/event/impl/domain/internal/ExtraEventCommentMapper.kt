/*
 * Joins the main-time comment and the previous extra-event comment, each resolved against the
 * given Context, with a single space between them.
 */
package com.meldalor.event.impl.domain.internal

import android.content.Context

import com.solrerix.ui.core.common.vo.IStringVO

internal class ExtraEventCommentMapper(
    private val mainTimeComment: IStringVO,
    private val prevExtraEventComment: IStringVO,
) : (Context) -> String {
    override operator fun invoke(context: Context): String {
        return "${mainTimeComment.get(context)} ${prevExtraEventComment.get(context)}"
    }
}

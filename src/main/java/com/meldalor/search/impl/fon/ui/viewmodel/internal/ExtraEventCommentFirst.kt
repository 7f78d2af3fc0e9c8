/*
 * Builds a Context-dependent string by resolving two string values with the same Context and
 * joining them with one space.
 */
package com.meldalor.search.impl.fon.ui.viewmodel.internal

import android.content.Context

import com.solrerix.ui.core.common.vo.IStringVO

internal class ExtraEventCommentFirst(
    private val mainTimeComment: IStringVO,
    private val prevExtraEventComment: IStringVO
): Function1<Context, String> {

    override fun invoke(context: Context): String {
        // Neither value is trimmed, so an empty one leaves a stray space.
        return "${mainTimeComment.get(context)} ${prevExtraEventComment.get(context)}"
    }
}

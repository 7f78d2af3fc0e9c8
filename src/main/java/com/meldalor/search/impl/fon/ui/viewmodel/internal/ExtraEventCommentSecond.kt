/*
 * Resolves two string values against one Context and returns them joined, first then second,
 * separated by a single space.
 */
package com.meldalor.search.impl.fon.ui.viewmodel.internal

import android.content.Context

import com.solrerix.ui.core.common.vo.IStringVO

internal class ExtraEventCommentSecond(
    private val mainTimeComment: IStringVO,
    private val prevExtraEventComment: IStringVO
): Function1<Context, String> {

    override fun invoke(context: Context): String {
        return "${mainTimeComment.get(context)} ${prevExtraEventComment.get(context)}"
    }
}

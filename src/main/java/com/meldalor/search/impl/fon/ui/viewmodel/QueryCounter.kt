/*
 * Increments a shared counter for each query it receives; the text is ignored.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import kotlin.jvm.internal.Ref

internal class QueryCounter(private val count: Ref.IntRef) : (String) -> Unit {
    override fun invoke(q: String) {
        count.element++
    }
}

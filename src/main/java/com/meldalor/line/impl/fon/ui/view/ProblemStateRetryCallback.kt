package com.meldalor.line.impl.fon.ui.view

import com.meldalor.core.api.ui.vo.ProblemStateVO

/** A problem state's retry button: the fragment handles the state's action or fetches again. */
internal class ProblemStateRetryCallback(
    private val fragment: LineFragment
) : (ProblemStateVO) -> Unit {
    override fun invoke(vo: ProblemStateVO) = fragment.onRetryClicked(vo)
}

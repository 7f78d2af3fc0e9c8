package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.zalvovik.mobile.designsystem.component.CpButtonSpacingComponent

/** The list's footer ([SharedHolder]): the gap that keeps the last row clear of the main button. */
internal object SummaryDelegates {

    fun createSummaryDelegate(): AdapterDelegate<List<SharedHolder>> =
        adapterDelegateViewBinding<SharedHolder, SharedHolder, ButtonSpacingBinding>(
            viewBinding = { _, parent -> ButtonSpacingBinding(CpButtonSpacingComponent(parent.context, null)) },
        ) {}
}

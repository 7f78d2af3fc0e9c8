package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.commons.data.TimerIndicatorInfo

import io.reactivex.disposables.Disposable

/** Resets the update interval indicator of [SearchViewModel.rxUpdateInterval] to inactive on subscription. */
internal class RxUpdateIntervalReset(private val model: SearchViewModel) :
        (Disposable?) -> Unit {
    override fun invoke(disposable: Disposable?) {
        // Runs on subscription whether or not the disposable is null, always sending inactive with
        // 0f.
        model.rxUpdateInterval.accept(TimerIndicatorInfo(false, 0f))
    }
}

package com.meldalor.process.commons.ui.binding.base.backend

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay

/**
 * What every backend field has: whether it is shown and whether it must be filled (both seeded
 * from the constructor), and a signal that makes its rules run again.
 */
abstract class BackendView(
    isVisibleByDefault: Boolean,
    isMandatoryByDefault: Boolean
) : IBackendView {

    protected val rxVisibilityChanges: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(isVisibleByDefault)

    protected val rxIsMandatory: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(isMandatoryByDefault)

    /** Keeps no value: a revalidation asked while nobody listens is dropped. */
    protected val rxRevalidateSignal: PublishRelay<Unit> = PublishRelay.create()

    fun getIsVisible(): Boolean = rxVisibilityChanges.value!!

    fun setIsVisible(isVisible: Boolean) {
        rxVisibilityChanges.accept(isVisible)
    }

    fun getIsMandatory(): Boolean = rxIsMandatory.value!!

    fun setIsMandatory(isMandatory: Boolean) {
        rxIsMandatory.accept(isMandatory)
    }

    fun revalidate() {
        rxRevalidateSignal.accept(Unit)
    }
}

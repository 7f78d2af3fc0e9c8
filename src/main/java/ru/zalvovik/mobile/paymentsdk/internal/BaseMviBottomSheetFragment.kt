package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.View
import com.arkivanov.mvikotlin.core.view.MviView
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.dravotra.mvi.MviLifecycleObserver
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity

/**
 * A root screen of the SDK shown in a bottom sheet (the host's bottom-sheet mode): the sheet is its
 * own MVI view ([render], events sent with [dispatch]) over the [binder] view model, whose MVIKotlin
 * lifecycle follows the sheet's view.
 */
internal abstract class BaseMviBottomSheetFragment<Model : Any, Event : Any, V> :
    BottomSheetDialogFragment(), MviView<Model, Event> {

    abstract val binder: LifecycleViewModel<V>

    /** Events sent before anything subscribes are not kept. */
    private val eventSubject = PublishSubject<Event>()

    fun dispatch(event: Event) {
        eventSubject.onNext(event)
    }

    override fun events(observer: Observer<Event>): Disposable = eventSubject.subscribe(observer)

    /** The payment the sheet belongs to (the host activity's payment id). */
    fun screenKey(): String = (requireActivity() as RootActivity).paymentId

    /** The host's payment config. */
    fun dependencies(): ZalvovikPaymentSdkContract.Payment.Config = (requireActivity() as RootActivity).config

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MviLifecycleObserver(binder, viewLifecycleOwner)
    }
}

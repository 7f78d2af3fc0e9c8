package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events

import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.toFlow

internal class BindViewModelBlock(
    private val phoneInputStore: PhoneInputStore,
    phoneInputView: PhoneInputViewImpl
) : (BindingsBuilder) -> Unit {

    private val view: ScreenView = phoneInputView

    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            // Labels from the store go to onLabel.
            phoneInputStore.store.toFlow() bindTo { label ->
                phoneInputStore.onLabel(label)
            }
            // View events feed the store as intents.
            view.events bindTo phoneInputStore.store
        }
    }
}

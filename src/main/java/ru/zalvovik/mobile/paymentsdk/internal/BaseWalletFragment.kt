package ru.zalvovik.mobile.paymentsdk.internal

import androidx.viewbinding.ViewBinding
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

/**
 * A withdrawal screen on a view binding whose back (system and toolbar) is held while its store
 * works: the store's labels switch it ([BankAccountInfoLabelHandler]); the screen asks [backEnabled].
 */
internal abstract class BaseWalletFragment<B : ViewBinding> : ViewBindingFragment<B>() {

    var backEnabled = true
        private set

    fun setBackHandlingEnabled(isEnable: Boolean) {
        backEnabled = isEnable
    }
}

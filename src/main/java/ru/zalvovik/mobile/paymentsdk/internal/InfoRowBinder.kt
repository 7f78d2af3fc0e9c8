/*
 * Hands each created info row holder to DataRowViewHolderBinder through the holder's bind hook,
 * which runs on every bind.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal object InfoRowBinder : (AdapterDelegateViewBindingViewHolder<*, *>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<*, *>): Unit = with(holder) {
        bind(DataRowViewHolderBinder(holder))
    }

}

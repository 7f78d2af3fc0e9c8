/*
 * Puts the item's description into the inline binding's second notification view when used as an
 * adapter bind callback.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal class BindDescriptionLambda(private val holder: AdapterDelegateViewBindingViewHolder<NotificationItem, NotificationInlineBinding>) :
  (List<Any>) -> Unit {

  /**
   * Payloads are ignored, so every call rebinds the description.
   */
  override fun invoke(payloads: List<Any>) {
    holder.binding.secondNotification.setDescription(holder.item.description)
  }
}

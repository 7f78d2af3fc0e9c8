/*
 * Shows one loyalty banner in an inflated layout and passes the string from the banner's click
 * callback to a listener set by the caller. Callers fill a Properties holder through setUp, which
 * then binds it at once. The protected setters only store values, so afterPropsSet must run after
 * them before the view changes.
 */
package com.solrerix.ui.bonuses.widget.main.actions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solrerix.ui.bonuses.widget.databinding.VActionBannerBinding

open class ActionBannerWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    class Properties {
        var viewObject: ActionBannerVO? = null

        var onLoyaltyBannerClickListener: ((String) -> Unit)? = null
    }

    private val binding = VActionBannerBinding.inflate(LayoutInflater.from(context), this)

    private val properties: Properties = Properties()

    fun setUp(block: Properties.() -> Unit) {
        properties.block()
        afterPropsSet()
    }

    protected fun setViewObject(viewObject: ActionBannerVO) {
        properties.viewObject = viewObject
    }

    protected fun setOnLoyaltyBannerClickListener(clickListener: ((String) -> Unit)?) {
        properties.onLoyaltyBannerClickListener = clickListener
    }

    protected fun afterPropsSet() {
        // With no view object set, nothing is bound, and the earlier banner state and callback
        // stay as they were.
        val viewObject = this.properties.viewObject ?: return

        binding.actionBannerLbw.acceptState(viewObject.loyaltyBannerVO)
        // The lambda reads the listener only when a click happens, so a listener swapped later
        // through setUp takes effect without rebinding.
        binding.actionBannerLbw.setOnBannerClickedCallback { url ->
            properties.onLoyaltyBannerClickListener?.invoke(url)
        }
    }
}

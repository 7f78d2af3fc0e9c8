/*
 * Base for option adapters that show each option in a SimpleOptionView inflated from a layout,
 * leaving subclasses only to fill it in through bind. Creating a view and reusing one both bind
 * the option and set a click listener that reports that option as a manual selection.
 */
package com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.solrerix.ui.core.common.ext.setSelectableBackground
import com.meldalor.core.impl.fon.R
import com.google.android.material.textview.MaterialTextView

abstract class SimpleOptionPickerAdapter<I : Any>(options: List<I>) : BaseOptionPickerAdapter<I>(options) {

    final override fun createOptionView(
        option: I,
        parent: ViewGroup,
        callback: IOptionPickerCallback<I>
    ): View {
        val view = SimpleOptionView(parent.context)
        bind(view, option)
        view.setOnClickListener {
            callback.selectOption(option, isSelectedManually = true)
        }
        return view
    }

    /**
     * Requires convertView to be a SimpleOptionView, or the cast throws. The listener is replaced
     * on every reuse so a recycled view reports its current option.
     */
    final override fun updateOptionView(
        option: I,
        convertView: View,
        callback: IOptionPickerCallback<I>
    ): View {
        (convertView as SimpleOptionView).also { bind(it, option) }
            .setOnClickListener {
                callback.selectOption(option, isSelectedManually = true)
            }
        return convertView
    }

    /**
     * Called on both new and reused views, so it must set every field it uses, not just add to
     * them.
     */
    protected abstract fun bind(view: SimpleOptionView, option: I)

    class SimpleOptionView(context: Context) : FrameLayout(context) {
        val contentTv: MaterialTextView

        // The layout is inflated into this frame before the lookup, so contentTv is found inside
        // it.
        init {
            LayoutInflater.from(context).inflate(R.layout.v_simple_option_view, this)
            this.setSelectableBackground()
            contentTv = findViewById(R.id.content_tv)
        }
    }
}

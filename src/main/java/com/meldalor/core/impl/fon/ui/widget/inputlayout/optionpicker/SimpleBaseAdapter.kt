/*
 * Connects a picker's IOptionPickerAdapter to a BaseAdapter for a list: update swaps the options
 * adapter and notifies the list, the count and items come from its options, and getView hands row
 * creation or reuse to it together with the callback.
 */
package com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * The list adapter of a picker's popup over the picker's current options adapter; its rows report
 * picks to [callback]. Empty until [update].
 */
class SimpleBaseAdapter<I>(private val callback: IOptionPickerCallback<I>) : BaseAdapter() {

    private var optionsAdapter: IOptionPickerAdapter<I>? = null

    fun update(optionsAdapter: IOptionPickerAdapter<I>) {
        this.optionsAdapter = optionsAdapter
        notifyDataSetChanged()
    }

    fun getItemCount(): Int = optionsAdapter?.options?.size ?: 0

    fun getAllItems(): List<I> = optionsAdapter?.options.orEmpty()

    override fun getCount(): Int = getItemCount()

    override fun getItem(position: Int): I = getAllItems()[position]

    /**
     * Positions serve as ids, so an id names a different option once update brings a list in
     * another order.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The list only asks for positions below getCount, which is 0 until update, so the options
        // adapter is set by the time a row is needed.
        val adapter = optionsAdapter!!
        val option = getItem(position)
        return if (convertView == null) adapter.createOptionView(option, parent, callback)
        else adapter.updateOptionView(option, convertView, callback)
    }
}

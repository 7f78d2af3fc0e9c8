/*
 * A FrameLayout header that inflates a title and two filter widgets. It sets all three from one
 * RewardsTitleVO and routes clicks from both filters to a single listener.
 */
package com.solrerix.ui.bonuses.widget.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.meldalor.core.impl.fon.ui.widget.FilterType
import com.solrerix.ui.bonuses.widget.databinding.VRewardsTitleBinding
import com.solrerix.ui.core.common.ext.setText

/** The rewards list's header: its title with the active and archive status filters. */
open class RewardsTitleWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = VRewardsTitleBinding.inflate(LayoutInflater.from(context), this)

    fun setViewObject(viewObject: RewardsTitleVO) {
        binding.titleTv.setText(viewObject.title)
        binding.activeFw.setViewObject(viewObject.activeFilter)
        binding.archiveFw.setViewObject(viewObject.archiveFilter)
    }

    /**
     * Both filters get the same listener, so it has to tell active from archive by the FilterType
     * it receives. A null listener is passed to both filters.
     */
    fun setOnFilterClickListener(listener: ((FilterType<*>) -> Unit)?) {
        binding.activeFw.setOnFilterClickListener(listener)
        binding.archiveFw.setOnFilterClickListener(listener)
    }
}

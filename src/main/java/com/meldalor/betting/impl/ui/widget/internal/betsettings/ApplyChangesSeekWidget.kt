/*
 * Shows the ApplyQuotesChangesType values as categories of a seek bar and reports the one the user
 * picks through the callback from setOnEventCallback. Both directions go through the enum's
 * ordinal: it is the category id built once at construction and the index used to map a picked
 * category back. The type field remembers the last value shown or picked, so setState rebuilds the
 * seek bar only when the value really differs.
 */
package com.meldalor.betting.impl.ui.widget.internal.betsettings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.fon.databinding.VApplyChangesSeekWidgetBinding
import com.meldalor.core.commons.ui.view.custom.view.BaseLinearLayout
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.uikit.widgets.categoryseekbar.CategorySeekBar

/**
 * The bet settings' row choosing which quote changes a bet accepts by itself (none, rises, all)
 * on a category seek bar; a category the user picks goes out as [InternalBetSettingUIEvent.ApplyChangesTypeChanged].
 */
class ApplyChangesSeekWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLinearLayout(
    context, attrs, defStyleAttr
) {

    private lateinit var eventCallback: (InternalBetSettingUIEvent) -> Unit

    private val binding: VApplyChangesSeekWidgetBinding

    /**
     * The category id equals the ordinal, so both categories[value.ordinal] and
     * values()[category.id] land on the matching type.
     */
    private val categories = ApplyQuotesChangesType.values().map { type ->
        CategorySeekBar.Category(
            id = type.ordinal,
            title = context.getString(
                when (type) {
                    ApplyQuotesChangesType.NONE -> R.string.bet_settings_apply_changes_none
                    ApplyQuotesChangesType.UP -> R.string.bet_settings_apply_changes_up
                    ApplyQuotesChangesType.ALL -> R.string.bet_settings_apply_changes_all
                }
            )
        )
    }

    /**
     * Null until the first setState, so that first call always fills the seek bar.
     */
    private var type: ApplyQuotesChangesType? = null

    init {
        orientation = VERTICAL
        binding = VApplyChangesSeekWidgetBinding.inflate(LayoutInflater.from(context), this)
        binding.seekBar.addOnCategorySelectedListener { category ->
            val selected = ApplyQuotesChangesType.values()[category.id]
            // Recording the pick here means settings echoed back with the same value make setState
            // do nothing instead of resetting the seek bar.
            type = selected
            eventCallback.invoke(InternalBetSettingUIEvent.ApplyChangesTypeChanged(selected))
        }
    }

    /** State applied from outside does not emit ApplyChangesTypeChanged. */
    fun setState(value: ApplyQuotesChangesType) {
        if (type != value) {
            type = value
            binding.seekBar.setCategories(categories, categories[value.ordinal])
        }
    }

    fun defaultState() {
        setState(ApplyQuotesChangesType.UP)
    }

    fun setOnEventCallback(callback: (InternalBetSettingUIEvent) -> Unit) {
        this.eventCallback = callback
    }
}

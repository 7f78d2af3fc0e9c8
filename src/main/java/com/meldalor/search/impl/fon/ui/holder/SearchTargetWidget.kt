package com.meldalor.search.impl.fon.ui.holder

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import com.meldalor.search.impl.R

/**
 * One results tab of the search screen (events or tournaments): the target's name, bold when it
 * is the selected one; a tap hands the target to the click listener. The view of
 * [SearchTargetWidget_].
 */
class SearchTargetWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr) {

    fun acceptState(state: SearchTargetVO) {
        text = state.target.name
        TextViewCompat.setTextAppearance(
            this,
            if (state.isSelected) R.style.Widget_Betting_Text_Bold_14_ColorGrey_900_100
            else R.style.Widget_Betting_Text_Regular_14_ColorGrey_900_80
        )
    }

    fun onClickListener(target: SearchTargetVO.SearchTarget?, listener: ((SearchTargetVO.SearchTarget) -> Unit)?) {
        if (target == null || listener == null) setOnClickListener(null)
        else setOnClickListener { listener(target) }
    }
}

/*
 * Shows one choice of system type in the carousel by using an inner ToggleWidget. acceptState
 * passes the label, checked state and availability to the toggle, and remembers how many bets are
 * in the system. A tap on the toggle, not on this frame, sends that remembered number to the
 * listener.
 */
package com.meldalor.betting.impl.ui.widget.internal.carousel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.meldalor.betting.commons.ui.vo.CarouselItemVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.ui.widget.internal.ToggleWidget

/**
 * Элемент выбора типа системы
 */
internal class CarouselItemSystemTypePickerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // The layout must be inflated before the view below is looked up
    init {
        inflate(context, R.layout.vh_bet_carousel_system_type_picker, this)
    }

    private val systemTypeWidget: ToggleWidget = findViewById(R.id.system_type_widget)

    /**
     * This stays null until the first acceptState, so taps before then are ignored.
     */
    private var systemType: Int? = null

    fun acceptState(state: CarouselItemVO.PickSystemType) {
        systemTypeWidget.setLabel(state.label.get(context))
        systemTypeWidget.setIsChecked(state.isHighlighted)
        systemTypeWidget.setIsAvailable(state.isAvailable)

        systemType = state.betsInSystem
    }

    fun setOnSystemTypePicked(listener: ((type: Int) -> Unit)) {
        systemTypeWidget.setOnClickListener {
            // The latest stored value is passed on; for example, after a state with betsInSystem 3
            // is accepted, a tap calls listener(3).
            systemType?.let(listener)
        }
    }
}

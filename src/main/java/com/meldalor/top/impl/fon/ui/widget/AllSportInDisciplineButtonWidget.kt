/*
 * Shows one Material button that links a discipline to its sports. Callers call setViewObject and
 * may call setOnButtonClickListener, then call afterPropSet, which binds the click handler and
 * formats the button text from the discipline name. Calling afterPropSet before setViewObject
 * throws, because viewObject is lateinit.
 */
package com.meldalor.top.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.meldalor.top.impl.fon.R
import com.google.android.material.button.MaterialButton

class AllSportInDisciplineButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val button: MaterialButton

    private lateinit var viewObject: AllSportInDisciplineButtonVO
    private var listener: ((AllSportInDisciplineButtonVO) -> Unit)? = null

    init {
        inflate(context, R.layout.v_all_sport_in_discipline_button, this)

        button = findViewById(R.id.button)
    }

    fun setViewObject(viewObject: AllSportInDisciplineButtonVO) {
        this.viewObject = viewObject
    }

    fun setOnButtonClickListener(listener: ((AllSportInDisciplineButtonVO) -> Unit)?) {
        this.listener = listener
    }

    fun afterPropSet() {
        // The lambda reads listener and viewObject when clicked, not when bound, so a listener set
        // after binding still fires, and a null listener makes the click do nothing.
        button.setOnClickListener { listener?.invoke(viewObject) }
        button.text = context.getString(
            R.string.top_table_discipline_action_to_sports_title_format,
            viewObject.discipline.name
        )
    }
}

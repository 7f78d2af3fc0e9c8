/*
 * A framed card that shows a title, a description and an optional action link taken from a
 * SelfRestrictionInfoVO. setViewObject fills the texts and stores the object. The handler set by
 * setOnActionClickListener reads that stored object's content only when tapped, so it reports
 * whatever was bound last, and a tap before any binding passes null.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.responsiblegaming.commons.fon.R

class SelfRestrictionInfoActionWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val actionTv: TextView
    private val descriptionTv: TextView
    private val titleTv: TextView
    /**
     * The last bound object. The action click handler reads its content at tap time, so rebinding
     * changes what later taps report without re-registering the listener.
     */
    private var viewObject: SelfRestrictionInfoVO? = null

    init {
        // Inflates the layout into this frame, so the findViewById lookups below must run after it
        // or they would find nothing.
        FrameLayout.inflate(context, R.layout.v_restriction_info_2, this)
        this.setBackgroundColorAttr(R.attr.color_bg_page_100)
        this.titleTv = findViewById(R.id.title_tv)
        this.descriptionTv = findViewById(R.id.description_tv)
        this.actionTv = findViewById(R.id.action_tv)
    }

    fun setViewObject(viewObject: SelfRestrictionInfoVO) {
        this.viewObject = viewObject
        this.titleTv.setTextOrMakeGone(viewObject.title)
        this.descriptionTv.setText(viewObject.description)
        val action = viewObject.action
        if (action == null) {
            // The view is only changed when it is not already gone.
            if (!this.actionTv.isGone()) {
                this.actionTv.setVisibility(View.GONE)
            }
        } else {
            this.actionTv.setText(action)
            // A recycled view may have hidden the action before.
            this.actionTv.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Each call replaces the earlier handler. A null listener still leaves a click handler on the
     * action, but the tap does nothing.
     */
    fun setOnActionClickListener(listener: ((IStringVO?) -> Unit)?) {
        this.actionTv.setOnClickListener {
            listener?.invoke(viewObject?.content)
        }
    }
}

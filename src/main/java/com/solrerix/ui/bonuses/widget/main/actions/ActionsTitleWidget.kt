/*
 * Shows the title text from an ActionsTitleVO in an inflated layout. setUp lets callers fill
 * Properties and then binds them at once. setViewObject only stores the value, so the text view
 * updates only after a later afterPropsSet call.
 */
package com.solrerix.ui.bonuses.widget.main.actions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solrerix.ui.bonuses.widget.databinding.VActionsTitleBinding
import com.solrerix.ui.core.common.ext.setText

open class ActionsTitleWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    class Properties {
        var viewObject: ActionsTitleVO? = null
    }

    private val binding = VActionsTitleBinding.inflate(LayoutInflater.from(context), this)

    private val properties: Properties = Properties()

    fun setUp(block: Properties.() -> Unit) {
        properties.block()
        afterPropsSet()
    }

    protected fun setViewObject(viewObject: ActionsTitleVO) {
        properties.viewObject = viewObject
    }

    protected fun afterPropsSet() {
        // A missing view object leaves the text shown before untouched.
        val viewObject = this.properties.viewObject ?: return

        binding.titleTv.setText(viewObject.title)
    }
}

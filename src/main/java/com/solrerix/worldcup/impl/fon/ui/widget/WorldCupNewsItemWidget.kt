/*
 * Shows one news entry and reports taps on it. The layout is inflated in init before the property
 * initializers below look up image and title, so these views must stay declared after the init
 * block. setViewObject loads the thumbnail, sets the title and makes the whole widget clickable.
 */
package com.solrerix.worldcup.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.worldcup.impl.fon.R

class WorldCupNewsItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.v_world_cup_news_item, this)
    }

    private var onItemClickListener: ((WorldCupNewsItemVO) -> Unit)? = null

    private val image: ImageView = findViewById(R.id.image)

    private val title: TextView = findViewById(R.id.title)

    fun setViewObject(viewObject: WorldCupNewsItemVO) {
        viewObject.thumbnail.into(image)
        title.setText(viewObject.title)
        // Each bind replaces the previous click listener, so a reused widget reports only its
        // latest item. The callback is read at tap time, so it may be set before or after binding.
        setOnClickListener {
            onItemClickListener?.invoke(viewObject)
        }
    }

    fun setOnItemClickListener(onItemClickListener: ((WorldCupNewsItemVO) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

}

package com.meldalor.feature.news.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.feature.news.commons.ui.vo.NewsFooterVO
import com.meldalor.feature.news.commons.ui.vo.NewsHeaderVO
import com.meldalor.feature.news.commons.ui.vo.NewsVO

/** A piece of news in a news list: its caption; a tap reports it. */
class NewsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val captionTv = TextView(context).also(::addView)
    private var state: NewsVO? = null
    var onItemClickListener: ((NewsVO) -> Unit)? = null

    init {
        orientation = VERTICAL
        setOnClickListener { state?.let { onItemClickListener?.invoke(it) } }
    }

    fun acceptState(state: NewsVO) {
        this.state = state
        captionTv.text = state.news.caption
    }
}

/** The header of a piece of news on its details screen: its caption. */
class NewsHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val captionTv = TextView(context).also(::addView)

    init {
        orientation = VERTICAL
    }

    fun acceptState(state: NewsHeaderVO) {
        captionTv.text = state.news.caption
    }
}

/** The button under a piece of news; a tap reports the button's link. */
class NewsFooterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val button = Button(context).also(::addView)
    private var state: NewsFooterVO? = null
    var onButtonClickListener: ((String) -> Unit)? = null

    init {
        button.setOnClickListener { state?.let { onButtonClickListener?.invoke(it.button.link) } }
    }

    fun acceptState(state: NewsFooterVO) {
        this.state = state
        button.text = state.button.caption
    }
}

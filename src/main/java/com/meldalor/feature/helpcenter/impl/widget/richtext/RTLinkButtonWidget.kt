/*
 * Draws a rich-text link button. The caller passes the entity to acceptState, sets the two base
 * URLs, the margin and the listener, and then calls render. render applies the list indent, the
 * end margin and the scope styling to the content container, sets the caption, and attaches a
 * click handler. When clicked, the handler resolves the entity's URL against the base URLs and
 * passes it on with the target anchor id. The base URLs and the listener are read only at click
 * time, so they must be set before the button is tapped.
 */
package com.meldalor.feature.helpcenter.impl.widget.richtext

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import com.welmedor.rtrenderer.android.api.data.RTEntityVO
import com.welmedor.rtrenderer.android.api.data.RTPositionInList
import com.welmedor.rtrenderer.android.impl.RTUrlResolver
import com.meldalor.feature.helpcenter.impl.R

internal class RTLinkButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RTBaseWidget(context, attrs, defStyleAttr) {

    private val contentContainer: ViewGroup
    private val button: Button

    private lateinit var state: RTEntityVO.LinkButton

    private lateinit var urlClickListener: (String, String?) -> Unit

    private var horizontalMargin: Int = 0
    private var isLastItem: Boolean = false
    private lateinit var domainBaseUrl: String
    private lateinit var originBaseUrl: String

    init {
        inflate(context, R.layout.v_rt_link_button, this)
        contentContainer = findViewById(R.id.content_container)
        // The button sits inside the content container, so the container is looked up first.
        button = getContentContainer().findViewById(R.id.button)
    }

    override fun getContentContainer() = contentContainer

    fun acceptState(state: RTEntityVO.LinkButton) {
        this.state = state
    }

    fun setDomainBaseUrl(url: String) {
        domainBaseUrl = url
    }

    fun setOriginBaseUrl(url: String) {
        originBaseUrl = url
    }

    fun setOnUrlClickListener(listener: (String, String?) -> Unit) {
        urlClickListener = listener
    }

    fun setHorizontalMargin(horizontalMargin: Int) {
        this.horizontalMargin = horizontalMargin
    }

    fun setIsLastItem(isLastItem: Boolean) {
        this.isLastItem = isLastItem
    }

    fun render() {
        getContentContainer()
            .apply {
                // This assumes the container's parent gave it margin-type layout params; the
                // params are assigned back so the new margins take effect.
                val layoutParams = this.layoutParams as MarginLayoutParams
                // With horizontalMargin 16, a node outside any list gets 16, a node at list level
                // 2 gets 32, and a node at level 0 gets 0.
                layoutParams.marginStart = calculateStartMargin(horizontalMargin, state.positionInList)
                layoutParams.marginEnd = horizontalMargin
                this.layoutParams = layoutParams
                updateScope(state.entity.scopes, state.scopeMeta, state.positionInList)
            }
        // A null caption shows as empty text.
        button.text = state.entity.caption ?: ""
        button.setOnClickListener {
            // A resolver is built on each click from the current base URLs, and the DOMAIN
            // fallback decides which base resolves the entity URL.
            val resolver = RTUrlResolver(domainBaseUrl, originBaseUrl)
            val url = resolver.resolve(state.entity.url, RTUrlResolver.BaseUrlFallback.DOMAIN)
            urlClickListener(url, state.entity.targetAnchorId)
        }
    }

    // Items inside a list are indented by one margin per list level
    private fun calculateStartMargin(defaultMargin: Int, positionInList: RTPositionInList?): Int {
        if (positionInList == null) {
            return defaultMargin
        }
        return positionInList.listLevel * defaultMargin
    }
}

package com.meldalor.event.impl.ui.widget.statistics

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent

/**
 * The statistics page of the event screen's pager, the view of its Epoxy model
 * ([EventStatisticsWidget_]): the statistics page's address in a web view.
 */
class EventStatisticsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val webView = WebView(context).also { addView(it) }
    private var viewObject: EventStatisticsVO? = null

    fun setViewObject(viewObject: EventStatisticsVO) {
        if (this.viewObject != viewObject) webView.loadUrl(viewObject.url)
        this.viewObject = viewObject
    }

    fun setAppMetaInfo(appMetaInfo: IAppMetaInfo) = Unit

    fun requestedOffset(requestedOffset: LiveData<Int>) = Unit

    fun uiEventCallback(callback: ((EventIncomingUiEvent) -> Unit)?) = Unit
}

/*
 * Declares the tournaments web screen contract by joining the web-view and tab bar view model
 * contracts.
 */
package com.meldalor.tournaments.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.impl.fon.web.ui.viewmodel.IWebViewModel
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload

interface IWebTournamentsViewModel : IWebViewModel, ITabbarVMDelegate {
    override val url: LiveData<String>
    override val routingEvent: LiveData<BaseScreenPayload>

    /**
     * Sets the page path whose full URL is then published through url.
     */
    fun loadUrl(path: String)
}

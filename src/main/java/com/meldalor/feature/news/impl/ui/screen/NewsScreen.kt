/*
 * Navigation target for the news list: whenever the router asks for its fragment, it builds a new
 * NewsFragment, passing along the payload and its optional news id.
 */
package com.meldalor.feature.news.impl.ui.screen

import com.meldalor.feature.news.api.ui.NewsPayload
import com.meldalor.feature.news.impl.ui.view.NewsFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The news: a fresh [NewsFragment] for each payload. */
internal class NewsScreen(payload: NewsPayload) : AppScreen.FragmentScreen<NewsFragment, NewsPayload>(payload) {
    override fun getFragment(payload: NewsPayload): NewsFragment = NewsFragment.instantiate(payload)
}

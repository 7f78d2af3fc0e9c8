/*
 * Maps a request URL to the cookies it should carry, or null.
 */
package com.solrerix.domain.core.network.api

import com.solrerix.core.common.data.UrlData
import com.solrerix.domain.core.network.api.model.CookiesModel

interface IGetCookiesUC {
    operator fun invoke(url: UrlData): CookiesModel?
}

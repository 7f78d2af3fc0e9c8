/*
 * Contract for storing one return URL tagged with the screen that saved it.
 */
package com.meldalor.core.impl.fon.web.domain.repository

interface IWebRedirectRepository {
    fun saveUrl(url: String?, screenTag: String)
    fun getUrl(): String?
    fun getUrlByScreenTag(tag: String): String?
    fun deleteSavedUrl()
}

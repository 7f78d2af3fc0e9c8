package com.meldalor.event.commons.network.datasource

import com.meldalor.core.commons.converter.IJSONConverter
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.w3c.dom.Element
import java.io.IOException
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Plain GET requests to a translation provider's own address (outside the app's hosts): the
 * answer read as an XML document (its root element, entity references left unexpanded) or as a
 * JSON object.
 */
class GenericDataSource(
    private val client: OkHttpClient,
    private val jsonConverter: IJSONConverter
) {

    @Suppress("FunctionName")
    fun GET_XML(url: String): Single<Element> = Single.fromCallable {
        body(url).byteInputStream().use { input ->
            DocumentBuilderFactory.newInstance().apply { isExpandEntityReferences = false }
                .newDocumentBuilder().parse(input).documentElement
        }
    }

    @Suppress("FunctionName")
    fun GET_JSON(url: String): Single<JSONObject> = Single.fromCallable { JSONObject(body(url)) }

    private fun body(url: String): String =
        client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            response.body?.string().orEmpty()
        }
}

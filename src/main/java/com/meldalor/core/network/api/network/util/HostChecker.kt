/*
 * Checks whether a URL answers a GET with exactly status 200, either by blocking the caller or by
 * suspending. Both paths share one OkHttpClient that allows 5 seconds to connect and 10 seconds
 * per read.
 */
package com.meldalor.core.network.api.network.util

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object HostChecker {

    fun isHostAvailable(urlString: String): Boolean {
        return try {
            val request = Request.Builder().url(urlString).get().build()
            // Blocks until a response arrives or a timeout expires. A 204 or any code other than
            // 200 counts as unavailable, and any exception, including a malformed URL, yields
            // false.
            client.newCall(request).execute().use { response -> response.code == HTTP_OK }
        } catch (_: Exception) {
            false
        }
    }

    private const val HTTP_OK: Int = 200

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    suspend fun isHostAvailableSuspend(urlString: String): Boolean {
        return suspendCancellableCoroutine { continuation ->

            val request = Request.Builder()
                .url(urlString)
                .get()
                .build()

            val call = client.newCall(request)
            // Cancelling the coroutine cancels the HTTP call, which then ends in onFailure with
            // the continuation no longer active.
            continuation.invokeOnCancellation { call.cancel() }

            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // The isActive check keeps a cancelled continuation from being resumed a
                    // second time.
                    if (continuation.isActive) {
                        // Возвращаем false при любой сетевой ошибке
                        continuation.resume(false)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response even when the continuation is no longer active and
                    // the result is dropped.
                    response.use {
                        if (continuation.isActive) {
                            // Проверяем код состояния ответа
                            continuation.resume(it.code == HTTP_OK)
                        }
                    }
                }
            })
        }
    }
}

/*
 * Groups the OkHttp client, the kotlinx JSON configuration and the Retrofit instance into one
 * dependency set for network code.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import retrofit2.Retrofit

internal interface NetworkComponent {

  val okHttpClient: OkHttpClient

  val json: Json

  val retrofit: Retrofit
}

// Stand-in for com.jakewharton.retrofit2:retrofit2-kotlinx-serialization-converter (not served by
// Maven Central): delegates to Square's converter-kotlinx-serialization, the same converter under
// package retrofit2.converter.kotlinx.serialization.
@file:JvmName("KotlinSerializationConverterFactoryKt")

package com.jakewharton.retrofit2.converter.kotlinx.serialization

import kotlinx.serialization.StringFormat
import okhttp3.MediaType
import retrofit2.Converter
import retrofit2.converter.kotlinx.serialization.asConverterFactory as squareConverterFactory

fun StringFormat.asConverterFactory(contentType: MediaType): Converter.Factory = squareConverterFactory(contentType)

object KotlinSerializationConverterFactory {
    @JvmStatic
    fun create(format: StringFormat, contentType: MediaType): Converter.Factory = format.squareConverterFactory(contentType)
}

/*
 * Retrofit asks get for each service method's return type; only a parameterized Call is adapted
 * here.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/** Gives the SDK's calls (`Call<T>`, which suspend functions are made of) [RetrofitCallAdapter]. */
internal object RetrofitCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Null tells Retrofit to try its next factory, so raw Call and other types pass on.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        return RetrofitCallAdapter<Any>(getParameterUpperBound(0, returnType))
    }
}

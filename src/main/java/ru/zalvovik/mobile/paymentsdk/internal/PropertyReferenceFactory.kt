/*
 * Builds a Kotlin reflection KProperty1 for a property with one receiver, from its class, name,
 * JVM signature and flags.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty1

object PropertyReferenceFactory {
    /**
     * JvmStatic lets Java callers invoke this as a plain static method.
     */
    @JvmStatic
    fun createProperty1(javaClass: Class<*>?, name: String?, signature: String?, flags: Int): KProperty1<*, *> =
        Reflection.property1(PropertyReference1Impl(javaClass, name, signature, flags))
}

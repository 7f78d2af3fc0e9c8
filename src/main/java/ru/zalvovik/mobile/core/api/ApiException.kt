/*
 * Wraps an ApiError in a throwable Exception that carries no message of its own.
 */
package ru.zalvovik.mobile.core.api

public class ApiException(public val apiError: ApiError) : Exception()

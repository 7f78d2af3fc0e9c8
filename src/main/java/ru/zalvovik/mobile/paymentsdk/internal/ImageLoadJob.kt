/*
 * Holds an image URL together with a coroutine Job as one value.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.Job

internal class ImageLoadJob(
    val imageUrl: String,
    val job: Job,
)

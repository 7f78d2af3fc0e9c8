/*
 * Random helpers for picking a float in a range and for picking a list item with probability
 * proportional to a caller-supplied weight.
 */
package com.solrerix.core.common.ext

import kotlin.random.Random

fun Random.nextFloatInRange(min: Float, max: Float): Float {
    // Scales nextFloat's [0, 1) onto [min, max); for example, min 2, max 6 and a draw of 0.5 give
    // 4.
    return min + (nextFloat() * (max - min))
}

fun <T> Random.chooseOptionalRandomItemWithWeight(
    items: List<T>?,
    weight: (T) -> Float
): T? {
    return if (items.isNullOrEmpty()) {
        null
    } else {
        chooseRandomItemWithWeight(items, weight)
    }
}

fun <T> Random.chooseRandomItemWithWeight(items: List<T>, weight: (T) -> Float): T {
    if (items.isEmpty()) {
        throw IllegalArgumentException("Empty list is not allowed")
    }
    val itemsWithWeight = items.map { ItemWithWeight(item = it, weight = weight(it)) }
        .sortedBy { it.weight }
    var endChance = 0f
    itemsWithWeight.forEach {
        endChance += it.weight
    }
    // Walks the running sum of weights. With weights 1 and 3 (total 4), a draw of 2.5 passes 1 and
    // stops at 4, picking the second item; last() is used when no running sum reaches the draw.
    return nextFloatInRange(0f, endChance).let { value ->
        var endValue = 0f
        (itemsWithWeight.firstOrNull { itemWithWeight ->
            endValue += itemWithWeight.weight
            value <= endValue
        } ?: itemsWithWeight.last()).item
    }
}

private data class ItemWithWeight<T>(val item: T, val weight: Float)

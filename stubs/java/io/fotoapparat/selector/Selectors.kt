// Stand-in for Fotoapparat 2.x (io.fotoapparat:fotoapparat), which Maven Central does not serve.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Resolution

fun highestResolution(): Iterable<Resolution>.() -> Resolution? = { maxByOrNull { it.width * it.height } }

fun manualJpegQuality(quality: Int): IntRange.() -> Int? = { quality.takeIf { it in this } }

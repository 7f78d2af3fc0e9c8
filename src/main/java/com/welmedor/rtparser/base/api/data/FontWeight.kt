/*
 * Font weight with exactly two singleton cases: normal or bold.
 */
package com.welmedor.rtparser.base.api.data

sealed class FontWeight {
  object Normal : FontWeight()
  object Bold : FontWeight()
}

/*
 * Contract for building an optional button item from a content entry's value map.
 */
package com.solrerix.domain.native_content.impl

import com.solrerix.domain.native_content.model.content.NativeContentItem

interface IGetNativeButtonUC {
    suspend operator fun invoke(values: Map<String, Any?>): NativeContentItem.Button?
}

/*
 * Request body. Gson omits a null count by default, so no limit is sent.
 */
package com.welmedor.dadata.base.impl.api.request

internal class FmsUnitRequest(val query: String, val count: Int?)

/*
 * Response shape decoded by Gson. Under the underscore naming policy, regionCode is read from the
 * region_code field.
 */
package com.welmedor.dadata.base.impl.api.response

internal class FmsUnitResponse(val suggestions: List<Suggestion>) {

    class Suggestion(
        val value: String,
        val data: Data
    ) {

        class Data(
            val code: String,
            val name: String,
            val regionCode: String
        )
    }
}

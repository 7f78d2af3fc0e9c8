package com.meldalor.operations.commons.domain.cache

import com.meldalor.operations.api.network.data.OperationBetType
import com.meldalor.operations.api.network.data.OperationDictionaryEntry
import java.io.Serializable

/** The operations dictionary of a language and when it was stored. */
internal class DictionaryInfo(
    val dictionary: Map<String, OperationDictionaryEntry>,
    val timestamp: Long,
) : Serializable

/** The operations' bet types of a language and when they were stored. */
internal class BetTypesInfo(
    val betTypes: Map<String, OperationBetType>,
    val timestamp: Long,
) : Serializable

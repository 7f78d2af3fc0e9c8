package com.meldalor.operations.api.network.data

import java.io.Serializable

/**
 * A name of an account operation kind (`dictionaries/clientOperations`), or a rename of one
 * (`dictionaries/clientOperationsRenames`: [operationKind] names the kind renamed, [deleted] ends it).
 */
data class OperationDictionaryEntry(
    val id: String,
    var name: String,
    val operationKind: String? = null,
    val deleted: Boolean? = null,
) : Serializable {

    /** Takes the rename's name, if there is one. */
    fun applyRename(rename: OperationDictionaryEntry?) {
        if (rename != null) {
            name = rename.name
        }
    }
}

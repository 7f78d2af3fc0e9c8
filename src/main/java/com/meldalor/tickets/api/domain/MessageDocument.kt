/*
 * Immutable record of a document attached to a message, linked by messageId; file may be null.
 */
package com.meldalor.tickets.api.domain

import java.io.File

class MessageDocument(
        val id: String,
        val messageId: String,
        val createdMillis: Long,
        val isFromClient: Boolean,
        val documentName: String,
        val file: File?
)

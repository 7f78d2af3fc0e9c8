// Stand-in for the card-wallet app's client SDK (Mir Pay SDK), which Maven Central does not serve:
// com.jaldaro.mirpaysdk.transport.SerializationException, a request that cannot be written or read.
package com.jaldaro.mirpaysdk.transport

class SerializationException(message: String, cause: Throwable?) : Exception(message, cause)

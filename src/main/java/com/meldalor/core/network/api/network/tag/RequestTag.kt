package com.meldalor.core.network.api.network.tag

/** Instructions that travel with a request (Retrofit @Tag) to the client's interceptors. */
sealed class RequestTag {

    sealed class ModifyBody : RequestTag() {
        /** Add the device fields to the JSON body. */
        object IncludeDeviceInfo : ModifyBody()

        /** Add the current theme to the JSON body. */
        object IncludeTheme : ModifyBody()

        /** Sign the JSON body with the password; the password itself is never sent. */
        class SignWithPassword(val password: CharArray) : ModifyBody()
    }
}

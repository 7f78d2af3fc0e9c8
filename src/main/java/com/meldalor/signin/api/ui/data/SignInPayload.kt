/*
 * Holds the sign-in screen's arguments and makes them Parcelable by hand: an optional redirect
 * target, the sign-out event that led to sign-in, and whether to exit once sign-in completes. The
 * redirect is a sealed type with two Parcelable variants, each with its own CREATOR, nested into
 * the parent parcel through writeParcelable and readParcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order.
 */
package com.meldalor.signin.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.session.api.domain.data.SignOutEvent
import com.meldalor.navigation.api.screen.BaseScreenPayload

class SignInPayload(
    val redirectOnSuccess: RedirectOnSuccess? = null,
    val causedBySignOutEvent: SignOutEvent? = null,
    val exitOnSignInComplete: Boolean = true
) : BaseScreenPayload(kind = ScreenKind.SIGN_IN) {

    /**
     * The no-argument constructor leaves exitOnSignInComplete at its default of true.
     */
    constructor() : this(redirectOnSuccess = null, causedBySignOutEvent = null)

    sealed class RedirectOnSuccess : Parcelable {
        class Uri(val uri: android.net.Uri) : RedirectOnSuccess() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Uri> = object : Parcelable.Creator<Uri> {
                    override fun createFromParcel(parcel: Parcel): Uri {
                        // The !! throws if the parcel holds null here; writeToParcel always writes
                        // the non-null uri.
                        return Uri(parcel.readParcelable<android.net.Uri>(Uri::class.java.classLoader)!!)
                    }

                    override fun newArray(size: Int): Array<Uri?> {
                        return arrayOfNulls(size)
                    }

                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(uri, flags)
            }
        }

        class Payload(val payload: BaseScreenPayload) : RedirectOnSuccess() {

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Payload> = object : Parcelable.Creator<Payload> {
                    override fun createFromParcel(parcel: Parcel): Payload {
                        // A non-null payload is required on read, mirroring the non-null property
                        // written below.
                        return Payload(parcel.readParcelable<BaseScreenPayload>(Payload::class.java.classLoader)!!)
                    }

                    override fun newArray(size: Int): Array<Payload?> {
                        return arrayOfNulls(size)
                    }

                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(payload, flags)
            }
        }
    }

    /**
     * The layout is the redirect (possibly null), then a 0 or 1 presence flag followed by the
     * event name only when the flag is 1, then the exit flag; for example, no event and an exit
     * flag of true write 0 and then 1 after the redirect.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(redirectOnSuccess, flags)
        if (causedBySignOutEvent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The event is stored by its enum name, so createFromParcel rebuilds it with valueOf,
            // which throws if no constant has that name.
            out.writeString(causedBySignOutEvent.name)
        }
        out.writeInt(if (exitOnSignInComplete) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignInPayload> =
            object : Parcelable.Creator<SignInPayload> {
                override fun createFromParcel(parcel: Parcel): SignInPayload {
                    // The named arguments are evaluated in source order, which matches the write
                    // order: redirect, presence flag and name, then exit flag.
                    return SignInPayload(
                        redirectOnSuccess = parcel.readParcelable(SignInPayload::class.java.classLoader),
                        causedBySignOutEvent = if (parcel.readInt() == 0) null else SignOutEvent.valueOf(
                            parcel.readString()!!
                        ),
                        exitOnSignInComplete = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<SignInPayload?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

/*
 * Models a user's verification level together with any identification process linked to it, as a
 * closed set of cases that each carry a VerificationStatus in userStatus. Each concrete case
 * implements Parcelable by hand. Its writeToParcel puts fields onto the Parcel in a fixed order,
 * and its CREATOR reads them back in exactly that order, so the two sides of a case must always
 * change together. The nested status is written with writeParcelable and read with readParcelable,
 * which relies on that status type's own CREATOR. HasExternalProcess groups the cases that add a
 * processId and is not itself Parcelable; only its subclasses are.
 */
package com.meldalor.ident.commons.rubettery.domain

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.data.RemoteIdentProcessData

/**
 * Every case must supply userStatus from the interface, and because the class is sealed, a when
 * over these cases can be exhaustive.
 */
sealed class VerificationProcessStatus : IVerificationProcessStatus<VerificationStatus> {

    class HasNoProcess(
        override val userStatus: VerificationStatus
    ) : VerificationProcessStatus(), Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<HasNoProcess> {
                override fun createFromParcel(parcel: Parcel): HasNoProcess {
                    // readParcelable uses this class loader to find the stored status type's
                    // CREATOR. The !! throws if a null status was written.
                    return HasNoProcess(
                        userStatus = parcel.readParcelable(HasNoProcess::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<HasNoProcess?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes only the status, which is the single value createFromParcel reads back.
            parcel.writeParcelable(userStatus, flags)
        }
    }

    data class HasProcess(
        override val userStatus: VerificationStatus,
        val method: VerificationMethod,
        val processId: String,
        val processState: String,
        val remoteIdentProcessData: RemoteIdentProcessData?
    ) : VerificationProcessStatus(), Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<HasProcess> {
                override fun createFromParcel(parcel: Parcel): HasProcess {
                    // Reads in the order writeToParcel wrote: status, method name, process id,
                    // state, then a presence flag for the optional data.
                    return HasProcess(
                        userStatus = parcel.readParcelable(HasProcess::class.java.classLoader)!!,
                        method = VerificationMethod.valueOf(parcel.readString()!!),
                        processId = parcel.readString()!!,
                        processState = parcel.readString()!!,
                        remoteIdentProcessData = parcel.run {
                            // A flag of 0 means no data follows. Any other value means the fields
                            // of RemoteIdentProcessData come next, and its CREATOR reads them
                            // directly with no class name in front.
                            when (readInt()) {
                                0 -> null
                                else -> RemoteIdentProcessData.CREATOR.createFromParcel(parcel)
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<HasProcess?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.run {
                writeParcelable(userStatus, flags)
                // The method is stored by its name and restored with valueOf, so that name must
                // still exist when the parcel is read.
                writeString(method.name)
                writeString(processId)
                writeString(processState)
                // Writes 0 for null, or writes 1 followed by the data's fields. writeToParcel is
                // called directly here, so it leaves no null marker or class name of its own.
                if (remoteIdentProcessData == null)
                    writeInt(0)
                else {
                    writeInt(1)
                    remoteIdentProcessData.writeToParcel(this, flags)
                }
            }
        }
    }

    class VideoIdentFailed(
        override val userStatus: VerificationStatus,
        val url: String?
    ) : VerificationProcessStatus(), Parcelable {
        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<VideoIdentFailed> {
                override fun createFromParcel(parcel: Parcel): VideoIdentFailed {
                    // url may be null: readString returns null for a null written by writeString,
                    // so no presence flag is needed.
                    return VideoIdentFailed(
                        userStatus = parcel.readParcelable(VideoIdentFailed::class.java.classLoader)!!,
                        url = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<VideoIdentFailed?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(userStatus, flags)
            parcel.writeString(url)
        }
    }

    sealed class HasExternalProcess : VerificationProcessStatus() {
        /**
         * Shared by every external-process case, so callers can read processId without knowing the
         * concrete subclass.
         */
        abstract val processId: String

        data class QiwiPending(
            override val userStatus: VerificationStatus,
            override val processId: String
        ) : HasExternalProcess(), Parcelable {
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<QiwiPending> {
                    override fun createFromParcel(parcel: Parcel): QiwiPending {
                        return QiwiPending(
                            userStatus = parcel.readParcelable(QiwiPending::class.java.classLoader)!!,
                            processId = parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<QiwiPending?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * The order here, status and then processId, must match createFromParcel above.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.run {
                    writeParcelable(userStatus, flags)
                    writeString(processId)
                }
            }
        }
    }
}

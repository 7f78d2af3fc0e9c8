/*
 * Gson fills this class with a client's profile; nullable fields may be absent, and
 * @SerializedName maps the two timestamp keys onto fields with a Seconds suffix.
 */
package com.meldalor.core.profile.impl.fon.network.dto

import com.google.gson.annotations.SerializedName

data class ClientInfoDTO(
  val name: String,
  val phoneNumber: String?,
  val phoneNumberConfirmed: Boolean,
  val email: String?,
  val emailConfirmed: Boolean,
  @SerializedName("registrationTime")
  val registrationTimeSeconds: Long?,
  @SerializedName("firstIdentTime")
  val firstIdentTimeSeconds: Long?,
  val cpsPhoneNumber: String?
)

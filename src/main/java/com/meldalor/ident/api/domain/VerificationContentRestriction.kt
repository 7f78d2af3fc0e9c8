package com.meldalor.ident.api.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One restriction a verification status puts on the account, as the site's content lists it; no screen reads its details. */
@Parcelize
class VerificationContentRestriction : Parcelable

package com.meldalor.about.api.domain.repository

import com.meldalor.about.api.domain.data.AboutLink
import io.reactivex.Single

/** The links of the about section (CMS `Content.AboutLink`). */
interface IAboutRepository {
    fun getAboutSectionLinks(clearCacheBefore: Boolean): Single<List<AboutLink>>
}

/*
 * Supplies the sponsor logo for a loader: two fan themes get a fixed drawable, and every other
 * theme cycles through logos read from the content repository. Parsed logos and their shuffled
 * order are cached in RuntimeData under locale-suffixed keys, while the position in that order is
 * one integer shared by all locales. getCurrentLogo keeps the stored position and getNextLogo
 * moves it forward by one. Both reset it to zero and reshuffle once it reaches the last index.
 */
package com.meldalor.core.sportbook.impl.fon.sponsorlogo.provider

import com.solrerix.core.common.ext.chooseRandomItemWithWeight
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.sportbook.api.sponsorlogo.data.SponsorLogo
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import javax.inject.Inject
import kotlin.random.Random

class SponsorLogoProvider @Inject constructor(
  private val contentRepository: IContentRepositoryRx,
  private val runtimeData: RuntimeData,
  private val appFeatures: IAppFeatures,
  private val appMetaInfo: IAppMetaInfo,
  private val deviceInfo: IDeviceInfo,
  private val themeManager: IThemeManager
) : ISponsorLogoProvider {

  override fun getCurrentLogo(): SponsorLogo? {

    // A theme id that matches no theme of this app variant falls back to the variant's default
    // theme, which then takes the generic logo branch.
    val currentTheme = AppTheme.getAllThemes(appMetaInfo.appVariant)
      .firstOrNull { it.id == themeManager.themeId } ?: AppTheme.getDefaultTheme(appMetaInfo.appVariant)

    return when (currentTheme) {
      AppTheme.FonCska -> SponsorLogo.FanThemeLogo(com.meldalor.core.sportbook.impl.fon.R.drawable.loader_cska)
      AppTheme.Fon2DROTS -> SponsorLogo.FanThemeLogo(com.meldalor.core.sportbook.impl.fon.R.drawable.loader_2drots)
      else -> getLogo(0)
    }
  }

  override fun getNextLogo(): SponsorLogo? {
    val currentTheme = AppTheme.getAllThemes(appMetaInfo.appVariant)
      .firstOrNull { it.id == themeManager.themeId } ?: AppTheme.getDefaultTheme(appMetaInfo.appVariant)

    return when (currentTheme) {
      AppTheme.FonCska -> SponsorLogo.FanThemeLogo(com.meldalor.core.sportbook.impl.fon.R.drawable.loader_cska)
      AppTheme.Fon2DROTS -> SponsorLogo.FanThemeLogo(com.meldalor.core.sportbook.impl.fon.R.drawable.loader_2drots)
      else -> getLogo(1)
    }
  }

  private fun getLogo(indexIncrementRelativeToCurrent: Int): SponsorLogo {
    // берем из кэша все спонсорские логотипы с сервера
    var logosRaw = runtimeData[getCacheKey(KEY_SPONSOR_LOGOS_RAW)] as? List<Logo>
    if (logosRaw == null) {
      logosRaw = prepareLogos()
      runtimeData[getCacheKey(KEY_SPONSOR_LOGOS_RAW)] = logosRaw
    }
    // The empty list was cached just above, so while that cache entry lives the repository is not
    // queried again and every call returns Empty.
    if (logosRaw.isEmpty()) {
      return SponsorLogo.Empty
    }
    // берем текущий индекс, начиная с которого нужно рандомно отсортировать спонсорские логотипы
    var nextIndex = runtimeData.getInt(KEY_SPONSOR_LOGO_INDEX)
    // Example with three logos (lastIndex 2): stored 0 gives 1, then 2, then 0 again with a
    // reshuffle. With a single logo the index is always 0 and the order is rebuilt on every call.
    nextIndex = if ((nextIndex == null) || (nextIndex >= logosRaw.lastIndex)) 0 else nextIndex + indexIncrementRelativeToCurrent
    // берем сохраненный упорядоченный список логотипов. forceReorder - чтобы перемешивать логотипы заново, когда индекс сбрасывается на начало
    val sortedLogos = sortAndShuffleLogos(
      logosRaw,
      runtimeData[getCacheKey(KEY_SPONSOR_LOGOS_SORTED)] as? List<SponsorLogo>,
      forceReorder = nextIndex == 0
    )
    // The index key has no locale suffix, so it is shared across locales while the lists are not.
    runtimeData[KEY_SPONSOR_LOGO_INDEX] = nextIndex
    runtimeData[getCacheKey(KEY_SPONSOR_LOGOS_SORTED)] = sortedLogos
    return sortedLogos[nextIndex]
  }

  private fun prepareLogos(): List<Logo> {
    val entries = contentRepository.getPreparedEntriesWithVersion("Content.Preloader").orEmpty()
    if (entries.isEmpty()) {
      return emptyList()
    }
    val logos = mutableListOf<Logo>()
    for (entry in entries) {
      // предпочитаем изображение с алиасом x3, иначе берем первое
      val image = (entry["images"] as? List<Map<*, *>>)
        ?.find { item ->
          ((item["object"] as? Map<*, *>)?.get("alias") as? String ?: "").contains("x3")
        }
        ?: (entry["images"] as? List<Map<*, *>>)?.firstOrNull()
      val imageUrl = (image?.get("object") as? Map<*, *>)?.get("image") as? String

      // Parsing through Double accepts values such as "2.0" and truncates fractions, so 2.7
      // becomes 2.
      val sortOrder = entry.get("sortOrder")?.toString()?.toDoubleOrNull()?.toInt()
      val logo = if ((imageUrl == null) || (sortOrder == null)) {
        null
      } else {
        Logo(
          text = entry.get("text") as? String,
          sortOrder = sortOrder,
          weight = entry.get("weight")?.toString()?.toFloatOrNull() ?: 0f,
          url = if (imageUrl.startsWith("/") || appFeatures.staticUrl.endsWith("/")) {
               appFeatures.staticUrl + imageUrl
            } else {
               appFeatures.staticUrl + "/" + imageUrl
            }
        )
      }
      if (logo != null) {
        logos.add(logo)
      }
    }
    return logos
  }

  /**
   * Здесь генерируется рандомная последовательность спонсорских логотипов, нужно это чтобы отрисовывать
   * ровно то количество логотипов, которое задали в CMS по вероятности. То есть если в CMS есть два логотипа,
   * у одного 0.8, у другого 0.2, то первый покажется примерно в 80 случаях из 100, а второй в 20 случаев из ста.
   */
  private fun sortAndShuffleLogos(
    rawLogos: List<Logo>,
    sortedLogos: List<SponsorLogo>?,
    forceReorder: Boolean
  ): List<SponsorLogo> {
    // The cached order is reused unless a reshuffle is forced or the logo count changed, which
    // happens for example after the raw list is rebuilt.
    if (!forceReorder && (sortedLogos != null) && rawLogos.size == sortedLogos.size) {
      return sortedLogos
    }
    // Seeding with the current time gives a different tie order on each reshuffle.
    val random = Random(System.currentTimeMillis())
    // Logos sort by ascending sortOrder. For two logos with equal sortOrder, a weighted random
    // pick decides which goes first, so higher weights tend to appear earlier within their group.
    val sortedRawLogos: List<Logo> = rawLogos.sortedWith { logo1, logo2 ->
      val comparisonResult = logo1.sortOrder.compareTo(logo2.sortOrder)
      return@sortedWith when {
        comparisonResult == 0 -> {
          val randomTwoLogos = random.chooseRandomItemWithWeight(listOf(logo1, logo2)) { logo -> logo.weight }
          if (randomTwoLogos === logo1) -1 else 1
        }
        else -> comparisonResult
      }
    }
    // Only text and URL reach the public model; sortOrder and weight are dropped.
    return sortedRawLogos.map { logo -> SponsorLogo.Logo(logo.text, logo.url) }
  }

  /**
   * For example, "sponsor_logos_raw" becomes "sponsor_logos_raw_eng" for an English device locale.
   */
  private fun getCacheKey(key: String): String = "${key}_${deviceInfo.getLocaleISO3()}"

  /**
   * Intermediate form of one CMS entry, kept for sorting and weighting before it is mapped to
   * SponsorLogo.Logo.
   */
  private class Logo(
    val text: String?,
    val sortOrder: Int,
    val weight: Float,
    val url: String
  )

  companion object {
    private const val KEY_SPONSOR_LOGOS_RAW = "sponsor_logos_raw"
    private const val KEY_SPONSOR_LOGOS_SORTED = "sponsor_logos_sorted"
    private const val KEY_SPONSOR_LOGO_INDEX = "sponsor_logo_index"
  }
}

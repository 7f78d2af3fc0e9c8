/*
 * Models an info entry in one of two shapes: a plain image with a click link, or a template
 * carrying text, colors, images and button options. Both shapes expose the id and banner settings
 * through the sealed base, so a `when` over InfoEntity can cover both without an else branch. Only
 * the template shape supplies its own sort order.
 */
package com.meldalor.loyalty.api.domain.data

sealed class InfoEntity {
    abstract val id: String
    abstract val switchableBannerSettings: Int
    /**
     * Nullable, unlike switchableBannerSettings, which every entry must supply.
     */
    abstract val switchableBannerMinutes: Int?
    abstract val sortOrder: Double?

    data class Simple(
        override val id: String,
        val imageUrl: String?,
        val imageFileName: String?,
        val clickUrl: String?,
        override val switchableBannerSettings: Int,
        override val switchableBannerMinutes: Int?,
    ) : InfoEntity() {
        // Always null for Simple, so any ordering by sortOrder must place null entries somewhere.
        override val sortOrder: Double? = null
    }

    data class WithTemplate(
        override val id: String,
        val template: Template,
        override val sortOrder: Double?,
        override val switchableBannerSettings: Int,
        override val switchableBannerMinutes: Int?,
    ) : InfoEntity() {
        data class Template(
            val type: Int,
            val title: String?,
            val caption: String?,
            val subtitle: String?,
            val text: String?,
            val buttonText: String?,
            val colorBackground: Int?,
            val colorText: Int?,
            val clickUrl: String?,
            val imageUrl: String?,
            val imageFileName: String?,
            val logoImageUrl: String?,
            val iconImage: String?,
            val regulatorsLogoUrl: String?,
            val isButtonHidden: Boolean,
            val useOnlyBackgroundImage: Boolean,
            val notUseGradient: Boolean,
            val subtitleColor: Int?,
            val buttonTextColor: Int?,
            val buttonBackgroundColor: Int?,
            val buttonBorderColor: Int?,
            val opacity: Double?,
        )
    }
}

/*
 * Turns help-center network DTOs into domain models: settings, a category tree and compact or full
 * posts. Categories arrive as a flat list and are rebuilt into a tree by grouping on parent id.
 * Each category carries a route of aliases from the root. Each post extends its route with an
 * "alias-idN" segment. mapPostsCompactWithCategories needs the tree that mapCategories produces,
 * because it looks up each post's category route in that tree.
 */
package com.meldalor.feature.helpcenter.commons.domain.repository

import com.meldalor.feature.helpcenter.commons.network.dto.HelpCenterCategoryDTO
import com.meldalor.feature.helpcenter.commons.network.dto.HelpCenterPostDTO
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSettingsDataResponse
import com.meldalor.helpcenter.api.domain.model.HelpCenterCategory
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostCompact
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostCompact.Article
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostCompact.Term
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostFragment
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostFull
import com.meldalor.helpcenter.api.domain.model.HelpCenterSettings
import com.meldalor.helpcenter.api.domain.model.HelpCenterSortType

object HelpCenterRepositoryUtil {
    fun mapSettings(response: HelpCenterSettingsDataResponse): HelpCenterSettings {
        val relatedPosts = response.relatedPosts
        return HelpCenterSettings(
            showFeedback = response.isShowFeedback,
            showViewPostsCount = response.isShowViewPostsCount,
            postsSortType = when (response.postsSortOrder) {
                // Only sort order 1 selects POPULARITY; every other value falls back to DEFAULT.
                1 -> HelpCenterSortType.POPULARITY
                else -> HelpCenterSortType.DEFAULT
            },
            showRelatedPosts = relatedPosts?.isShowRelatedPosts ?: false,
            relatedPostsCaption = relatedPosts?.caption,
            relatedMaxCount = relatedPosts?.maxCount ?: 3,
            alphabet = response.dictionary,
        )
    }

    fun mapCategories(items: List<HelpCenterCategoryDTO>): List<HelpCenterCategory> {
        // Top-level categories are grouped under the null key, since their parent is null.
        val categoriesByParent = mutableMapOf<String?, MutableList<HelpCenterCategoryDTO>>()
        items.forEach { category ->
            categoriesByParent.getOrPut(category.parent) { mutableListOf() }.add(category)
        }

        // Starting from the null key yields the roots. A category whose parent id matches no
        // category is never reached and is left out of the result.
        return extractChildren(null, categoriesByParent, emptyList())
    }

    private fun extractChildren(
        parentCategory: HelpCenterCategoryDTO?,
        categoriesByParent: Map<String?, List<HelpCenterCategoryDTO>>,
        routeFromRoot: List<String>,
    ): List<HelpCenterCategory> {
        // The map lookup returns null when a category has no children, and that becomes an empty
        // list.
        return categoriesByParent[parentCategory?.id]?.map { category ->
            val categoryRouteFromRoot = routeFromRoot + listOfNotNull(category.alias)
            HelpCenterCategory(
                id = category.id,
                alias = category.alias,
                routeFromRoot = categoryRouteFromRoot,
                children = extractChildren(
                    parentCategory = category,
                    categoriesByParent = categoriesByParent,
                    routeFromRoot = categoryRouteFromRoot
                ),
                caption = category.caption,
                description = category.description,
                sortOrder = category.sortOrder,
            )
        } ?: emptyList()
    }

    fun mapPostsCompactWithCategories(
        items: List<HelpCenterPostDTO>,
        categories: List<HelpCenterCategory>,
    ): List<HelpCenterPostCompact> {
        // Flattening is needed because a post may belong to a category at any depth. The lookup
        // below is a linear scan for each post.
        val allCategories = flattenCategoriesAndTheirChildren(categories)
        return items.flatMap { item ->
            val category = allCategories.find { it.id == item.category }
            // Posts whose category is not in the tree are dropped.
            if (category == null) {
                emptyList()
            } else {
                // Going through the shared mapper means the published/hidden filter and the kind
                // dispatch apply here too.
                mapPostsCompactWithRouteFromRoot(listOf(item), routeFromRoot = category.routeFromRoot)
            }
        }
    }

    private fun flattenCategoriesAndTheirChildren(categories: List<HelpCenterCategory>): List<HelpCenterCategory> {
        // Pre-order: each parent comes before its descendants. The isNotEmpty check only saves a
        // call, because an empty children list would add nothing anyway.
        return categories.flatMap { category ->
            if (category.children.isNotEmpty()) listOf(category) + flattenCategoriesAndTheirChildren(category.children)
            else listOf(category)
        }
    }

    fun mapPostsCompactWithRouteFromRoot(
        items: List<HelpCenterPostDTO>,
        routeFromRoot: List<String>,
    ): List<HelpCenterPostCompact> {
        // Unpublished posts, posts hidden from the menu and posts of any kind other than "article"
        // or "dictionary" are dropped. The route segment for alias "faq" and id 42 is "faq-id42".
        return items.filter { it.isPublished && !it.hideInMenu }.mapNotNull { item ->
            when (item.kind) {
                "article" -> {
                    Article(
                        id = item.id,
                        viewCount = item.viewCount,
                        routeFromRoot = routeFromRoot + "${item.alias}-id${item.id}",
                        caption = item.caption,
                        sortOrder = item.sortOrder,
                        fragments = extractFragments(item),
                    )
                }

                "dictionary" -> Term(
                    id = item.id,
                    viewCount = item.viewCount,
                    routeFromRoot = routeFromRoot + "${item.alias}-id${item.id}",
                    term = item.caption,
                    definition = item.shortName!!,
                    fragments = extractFragments(item),
                )

                else -> null
            }
        }
    }

    /**
     * Матчит фрагменты из найденных постов
     * и настоящими промежутками совпадений в тексте для подсветки
     */
    private fun extractFragments(post: HelpCenterPostDTO): List<HelpCenterPostFragment>? {
        // A null foundFragments gives null, not an empty list. Found fragments with null text are
        // skipped.
        return post.foundFragments?.mapNotNull { foundFragment ->
            val fragment = foundFragment.fragment
                ?: return@mapNotNull null

            HelpCenterPostFragment(
                field = foundFragment.field,
                fragment = fragment,
                highlightRanges = foundFragment.markers
                    .mapNotNull {
                        // A marker missing either bound is dropped. The rest become (start, end)
                        // pairs exactly as received, with no clamping to the fragment length.
                        val markerStart = it.markerStart
                        val markerEnd = it.markerEnd
                        if (markerStart == null || markerEnd == null) null
                        else markerStart to markerEnd
                    },
            )
        }
    }

    fun mapPostsFull(
        items: List<HelpCenterPostDTO>,
        routeFromRoot: List<String>,
    ): List<HelpCenterPostFull> {
        // Unlike the compact mapper, nothing is filtered here. requireNotNull throws
        // IllegalArgumentException for any post without visualEditorData, which fails the whole
        // list.
        return items.map { item ->
            HelpCenterPostFull(
                id = item.id,
                caption = item.caption,
                hideInMenu = item.hideInMenu,
                shortName = item.shortName,
                visualEditorData = requireNotNull(item.visualEditorData),
                sortOrder = item.sortOrder,
                routeFromRoot = routeFromRoot + "${item.alias}-id${item.id}",
            )
        }
    }
}

/*
 * Drives the help center screen by turning the payload route, settings, categories and compact
 * posts into a stream of view states pushed into viewState. In init, settings and categories are
 * combined, the top-level compact posts are fetched, and the overloaded createState functions
 * decide between a loading or error state, the top-level category list, a subcategory page or a
 * single article. Opening an article stores an ArticleHelper in articleHelper, which later review,
 * rating and scroll-position calls use. putState and popState keep a saved view-state array for
 * one read, and a locale change clears the cache.
 */
package com.meldalor.feature.helpcenter.impl.viewmodel

import android.os.Parcelable
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.welmedor.rtparser.base.api.data.RTEntity
import com.meldalor.android.extension.map
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.feature.helpcenter.commons.ui.ArticleHelper
import com.meldalor.feature.helpcenter.commons.ui.IArticleHelper
import com.meldalor.feature.helpcenter.commons.ui.viewstates.HelpCenterViewState
import com.meldalor.feature.helpcenter.impl.R
import com.meldalor.feature.helpcenter.impl.viewmodel.util.HelpCenterVMUtil.createSubcategoryState
import com.meldalor.feature.helpcenter.impl.viewmodel.util.HelpCenterVMUtil.createTopLevelCategoriesState
import com.meldalor.feature.helpcenter.impl.viewmodel.util.HelpCenterVMUtil.mapContentNotFound
import com.meldalor.feature.helpcenter.impl.viewmodel.util.HelpCenterVMUtil.mapError
import com.meldalor.feature.helpcenter.impl.viewmodel.util.HelpCenterVMUtil.mapFailure
import com.meldalor.feature.helpcenter.impl.viewmodel.util.HelpCenterVMUtil.mapLoading
import com.meldalor.feature.helpcenter.impl.viewmodel.util.ResourceUtil
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.helpcenter.api.domain.cache.IHelpCenterCache
import com.meldalor.helpcenter.api.domain.model.HelpCenterCategory
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostCompact
import com.meldalor.helpcenter.api.domain.model.HelpCenterSettings
import com.meldalor.helpcenter.api.domain.repository.IHelpCenterRepository
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import io.reactivex.Observable
import io.reactivex.Observable.concat
import io.reactivex.Observable.just
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException

/**
 * Footer members come from footerVMDelegate through Kotlin delegation, and the other data sources
 * (rxSettings, rxCategories, cache, repository) come from the base class.
 */
internal class HelpCenterViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    repository: IHelpCenterRepository,
    cache: IHelpCenterCache,
    localeManager: ILocaleManager,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val footerVMDelegate: IFooterVMDelegate
) : BaseHelpCenterViewModel(repository, cache, localeManager, scopesProvider, schedulersProvider),
    IHelpCenterViewModel, IFooterVMDelegate by footerVMDelegate{

    /**
     * Held only between putState and the next popState call.
     */
    private var state: SparseArray<Parcelable>? = null

    /**
     * Construction fails with UninitializedPropertyAccessException when the saved state has no
     * value under "payload", so every later use of payload can assume it is present.
     */
    private val payload = savedStateHandle.get<HelpCenterPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${HelpCenterPayload::class.java.canonicalName} missing")

    override val viewState = MutableLiveData<HelpCenterViewState>()

    /**
     * Follows viewState, so the toolbar title changes on every emitted view state.
     */
    override val toolbarTitle: LiveData<IStringVO> = viewState.map { it.toolbarTitle }

    /**
     * Replaced each time the article branch of createState builds a helper, and null until an
     * article has been shown.
     */
    var articleHelper: ArticleHelper? = null

    /**
     * When set, this takes priority over the route's first component in choosing the highlighted
     * root category. It is read only when a top-level state is rebuilt.
     */
    private var selectedRootCategoryAlias: String? = null

    init {
        // Passes the payload's screen name to setScreen.
        setScreen(payload.screenName)

        // distinctUntilChanged stops a repeated emission of the same locale from clearing the
        // cache again, and the subscription ends with the onClear disposables.
        localeManager.rxLocale
            .distinctUntilChanged()
            .subscribe { clearCache() }
            .addTo(scopesProvider.onClearDisposables)

        // combineLatest emits once both streams have a value and again on every later change.
        // switchMap then drops any top-level post fetch still running for older inputs.
        // Resource.Loading is emitted before the fetch so the screen shows loading while posts
        // arrive. The Triple keeps the original resources so createState can tell which source
        // failed.
        Observables.combineLatest(rxSettings, rxCategories)
            .switchMap { (settings: Resource<HelpCenterSettings>, categories: Resource<List<HelpCenterCategory>>) ->

                ResourceUtil
                    .combineResources(settings, categories) { _, categories: List<HelpCenterCategory> ->
                        concat(
                            just(Resource.Loading()),
                            fetchTopLevelCompactPosts(categories).map { it.wrapIntoResource() }
                        )
                    }
                    .map { topLevelCompactPosts: Resource<Map<String, Resource<List<HelpCenterPostCompact>>>> ->
                        Triple(settings, categories, topLevelCompactPosts)
                    }
            }
            .observeOn(schedulersProvider.computationScheduler)
            .switchMap { (settingsRes, categoriesRes, topLevelCompactPostsRes) ->
                createState(settingsRes, categoriesRes, topLevelCompactPostsRes, payload.targetRoute, payload.targetAnchorId)
            }
            .subscribeTo(viewState)
    }

    /**
     * Overwrites any earlier array that was never popped.
     */
    override fun putState(state: SparseArray<Parcelable>) {
        this.state = state
    }

    /**
     * Returns the stored array and clears it, so a second call returns null until putState runs
     * again.
     */
    override fun popState(): SparseArray<Parcelable>? {
        return state.also { state = null }
    }

    /**
     * The checks run in a fixed order. All three resources being Success comes first, any Loading
     * comes second, and then settings problems come before category problems, with Error checked
     * before Failure. For example, settings Success, categories Loading and posts Success gives
     * the loading state. If settings and categories succeed while the posts resource is Error or
     * Failure, no branch matches and the else branch throws.
     */
    private fun createState(
        settingsRes: Resource<HelpCenterSettings>,
        categoriesRes: Resource<List<HelpCenterCategory>>,
        topLevelCompactPostsRes: Resource<Map<String, Resource<List<HelpCenterPostCompact>>>>,
        targetRoute: List<String>?,
        targetAnchorId: String?
    ): Observable<out HelpCenterViewState> {
        return when {
            settingsRes is Resource.Success && categoriesRes is Resource.Success && topLevelCompactPostsRes is Resource.Success -> {
                createState(
                    settings = settingsRes.data,
                    categories = categoriesRes.data,
                    topLevelCompactPosts = topLevelCompactPostsRes.data,
                    targetRoute = targetRoute,
                    targetAnchorId = targetAnchorId
                )
            }
            settingsRes is Resource.Loading || categoriesRes is Resource.Loading || topLevelCompactPostsRes is Resource.Loading -> {
                just(mapLoading(payload.toolbarTitleHint))
            }
            settingsRes is Resource.Error -> {
                just(mapError(settingsRes, payload.toolbarTitleHint))
            }
            categoriesRes is Resource.Error -> {
                just(mapError(categoriesRes, payload.toolbarTitleHint))
            }
            settingsRes is Resource.Failure -> {
                just(mapFailure(settingsRes, payload.toolbarTitleHint))
            }
            categoriesRes is Resource.Failure -> {
                just(mapFailure(categoriesRes, payload.toolbarTitleHint))
            }
            else -> {
                throw IllegalArgumentException("Unsupported state: settings is ${settingsRes::class.java.canonicalName}, categories is ${categoriesRes::class.java.canonicalName}, topLevelCompactPosts is ${topLevelCompactPostsRes::class.java.canonicalName}")
            }
        }
    }

    /**
     * Chooses what to show from the route. A null, empty or one-part route gives the top-level
     * list or an article by id. A longer route is walked down the category tree, and its last part
     * may name an article instead of a category.
     */
    private fun createState(
        settings: HelpCenterSettings,
        categories: List<HelpCenterCategory>,
        topLevelCompactPosts: Map<String, Resource<List<HelpCenterPostCompact>>>,
        targetRoute: List<String>?,
        targetAnchorId: String?
    ): Observable<out HelpCenterViewState> {
        // Case 1: no route or a single-component route (top-level category or article by id)
        return if (targetRoute.isNullOrEmpty() || targetRoute.size == 1) {
            // The single route component is used as the post id. With a null or empty route, the
            // id is the empty string and the route is an empty list.
            if (payload.shouldOpenArticleById) {
                createState(
                    targetPostId = targetRoute?.firstOrNull().orEmpty(),
                    targetPostRouteFromRoot = targetRoute.orEmpty(),
                    targetAnchorId = targetAnchorId,
                    settings = settings
                )
            } else {
                // A new top-level state is built for each footer state. selectedRootCategoryAlias
                // wins over the route's first component.
                rxFooterState.map { footerState ->
                    createTopLevelCategoriesState(
                        settings = settings,
                        categoryTree = categories,
                        targetRootCategoryAlias = selectedRootCategoryAlias ?: targetRoute?.firstOrNull(),
                        compactPosts = topLevelCompactPosts,
                        showRateDialog = false,
                        showRateAppDialog = false,
                        footerState = footerState
                    )
                }
            }
        }
        // Case 2: open subcategory or another top-level category
        else {
            // The first route part must match a top-level category alias, otherwise
            // content-not-found is returned at once.
            var targetCategory: HelpCenterCategory? = categories.find { it.alias == targetRoute.first() }
                ?: return just(mapContentNotFound(payload.toolbarTitleHint))
            // Deepest category on the route whose child lookup failed
            var categoryWithPosts: HelpCenterCategory? = null

            // Case 2.1: walk the route down the category tree
            targetRoute.subList(1, targetRoute.size).forEach { subcategoryAlias ->
                val parentCategory = targetCategory
                // Once a lookup fails, targetCategory becomes null and parentCategory stays null
                // for the rest of the loop. categoryWithPosts therefore keeps the deepest category
                // that was found. For the route ["a", "b", "pay-id42"], "a" and "b" match and
                // "pay-id42" is not a child of "b", so categoryWithPosts is "b" and targetCategory
                // is null. When every part matches, categoryWithPosts stays null and the matched
                // category itself is shown.
                val childCategory = parentCategory?.children?.find { it.alias == subcategoryAlias }
                if (parentCategory != null && childCategory == null) {
                    categoryWithPosts = parentCategory
                }
                targetCategory = childCategory
            }

            // Case 2.2: the rest of the route may point to an article, not to a category
            if (categoryWithPosts != null) {
                // The regex matches a last component ending in "-id" plus word characters, and
                // group 1 is the id, so "pay-id42" gives "42". A match always has two groups, the
                // whole text and the id. If the last component does not match, a post is found
                // only when its routeFromRoot equals the whole route.
                return fetchCompactPosts(categoryWithPosts!!)
                    .flatMapObservable { compactPostsRes ->
                        val postIdRegex = Regex("^.*-id(\\w+)$")
                        // When the posts resource carries no data, no post matches and the
                        // not-found branch runs.
                        val targetPostCompact = compactPostsRes.dataOrNull
                            ?.find { compactPost ->
                                targetRoute.lastOrNull()?.let { lastPathComponent ->
                                    val groups = postIdRegex.find(lastPathComponent)?.groups
                                    if (groups != null && groups.size == 2) {
                                        compactPost.id == groups[1]?.value
                                    } else {
                                        compactPost.routeFromRoot == targetRoute
                                    }
                                } ?: (compactPost.routeFromRoot == targetRoute)
                            }

                        // Case 1: matched article found
                        if (targetPostCompact != null) {
                            // The article opens with the id of the matched post and the containing
                            // category's route.
                            createState(
                                targetPostId = targetPostCompact.id,
                                targetPostRouteFromRoot = categoryWithPosts!!.routeFromRoot,
                                targetAnchorId = targetAnchorId,
                                settings = settings
                            )
                        }
                        // Case 2: matched article not found
                        else {
                            // Even if the post is not in the category's list, an id taken from the
                            // last component is still tried with the whole route. For example,
                            // "faq-idX1" is fetched by id "X1". Without such an id,
                            // content-not-found is shown.
                            targetRoute.lastOrNull()?.let { lastPathComponent ->
                                postIdRegex.find(lastPathComponent)
                                    ?.groups
                                    ?.takeIf { it.size == 2 }
                                    ?.let { groups ->
                                        createState(groups[1]!!.value, targetRoute, targetAnchorId, settings)
                                    }
                            } ?: just(mapContentNotFound(payload.toolbarTitleHint))
                        }
                    }
            }

            // Case 2.3: find category using provided route
            return targetCategory?.let { category ->
                createState(
                    targetCategory = category,
                    settings = settings
                )
            } ?: just(mapContentNotFound(payload.toolbarTitleHint))
        }
    }

    /**
     * Only a leaf category, one with no children, loads posts. Cached posts are used when present,
     * and otherwise they are fetched. A category with children is shown with an empty post list.
     */
    private fun createState(
        targetCategory: HelpCenterCategory,
        settings: HelpCenterSettings
    ): Observable<HelpCenterViewState> {

        // The cache is written after a successful fetch and only when the result carries data, so
        // later visits to the same category skip the repository call.
        return targetCategory
            .takeIf { it.children.isEmpty() }
            ?.let { category ->
                cache.compactPostsByCategoryId[category.id]
                    ?.let { compactPosts ->
                        rxFooterState.map { footerState ->
                            createSubcategoryState(
                                category = targetCategory,
                                settings = settings,
                                compactPosts = compactPosts,
                                showRateDialog = false,
                                showRateAppDialog = false,
                            footerState = footerState
                            )
                        }
                    }
                    ?: repository
                        .getCompactPostsByCategory(category.id, category.routeFromRoot)
                        .doAfterSuccess { compactPosts ->
                            compactPosts.dataOrNull?.let { cache.writeCompactPostsByCategoryId(category.id, it) }
                        }
                        .flatMapObservable { compactPostsRes ->
                            rxFooterState.map { footerState ->
                                when (compactPostsRes) {
                            is Resource.Success -> createSubcategoryState(
                                category = targetCategory,
                                settings = settings,
                                compactPosts = compactPostsRes.data,
                                showRateDialog = false,
                                showRateAppDialog = false,
                                footerState = footerState
                            )
                            is Resource.Loading -> mapLoading(payload.toolbarTitleHint)
                            is Resource.Error -> mapError(compactPostsRes, payload.toolbarTitleHint)
                            is Resource.Failure -> mapFailure(compactPostsRes, payload.toolbarTitleHint)
                        }

                            }

                        }
            } ?: rxFooterState.map { footerState ->
            createSubcategoryState(targetCategory, settings, emptyList(), false, false, footerState)
        }
    }

    /**
     * Loads the full post, checks whether feedback exists for it, and then shows it through a new
     * ArticleHelper for each footer state.
     */
    private fun createState(
        targetPostId: String,
        targetPostRouteFromRoot: List<String>,
        targetAnchorId: String?,
        settings: HelpCenterSettings
    ): Observable<HelpCenterViewState> {
        return repository
            .getFullPostsByIDs(targetPostId, targetPostRouteFromRoot)
            .flatMapObservable { fullPostRes ->
                when (fullPostRes) {
                    is Resource.Success -> {
                        // Only the first returned post is shown.
                        val fullPost = fullPostRes.data.first()
                        // When instanceOrNull gives null for the feedback check, true is used.
                        // Each helper built replaces articleHelper, so later review, rating and
                        // scroll calls act on the newest one.
                        repository
                            .feedbackExists(fullPost.id)
                            .flatMapObservable { feedbackExistsRes ->
                                rxFooterState.flatMap { footerState ->
                                    ArticleHelper
                                        .fromFullPost(
                                            fullPost = fullPost,
                                            feedbackExists = feedbackExistsRes.instanceOrNull ?: true,
                                            settings = settings,
                                            targetAnchorId = targetAnchorId,
                                            footerState = footerState
                                        )
                                        .also { articleHelper ->
                                            this.articleHelper = articleHelper
                                        }
                                        .rxViewState
                                }
                            }
                    }
					is Resource.Loading -> {
						// The post title is not known yet, so the loading, error and failure
						// states use the generic article title string.
						just(mapLoading(IStringVO.Resource(R.string.help_center_article_title)))
					}
					is Resource.Error -> {
						 just(mapError(fullPostRes, IStringVO.Resource(R.string.help_center_article_title)))
					}
					is Resource.Failure -> {
						just(mapFailure(fullPostRes, IStringVO.Resource(R.string.help_center_article_title)))
					}
                }
            }
    }

    /**
     * Only stored, and it takes effect the next time a top-level state is created.
     */
    override fun notifyOnRootCategorySelected(alias: String) {
        selectedRootCategoryAlias = alias
    }

    /**
     * Does nothing when no article helper exists.
     */
    override fun notifyOnReviewSent() {
        articleHelper?.notifyOnReviewSent()
    }

    /**
     * Returns null while settings have no data. The footer falls back to FooterState.Disabled. The
     * helper is returned to the caller and is not stored in articleHelper.
     */
    override fun createArticleHelper(content: List<RTEntity>): IArticleHelper? {
        val settings = rxSettings.value?.dataOrNull ?: return null
		val footerState = footerState.value ?: FooterState.Disabled

        return ArticleHelper.fromSimpleContent(
            content = content,
            settings = settings,
			footerState = footerState
        )
    }

    /**
     * The rating call runs on the io scheduler, its result is ignored, and it is disposed with the
     * onClear disposables.
     */
    override fun rateArticle(articleHelper: IArticleHelper, isUseful: Boolean) {
        articleHelper.rateArticle(repository, isUseful)
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Gives null when no article has been opened or when the helper returns null.
     */
    override fun getScrollPositionByAnchorId(anchorId: String): Int? = articleHelper?.getScrollPositionByAnchorId(anchorId)
}

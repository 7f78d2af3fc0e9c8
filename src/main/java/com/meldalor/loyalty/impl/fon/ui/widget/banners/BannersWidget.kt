/*
 * Hosts a ViewPager2 of banners and drives it from BannersState. acceptBannersState submits the
 * list to BannerAdapter, switches the adapter between cyclic and plain paging, and recenters the
 * pager once when the list changes between having and not having LoyaltyEntityVO.Banner items.
 * When auto-scroll is enabled, a main-thread Handler advances one page per interval; handleLoop,
 * touch events and detaching start or stop it, and isLooping keeps startLoop from posting twice.
 * init must be called before acceptBannersState, because it is the only place adapter is created.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.solrerix.ui.core.common.ext.dip
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO
import com.meldalor.loyalty.commons.ui.vo.BannersState
import com.meldalor.loyalty.commons.ui.widget.banners.BannersUtils
import com.meldalor.loyalty.commons.ui.widget.banners.IBannersViewPager
import com.meldalor.loyalty.impl.fon.R

internal class BannersWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IBannersViewPager {

    private val bannersViewPager: ViewPager2
    private lateinit var adapter: BannerAdapter
    private var isLooping = false

    /**
     * Set once the pager has been moved to the cyclic start for a list containing Banner items;
     * the next flag does the same for lists without them. Setting one clears the other, so each
     * switch of list kind recenters exactly once.
     */
    @Volatile
    private var positionWithLoyaltyWasCentered = false

    @Volatile
    private var positionWithoutLoyaltyWasCentered = false

    private var onBannerClickedCallback: ((id: String, type: Int, action: String, url: String?) -> Unit)? =
        null
    private var onBannerCloseClickedCallback: ((id: String) -> Unit)? = null

    /**
     * Default interval in milliseconds; an Enabled state replaces it with its showTimeMillis.
     */
    private var scrollingInterval = 3000L

    private var appMetaInfo: IAppMetaInfo? = null

    private var currentAutoScrollState: BannersState.BannersAutoScrollState =
        BannersState.BannersAutoScrollState.Disabled

    init {
        LayoutInflater.from(context).inflate(R.layout.v_banners, this, true)
        bannersViewPager = findViewById(R.id.banners_view_pager)

        // The first child of ViewPager2 is its internal RecyclerView. 16dp side padding with
        // clipToPadding off lets neighbouring pages show at the edges, and the decorator adds 12dp
        // between pages.
        val recyclerView = bannersViewPager.getChildAt(0) as RecyclerView
        recyclerView.setPadding(recyclerView.dip(16), 0, recyclerView.dip(16), 0)
        val decorator = EpoxyItemSpacingDecorator()
        decorator.setPxBetweenItems(recyclerView.dip(12))
        recyclerView.addItemDecoration(decorator)
        recyclerView.clipToPadding = false
        recyclerView.clipChildren = false
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun init(
        onBannerClickedCallback: (id: String, type: Int, action: String, url: String?) -> Unit,
        onBannerCloseClickedCallback: (id: String) -> Unit,
    ) {
        this.onBannerClickedCallback = onBannerClickedCallback
        this.onBannerCloseClickedCallback = onBannerCloseClickedCallback
        // appMetaInfo may still be null here; setAppMetaInfo later pushes the value into the
        // adapter.
        adapter = BannerAdapter(onBannerClickedCallback, onBannerCloseClickedCallback, appMetaInfo)
        // Saved scroll position is only restored once the adapter has items.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        bannersViewPager.adapter = adapter
    }

    fun setAppMetaInfo(appMetaInfo: IAppMetaInfo) {
        this.appMetaInfo = appMetaInfo
        if (::adapter.isInitialized) {
            adapter.appMetaInfo = appMetaInfo
            // A rebind is only needed when items are already on screen.
            if (adapter.currentList.isNotEmpty()){
                adapter.notifyDataSetChanged()
            }
        }
    }

    private val loopingHandler = Handler(Looper.getMainLooper())
    private val loopingRunnable: Runnable = Runnable { handleScroll() }

    override fun acceptBannersState(bannersState: BannersState){
        currentAutoScrollState = bannersState.autoScrollState
        val autoScrollState = bannersState.autoScrollState
        val banners = bannersState.banners

        when(autoScrollState) {
            is BannersState.BannersAutoScrollState.Enabled -> {
                scrollingInterval = autoScrollState.showTimeMillis

                // This branch handles lists without Banner items and updates while banners are
                // already shown. An empty list is ignored, so the previous items stay. The else
                // branch handles the switch to a list that contains banners.
                if (banners.none { it is LoyaltyEntityVO.Banner } || adapter.currentList.any { it is LoyaltyEntityVO.Banner }) {
                    if (banners.isNotEmpty()) {
                        // The commit callback runs after the diff is applied, so currentList.size
                        // is the new size. post defers the jump until the pager has laid out the
                        // new items.
                        adapter.submitList(banners) {
                            adapter.isCyclic = true
                            if (!positionWithoutLoyaltyWasCentered) {
                                bannersViewPager.post {
                                    bannersViewPager.setCurrentItem(
                                        BannersUtils.getCyclicInitialPosition(
                                            adapter.currentList.size
                                        ), false
                                    )
                                }
                                positionWithoutLoyaltyWasCentered = true
                                positionWithLoyaltyWasCentered = false
                            }
                        }
                    }
                } else {
                    adapter.submitList(banners) {
                        adapter.isCyclic = true
                        if (!positionWithLoyaltyWasCentered) {
                            bannersViewPager.post {
                                bannersViewPager.setCurrentItem(
                                    BannersUtils.getCyclicInitialPosition(
                                        adapter.currentList.size
                                    ), false
                                )
                            }
                            positionWithLoyaltyWasCentered = true
                            positionWithoutLoyaltyWasCentered = false
                        }
                    }
                }
            }
            is BannersState.BannersAutoScrollState.Disabled -> {
                // A single banner cannot loop, so cyclic mode is dropped and the pager returns to
                // page 0. Both flags are cleared so that a later Enabled state recenters.
                if (banners.size == 1) {
                    if (adapter.isCyclic) {
                        positionWithLoyaltyWasCentered = false
                        positionWithoutLoyaltyWasCentered = false
                        bannersViewPager.setCurrentItem(0, false)
                        adapter.isCyclic = false
                    }
                }

                if (banners.none { it is LoyaltyEntityVO.Banner } || adapter.currentList.any { it is LoyaltyEntityVO.Banner }) {
                    if (banners.isNotEmpty()) {
                        adapter.submitList(banners)
                    }
                } else {
                    // When banners first appear, the pager is reset to page 0 after the new list
                    // is committed.
                    adapter.submitList(banners) {
                        bannersViewPager.post {
                            bannersViewPager.setCurrentItem(0, false)
                        }
                    }
                }
            }
        }
    }

    override fun handleLoop(isVisible: Boolean) {
        // The loop runs only while the view is visible and auto-scroll is Enabled; every other
        // case stops it.
        if (isVisible && currentAutoScrollState is BannersState.BannersAutoScrollState.Enabled) startLoop() else stopLoop()
    }

    /**
     * Unlike stopLoop, this clears the callbacks and the flag even when isLooping is already
     * false.
     */
    override fun removeScrollingCallbacks() {
        loopingHandler.removeCallbacks(loopingRunnable)
        isLooping = false
    }

    private fun startLoop() {
        if (!isLooping && canLoop()) {
            // The first advance happens after one full interval, not immediately.
            loopingHandler.postDelayed(loopingRunnable, scrollingInterval)
            isLooping = true
        }
    }

    private fun stopLoop() {
        if (isLooping) {
            loopingHandler.removeCallbacks(loopingRunnable)
            isLooping = false
        }
    }

    private fun handleScroll() {
        if (canLoop()) {
            // Advances one page with animation and reschedules itself, producing one step per
            // scrollingInterval while canLoop holds.
            bannersViewPager.setCurrentItem(bannersViewPager.currentItem + 1, true)
            loopingHandler.postDelayed(loopingRunnable, scrollingInterval)
        }
    }

    /**
     * The adapter must exist and hold at least two items; with one banner, for example, the loop
     * never starts.
     */
    private fun canLoop() = ::adapter.isInitialized && adapter.currentList.size > 1

    /**
     * Down and move events pause auto-scroll, and up, cancel or outside events resume it only when
     * Enabled. The event is always passed to super, so swiping still works.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                stopLoop()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                if (currentAutoScrollState is BannersState.BannersAutoScrollState.Enabled) startLoop()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        // Stopping first keeps a pending runnable from scrolling the pager after it leaves the
        // window.
        stopLoop()
        super.onDetachedFromWindow()
    }
}

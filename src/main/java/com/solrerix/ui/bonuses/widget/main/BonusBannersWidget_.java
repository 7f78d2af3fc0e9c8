/*
 * Holds the attributes of one bonus-banners row in an Epoxy list and applies them to a
 * BonusBannersWidget view that it builds in code. The setters record required attributes in a bit
 * set and call onMutation, and addTo refuses the model unless both viewObject and appMetaInfo were
 * set. Binding pushes values to the view, either all of them or only those that differ from a
 * previous model of this class. Listeners registered through onBind, onUnbind and the visibility
 * methods are called from the matching callbacks. equals and hashCode compare the view object by
 * value but the other attributes and all listeners only by whether they are null, and Epoxy's
 * diffing relies on those methods.
 */
package com.solrerix.ui.bonuses.widget.main;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.api.appinfo.IAppMetaInfo;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Epoxy model for {@link BonusBannersWidget}.
 */
public class BonusBannersWidget_ extends EpoxyModel<BonusBannersWidget> implements GeneratedModel<BonusBannersWidget>, BonusBannersWidgetBuilder {
    /**
     * Optional callbacks set by the builder methods of the same name; each stays null until set
     * and reset clears it, and every call site checks for null before invoking it.
     */
    private OnModelBoundListener<BonusBannersWidget_, BonusBannersWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<BonusBannersWidget_, BonusBannersWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<BonusBannersWidget_, BonusBannersWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<BonusBannersWidget_, BonusBannersWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    // bit 0: viewObject, bit 1: appMetaInfo
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);
    /**
     * Required attribute; it is null only before viewObject(...) is called or after reset, because
     * that setter rejects null.
     */
    private BonusBannersVO viewObject_BonusBannersVO = null;
    private IAppMetaInfo appMetaInfo_IAppMetaInfo = null;
    /**
     * Optional; it may stay null, and setting it never marks a bit in the assigned-attributes set.
     */
    private Function2<? super String, ? super String, Unit> onBonusBannerClickListener_Function2 = null;

    /**
     * Runs the base add and debug validation first, then checks the required bits, bit 1 before
     * bit 0, so a model missing both attributes reports appMetaInfo.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);

        if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
            throw new IllegalStateException("A value is required for setAppMetaInfo");
        }

        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    @Override
    public BonusBannersWidget buildView(ViewGroup parent) {
        // The view is built in code rather than inflated, full width and wrapping its content
        // height.
        BonusBannersWidget v = new BonusBannersWidget(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The row takes every span of a grid, for example all 3 spans when totalSpanCount is 3.
        return totalSpanCount;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final BonusBannersWidget object, final int position) {
        // Fails if a setter ran on this model after it was added to the controller.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(BonusBannersWidget object) {
        super.bind(object);
        // Full bind that pushes every attribute, including a null click listener, in a fixed order
        // with appMetaInfo before the view object.
        object.setAppMetaInfo(appMetaInfo_IAppMetaInfo);
        object.setViewObject(viewObject_BonusBannersVO);
        object.setOnBonusBannerClickListener(onBonusBannerClickListener_Function2);
    }

    @Override
    public void bind(BonusBannersWidget object, EpoxyModel previousModel) {
        // Without a previous model of this class there is nothing to compare, so it falls back to
        // the full bind.
        if (!(previousModel instanceof BonusBannersWidget_)) {
            bind(object);
            return;
        }
        BonusBannersWidget_ that = (BonusBannersWidget_) previousModel;
        super.bind(object);
        // appMetaInfo is compared only by nullness, so replacing one non-null instance with a
        // different non-null instance does not reach the view here.
        if ((appMetaInfo_IAppMetaInfo == null) != (that.appMetaInfo_IAppMetaInfo == null)) {
            object.setAppMetaInfo(appMetaInfo_IAppMetaInfo);
        }
        // The view object is compared with equals, so an equal but distinct BonusBannersVO causes
        // no call to setViewObject.
        if (viewObject_BonusBannersVO != null ? !viewObject_BonusBannersVO.equals(that.viewObject_BonusBannersVO) : that.viewObject_BonusBannersVO != null) {
            object.setViewObject(viewObject_BonusBannersVO);
        }
        // As with appMetaInfo, a new non-null listener replacing an old non-null one is not pushed
        // by this partial bind.
        if ((onBonusBannerClickListener_Function2 == null) != (that.onBonusBannerClickListener_Function2 == null)) {
            object.setOnBonusBannerClickListener(onBonusBannerClickListener_Function2);
        }
    }

    @Override
    public void handlePostBind(final BonusBannersWidget object, int position) {
        // The bound listener runs after bind, and the check that follows catches any attribute it
        // changed on this model.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public BonusBannersWidget_ onBind(OnModelBoundListener<BonusBannersWidget_, BonusBannersWidget> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(BonusBannersWidget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // Clears the click listener on the view, so the view no longer calls this model's listener
        // after it is unbound.
        object.setOnBonusBannerClickListener(null);
    }

    @Override
    public BonusBannersWidget_ onUnbind(OnModelUnboundListener<BonusBannersWidget_, BonusBannersWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, BonusBannersWidget object) {
        // The user listener runs before the base class handles the visibility state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public BonusBannersWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<BonusBannersWidget_, BonusBannersWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, BonusBannersWidget object) {
        // The user listener receives the same percentages and pixel sizes before the base class
        // handles them.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public BonusBannersWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<BonusBannersWidget_, BonusBannersWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public BonusBannersWidget_ viewObject(BonusBannersVO viewObject) {
        // Null is rejected before the bit is set, so a failed call leaves the model's state
        // unchanged.
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        // onMutation is called before the field changes.
        onMutation();
        this.viewObject_BonusBannersVO = viewObject;
        return this;
    }

    public BonusBannersVO viewObject() {
        return viewObject_BonusBannersVO;
    }

    @Override
    public BonusBannersWidget_ appMetaInfo(IAppMetaInfo appMetaInfo) {
        // Same rule as viewObject, but this sets bit 1 of the assigned-attributes set.
        if (appMetaInfo == null) {
            throw new IllegalArgumentException("appMetaInfo cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(1);
        onMutation();
        this.appMetaInfo_IAppMetaInfo = appMetaInfo;
        return this;
    }

    public IAppMetaInfo appMetaInfo() {
        return appMetaInfo_IAppMetaInfo;
    }

    @Override
    public BonusBannersWidget_ onBonusBannerClickListener(Function2<? super String, ? super String, Unit> onBonusBannerClickListener) {
        // Unlike the required setters, null is accepted here and clears the listener.
        onMutation();
        this.onBonusBannerClickListener_Function2 = onBonusBannerClickListener;
        return this;
    }

    public Function2<? super String, ? super String, Unit> onBonusBannerClickListener() {
        return onBonusBannerClickListener_Function2;
    }

    /**
     * Each id overload delegates to EpoxyModel and returns this, so calls can be chained with the
     * typed setters.
     */
    @Override
    public BonusBannersWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public BonusBannersWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public BonusBannersWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public BonusBannersWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public BonusBannersWidget_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public BonusBannersWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * Layout resources cannot be used because buildView creates the view directly.
     */
    @Override
    public BonusBannersWidget_ layout(int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    /**
     * Overrides the full-width span from getSpanSize when the given callback is used by the base
     * class.
     */
    @Override
    public BonusBannersWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public BonusBannersWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public BonusBannersWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public BonusBannersWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        // Returns a fixed view type of 0.
        return 0;
    }

    /**
     * Clears every field and the assigned-attributes bits, so addTo throws again until both
     * required attributes are set once more.
     */
    @Override
    public BonusBannersWidget_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        viewObject_BonusBannersVO = null;
        appMetaInfo_IAppMetaInfo = null;
        onBonusBannerClickListener_Function2 = null;
        super.reset();
        return this;
    }

    /**
     * Decides whether Epoxy treats two models as unchanged; only the view object is compared by
     * value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BonusBannersWidget_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BonusBannersWidget_ that = (BonusBannersWidget_) o;
        // Listeners count only by whether they are present, so swapping one non-null listener for
        // another keeps the models equal.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (viewObject_BonusBannersVO != null ? !viewObject_BonusBannersVO.equals(that.viewObject_BonusBannersVO) : that.viewObject_BonusBannersVO != null) {
            return false;
        }
        // Two models holding different non-null appMetaInfo instances still compare equal here.
        if ((appMetaInfo_IAppMetaInfo == null) != (that.appMetaInfo_IAppMetaInfo == null)) {
            return false;
        }
        return (onBonusBannerClickListener_Function2 == null) == (that.onBonusBannerClickListener_Function2 == null);
    }

    @Override
    public int hashCode() {
        // Follows equals so that equal models hash alike: each listener and appMetaInfo adds 1 if
        // present and 0 if not, and only the view object adds its own hash code.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (viewObject_BonusBannersVO != null ? viewObject_BonusBannersVO.hashCode() : 0);
        result = 31 * result + (appMetaInfo_IAppMetaInfo != null ? 1 : 0);
        result = 31 * result + (onBonusBannerClickListener_Function2 != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists only the two required attributes before the base description; the listeners are
        // left out.
        return "BonusBannersWidget_{" +
                "viewObject_BonusBannersVO=" + viewObject_BonusBannersVO +
                ", appMetaInfo_IAppMetaInfo=" + appMetaInfo_IAppMetaInfo +
                "}" + super.toString();
    }
}

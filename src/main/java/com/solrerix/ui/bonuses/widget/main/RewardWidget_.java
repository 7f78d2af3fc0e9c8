/*
 * An Epoxy model that describes one RewardWidget row for an EpoxyController and carries a required
 * RewardVO and an optional click callback taking a String. Builder-style setters call onMutation
 * before storing values, and addTo refuses a model whose view object was never set. buildView
 * creates the widget in code. bind pushes both values into it, the two-argument bind pushes only
 * what differs from a previous model, and unbind clears the callback. equals and hashCode compare
 * the view object by value but each listener only by whether it is present, and Epoxy's diffing of
 * models relies on them.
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

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RewardWidget_ extends EpoxyModel<RewardWidget> implements GeneratedModel<RewardWidget>, RewardWidgetBuilder {
    private OnModelBoundListener<RewardWidget_, RewardWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<RewardWidget_, RewardWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<RewardWidget_, RewardWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<RewardWidget_, RewardWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Records which attributes have been assigned. This class only sets and reads bit 0, for
     * viewObject, and addTo checks that bit.
     */
    private final BitSet assignedAttributes = new BitSet(2);
    private RewardVO viewObject;
    private Function1<? super String, Unit> onRewardClickListener;

    public RewardWidget_() {
        // The click callback is optional, so a model that is never given one binds a null
        // listener.
        this.onRewardClickListener = null;
    }

    /**
     * The requirement is checked after the model is handed to the controller. For example, a model
     * given only an id and a click listener throws here.
     */
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
        if (!this.assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    public RewardWidget buildView(ViewGroup viewGroup) {
        RewardWidget rewardWidget = new RewardWidget(viewGroup.getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the widget spans its
        // parent's width and sizes its height to its content.
        rewardWidget.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return rewardWidget;
    }

    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, RewardWidget rewardWidget, int i) {
        // Throws if a setter changed the model's state after addTo recorded it, before this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    public void bind(RewardWidget rewardWidget) {
        super.bind(rewardWidget);
        rewardWidget.setViewObject(this.viewObject);
        rewardWidget.setOnRewardClickListener(this.onRewardClickListener);
    }

    /**
     * Diff bind against the model previously bound to this view. A model of another type gets a
     * full bind instead.
     */
    public void bind(RewardWidget rewardWidget, EpoxyModel epoxyModel) {
        if (!(epoxyModel instanceof RewardWidget_)) {
            bind(rewardWidget);
            return;
        }
        RewardWidget_ rewardWidget_ = (RewardWidget_) epoxyModel;
        super.bind(rewardWidget);
        RewardVO rewardVO = this.viewObject;
        // The null-safe comparison pushes the view object when the two differ by equals or only
        // one is null. When both are null, nothing is pushed.
        if (rewardVO == null ? rewardWidget_.viewObject != null : !rewardVO.equals(rewardWidget_.viewObject)) {
            rewardWidget.setViewObject(this.viewObject);
        }
        // The listener is pushed only when its presence changes, matching how equals treats it.
        // Replacing one non-null callback with another does not reach the view through this path.
        if ((this.onRewardClickListener == null) != (rewardWidget_.onRewardClickListener == null)) {
            rewardWidget.setOnRewardClickListener(this.onRewardClickListener);
        }
    }

    /**
     * The bound listener runs first, then a check throws if the model was changed during bind.
     */
    public void handlePostBind(RewardWidget rewardWidget, int i) {
        OnModelBoundListener onModelBoundListener = this.onModelBoundListener_epoxyGeneratedModel;
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, rewardWidget, i);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    public RewardWidget_ onBind(OnModelBoundListener<RewardWidget_, RewardWidget> onModelBoundListener) {
        // Each listener setter calls onMutation before storing, so Epoxy can reject changes made
        // after the model was added to a controller.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    public void unbind(RewardWidget rewardWidget) {
        super.unbind(rewardWidget);
        OnModelUnboundListener onModelUnboundListener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, rewardWidget);
        }
        // Clearing the callback means a recycled widget cannot invoke this model's listener. The
        // view object stays on the view.
        rewardWidget.setOnRewardClickListener(null);
    }

    public RewardWidget_ onUnbind(OnModelUnboundListener<RewardWidget_, RewardWidget> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    public void onVisibilityStateChanged(int i, RewardWidget rewardWidget) {
        OnModelVisibilityStateChangedListener onModelVisibilityStateChangedListener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityStateChangedListener != null) {
            onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, rewardWidget, i);
        }
        // The registered listener is told before the superclass handles the state change. The
        // float variant below follows the same order.
        super.onVisibilityStateChanged(i, rewardWidget);
    }

    public RewardWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RewardWidget_, RewardWidget> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    public void onVisibilityChanged(float f, float f2, int i, int i2, RewardWidget rewardWidget) {
        OnModelVisibilityChangedListener onModelVisibilityChangedListener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityChangedListener != null) {
            onModelVisibilityChangedListener.onVisibilityChanged(this, rewardWidget, f, f2, i, i2);
        }
        super.onVisibilityChanged(f, f2, i, i2, rewardWidget);
    }

    public RewardWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<RewardWidget_, RewardWidget> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    public RewardWidget_ viewObject(RewardVO rewardVO) {
        // Null is rejected with IllegalArgumentException, so a successful call always leaves bit 0
        // set and a non-null viewObject.
        if (rewardVO != null) {
            this.assignedAttributes.set(0);
            onMutation();
            this.viewObject = rewardVO;
            return this;
        }
        throw new IllegalArgumentException("viewObject cannot be null");
    }

    public RewardVO viewObject() {
        return this.viewObject;
    }

    /**
     * Null is accepted here and simply removes the callback on the next full bind.
     */
    public RewardWidget_ onRewardClickListener(Function1<? super String, Unit> function1) {
        onMutation();
        this.onRewardClickListener = function1;
        return this;
    }

    public Function1<? super String, Unit> onRewardClickListener() {
        return this.onRewardClickListener;
    }

    /**
     * Each id overload delegates to EpoxyModel and returns this for chaining.
     */
    public RewardWidget_ id(long j) {
        super.id(j);
        return this;
    }

    public RewardWidget_ id(Number... numberArr) {
        super.id(numberArr);
        return this;
    }

    public RewardWidget_ id(long j, long j2) {
        super.id(j, j2);
        return this;
    }

    public RewardWidget_ id(CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    public RewardWidget_ id(CharSequence charSequence, CharSequence... charSequenceArr) {
        super.id(charSequence, charSequenceArr);
        return this;
    }

    public RewardWidget_ id(CharSequence charSequence, long j) {
        super.id(charSequence, j);
        return this;
    }

    /**
     * Throws because the widget is constructed in code by buildView and has no layout resource.
     * getDefaultLayout does the same.
     */
    public RewardWidget_ layout(int i) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    public RewardWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    public RewardWidget_ show() {
        super.show();
        return this;
    }

    public RewardWidget_ show(boolean z) {
        super.show(z);
        return this;
    }

    public RewardWidget_ hide() {
        super.hide();
        return this;
    }

    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Returns the total span count it receives, so in a grid each widget takes a whole row. For
     * example, a span count of 3 gives a span size of 3.
     */
    public int getSpanSize(int i, int i2, int i3) {
        return i;
    }

    /**
     * Clears every field and the assigned-attribute bits, so addTo throws again until viewObject
     * is set anew.
     */
    public RewardWidget_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.assignedAttributes.clear();
        this.viewObject = null;
        this.onRewardClickListener = null;
        super.reset();
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RewardWidget_)) {
            return false;
        }
        // The superclass comparison runs first, so models that differ in the state EpoxyModel
        // compares are never equal whatever their fields hold.
        if (!super.equals(obj)) {
            return false;
        }
        RewardWidget_ rewardWidget_ = (RewardWidget_) obj;
        // Listeners count only by presence. Two models holding different non-null callbacks
        // compare equal and are not rebound for that difference alone.
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (rewardWidget_.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (rewardWidget_.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (rewardWidget_.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (rewardWidget_.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        RewardVO rewardVO = this.viewObject;
        if (rewardVO == null ? rewardWidget_.viewObject != null : !rewardVO.equals(rewardWidget_.viewObject)) {
            return false;
        }
        if ((this.onRewardClickListener == null) != (rewardWidget_.onRewardClickListener == null)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Mirrors equals. Each listener adds 1 when present and 0 when absent between
        // multiplications by 31, so models that are equal hash the same.
        int hashCode = ((((((((super.hashCode() * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31;
        RewardVO rewardVO = this.viewObject;
        // A null view object contributes 0. The click listener adds a final 1 or 0.
        return ((hashCode + (rewardVO != null ? rewardVO.hashCode() : 0)) * 31) + (this.onRewardClickListener != null ? 1 : 0);
    }

    protected int getViewType() {
        return 0;
    }

    public String toString() {
        // Only the view object appears before the superclass description. Listeners are left out.
        return "RewardWidget_{viewObject_RewardVO=" + this.viewObject + "}" + super.toString();
    }
}

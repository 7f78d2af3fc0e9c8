/*
 * Describes one locale row for an Epoxy list. It builds a full-width LocaleItemWidget in code,
 * pushes the required view object and an optional click callback into it on bind, and clears the
 * callback on unbind. Setters record each change through onMutation. The view object setter also
 * sets a BitSet flag that addTo checks, so the view object must be set before the model is added
 * to a controller. equals and hashCode compare the view object by value, but the callback and the
 * four listeners only by presence, which lets the partial bind skip work when the previous model
 * differs only in those.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget.locale;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.settings.api.ui.data.LocaleState;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LocaleItemWidget_ extends EpoxyModel<LocaleItemWidget> implements GeneratedModel<LocaleItemWidget>, LocaleItemWidgetBuilder {

    /**
     * Optional lifecycle listeners. Each setter calls onMutation before storing, and each listener
     * is invoked only when it is non-null.
     */
    private OnModelBoundListener<LocaleItemWidget_, LocaleItemWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<LocaleItemWidget_, LocaleItemWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<LocaleItemWidget_, LocaleItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<LocaleItemWidget_, LocaleItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Two bits are sized, but only bit 0 is used. It marks that viewObject was set, and reset
     * clears it.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
    private LocaleItemVO viewObject;
    /**
     * Only whether this is null takes part in equals, hashCode and the partial bind, so swapping
     * one non-null lambda for another counts as no change.
     */
    private Function1<? super LocaleState, Unit> clickListener;

    public LocaleItemWidget_() {
        // Starts with no click callback, the same state that reset returns to.
        this.clickListener = (kotlin.jvm.functions.Function1<? super com.meldalor.settings.api.ui.data.LocaleState, kotlin.Unit>)null;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
        // The required-attribute check runs after the superclass add and debug validation. It
        // fails whenever viewObject(...) has not been called since construction or the last reset.
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    @Override
    public LocaleItemWidget buildView(ViewGroup viewGroup) {
        LocaleItemWidget v = new LocaleItemWidget(viewGroup.getContext());
        // MATCH_PARENT width with WRAP_CONTENT height gives a full-width row whose height comes
        // from the widget's own content.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyViewHolder, LocaleItemWidget localeItemWidget, final int position) {
        // Compares against the state recorded when the model was added, catching setters called
        // between add and bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(LocaleItemWidget object) {
        super.bind(object);
        // The callback is set before the view object, the same order the partial bind uses.
        object.setClickListener(clickListener);
        object.setViewObject(viewObject);
    }

    @Override
    public void bind(LocaleItemWidget object, EpoxyModel previousModel) {
        // A previous model of another type gives no basis for diffing, so everything is rebound.
        if (!(previousModel instanceof LocaleItemWidget_)) {
            bind(object);
            return;
        }
        LocaleItemWidget_ that = (LocaleItemWidget_) previousModel;
        super.bind(object);
        // Example: the old model has a callback and the new one has a different non-null callback.
        // The test is false != false, so the view keeps the old callback. Only a change between
        // null and non-null reaches the view.
        if ((clickListener == null) != (that.clickListener == null)) {
            object.setClickListener(clickListener);
        }
        // Null-safe value comparison: the view object is pushed only when it differs, by equals,
        // from the previous model's view object.
        if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
            object.setViewObject(viewObject);
        }
    }

    @Override
    public void handlePostBind(final LocaleItemWidget object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The bound listener runs first, then state is validated again, so a listener that
            // mutates the model during bind is caught.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public LocaleItemWidget_ onBind(OnModelBoundListener<LocaleItemWidget_, LocaleItemWidget> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(LocaleItemWidget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // Clearing the callback on unbind stops a recycled view from keeping this model's
        // callback.
        object.setClickListener((kotlin.jvm.functions.Function1<? super com.meldalor.settings.api.ui.data.LocaleState, kotlin.Unit>)null);
    }

    @Override
    public LocaleItemWidget_ onUnbind(OnModelUnboundListener<LocaleItemWidget_, LocaleItemWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, LocaleItemWidget object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        // The listener sees the new visibility state before the superclass handler runs.
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public LocaleItemWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LocaleItemWidget_, LocaleItemWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, LocaleItemWidget object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public LocaleItemWidget_ onVisibilityChanged(
            OnModelVisibilityChangedListener<LocaleItemWidget_, LocaleItemWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public LocaleItemWidget_ viewObject(LocaleItemVO viewObject) {
        // Rejecting null keeps bit 0 meaning that a real value is present.
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.viewObject = viewObject;
        return this;
    }

    public LocaleItemVO viewObject() {
        return viewObject;
    }

    @Override
    public LocaleItemWidget_ clickListener(Function1<? super LocaleState, Unit> clickListener) {
        // Unlike viewObject, null is accepted and no flag is set, so the callback stays optional
        // for addTo.
        onMutation();
        this.clickListener = clickListener;
        return this;
    }

    public Function1<? super LocaleState, Unit> clickListener() {
        return clickListener;
    }

    @Override
    public LocaleItemWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public LocaleItemWidget_ id(java.lang.Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public LocaleItemWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public LocaleItemWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public LocaleItemWidget_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public LocaleItemWidget_ id(CharSequence key, long id2) {
        super.id(key, id2);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // buildView creates the view in code, so layout ids are refused here and in layout(int).
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public LocaleItemWidget_ layout(int arg0) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public LocaleItemWidget_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returns every span it is given. For example, with totalSpanCount 3 the row covers all 3
        // columns at any position.
        return totalSpanCount;
    }

    @Override
    public LocaleItemWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public LocaleItemWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public LocaleItemWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public LocaleItemWidget_ reset() {
        // Returns every field to its constructed state, including the bit flag, so viewObject must
        // be set again before the next add.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        viewObject = null;
        this.clickListener = (kotlin.jvm.functions.Function1<? super com.meldalor.settings.api.ui.data.LocaleState, kotlin.Unit>)null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocaleItemWidget_)) return false;
        // Superclass equality is checked first. The listener fields are then compared by presence
        // only, matching hashCode.
        if (!super.equals(o)) return false;
        LocaleItemWidget_ that = (LocaleItemWidget_) o;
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
        if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
            return false;
        }
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener term adds 1 or 0 for presence, so two models holding different non-null
        // listeners hash alike, consistent with equals.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
        result = 31 * result + (clickListener == null ? 0 : 1);
        return result;
    }

    @Override
    public String toString() {
        // Only the view object is printed; the callback and the listeners are left out, and the
        // superclass text follows the closing brace.
        return "LocaleItemWidget_{" +
                "viewObject_LocaleItemVO=" + viewObject +
                "}" + super.toString();
    }
}

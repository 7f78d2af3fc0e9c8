/*
 * Describes one full-width help-center article feedback widget as a list item for an Epoxy
 * controller. The view is built in code, not inflated from a layout. Callers chain setters: a
 * feedback state and a usefulness callback are both required, and the horizontal margin is
 * optional. addTo rejects the model if either required value is missing, and onMutation guards
 * every change made through the setters. During binding, the three values are pushed into the
 * widget, either all at once or only those that differ from the previously bound model, and
 * optional listeners are told of bind, unbind and visibility events.
 */
package com.meldalor.feature.helpcenter.impl.widget;

import android.view.ViewGroup;

public class HelpCenterArticleFeedbackWidgetModel_ extends com.airbnb.epoxy.EpoxyModel<com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> implements com.airbnb.epoxy.GeneratedModel<com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget>, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidgetModelBuilder {
    private com.airbnb.epoxy.OnModelBoundListener<HelpCenterArticleFeedbackWidgetModel_, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> onModelBoundListener_epoxyGeneratedModel;
    private com.airbnb.epoxy.OnModelUnboundListener<HelpCenterArticleFeedbackWidgetModel_, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> onModelUnboundListener_epoxyGeneratedModel;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<HelpCenterArticleFeedbackWidgetModel_, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<HelpCenterArticleFeedbackWidgetModel_, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Records which required setters were called: index 0 for acceptState and index 2 for
     * onArticleUsefulnessRated. No setter here sets index 1, so horizontalMargin is never treated
     * as required.
     */
    private final java.util.BitSet assignedAttributes_epoxyGeneratedModel = new java.util.BitSet(3);

    private com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleFeedbackVO acceptState;
    private int horizontalMargin;
    private kotlin.jvm.functions.Function1<? super java.lang.Boolean,kotlin.Unit> onArticleUsefulnessRated;

    public HelpCenterArticleFeedbackWidgetModel_() {
        super();
        // Zero is the margin used when horizontalMargin is never called, and reset restores the
        // same value.
        this.horizontalMargin = 0;
    }

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        // The base class registers the model first, so the required-value checks below run only
        // after it is already part of the controller.
        super.addTo(controller);
        addWithDebugValidation(controller);
        // Checked in this order, so a model missing both values reports the callback first.
        // Calling reset clears both bits, and they must be set again before the next add.
        if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
            throw new IllegalStateException("A value is required for setOnArticleUsefulnessRated");
        }
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for acceptState");
        }
    }

    @Override
    public com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget buildView(android.view.ViewGroup parent) {
        com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget v = new com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget(parent.getContext());
        // Full parent width with wrap-content height. MarginLayoutParams is used rather than plain
        // LayoutParams, so the params can carry margins.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    @SuppressWarnings({ "unchecked", "PointlessBooleanExpression", "ConstantConditions" })
    public void handlePreBind(final com.airbnb.epoxy.EpoxyViewHolder holder, final com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget object, final int position) {
        // Compares the model with the state recorded when it was added, so a setter called after
        // adding but before binding fails with this message.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget object) {
        super.bind(object);
        // The callback is set before the margin and the state. A widget that reacts to the state
        // then already holds the current callback.
        object.setOnArticleUsefulnessRated(onArticleUsefulnessRated);
        object.setHorizontalMargin(horizontalMargin);
        object.acceptState(acceptState);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bind(com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget object, com.airbnb.epoxy.EpoxyModel previousModel) {
        // Any other kind of previous model gives nothing to compare against, so every value is
        // pushed through the full bind.
        if (!(previousModel instanceof HelpCenterArticleFeedbackWidgetModel_)) {
            bind(object);
            return;
        }
        HelpCenterArticleFeedbackWidgetModel_ that = (HelpCenterArticleFeedbackWidgetModel_) previousModel;
        super.bind(object);
        // The callback is compared only by whether it is null, the same way equals and hashCode
        // treat it. Replacing one non-null callback with another non-null callback is therefore
        // not sent to the widget here.
        if ((onArticleUsefulnessRated == null) != (that.onArticleUsefulnessRated == null)) {
            object.setOnArticleUsefulnessRated(onArticleUsefulnessRated);
        }
        if (horizontalMargin != that.horizontalMargin) {
            object.setHorizontalMargin(horizontalMargin);
        }
        // Null-safe equality: for example, if the old state is null and the new one is not, the
        // new state is pushed. If both are equal, acceptState is not called again.
        if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
            object.acceptState(acceptState);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handlePostBind(com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget object, int position) {
        // The bound listener runs before the post-bind check, so a listener that changes the model
        // triggers the "changed during the bind call" failure.
        if(onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ onBind(com.airbnb.epoxy.OnModelBoundListener<HelpCenterArticleFeedbackWidgetModel_, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> listener) {
        // Each listener setter calls onMutation before assigning, so the base model can reject the
        // change if the model is no longer allowed to change.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            // Called after the base unbind, so the listener sees the widget once the base class
            // has finished detaching it.
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ onUnbind(com.airbnb.epoxy.OnModelUnboundListener<HelpCenterArticleFeedbackWidgetModel_, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            // The listener is notified before the base class handles the new visibility state.
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ onVisibilityStateChanged(com.airbnb.epoxy.OnModelVisibilityStateChangedListener<HelpCenterArticleFeedbackWidgetModel_, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            // Passes the visible fractions and pixel sizes on unchanged, then lets the base class
            // handle the same event.
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ onVisibilityChanged(com.airbnb.epoxy.OnModelVisibilityChangedListener<HelpCenterArticleFeedbackWidgetModel_, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ acceptState(com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleFeedbackVO acceptState) {
        if (acceptState == null) {
            // Rejecting null here keeps acceptState non-null whenever bit 0 is set, so addTo's
            // check also guarantees a real state object.
            throw new java.lang.IllegalArgumentException("acceptState cannot be null");
        }
        // The bit is set before onMutation. If onMutation throws, the bit stays set even though
        // the field keeps its old value.
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.acceptState = acceptState;
        return this;
    }

    public com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleFeedbackVO acceptState() {
        return acceptState;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ horizontalMargin(int horizontalMargin) {
        // Any int is accepted, including zero and negative values. No bit is recorded because the
        // margin has a default.
        onMutation();
        this.horizontalMargin = horizontalMargin;
        return this;
    }

    public int horizontalMargin() {
        return horizontalMargin;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ onArticleUsefulnessRated(kotlin.jvm.functions.Function1<? super java.lang.Boolean,kotlin.Unit> onArticleUsefulnessRated) {
        if (onArticleUsefulnessRated == null) {
            throw new java.lang.IllegalArgumentException("onArticleUsefulnessRated cannot be null");
        }
        // Marks the callback as provided, which is the value addTo checks first.
        assignedAttributes_epoxyGeneratedModel.set(2);
        onMutation();
        this.onArticleUsefulnessRated = onArticleUsefulnessRated;
        return this;
    }

    public kotlin.jvm.functions.Function1<? super java.lang.Boolean,kotlin.Unit> onArticleUsefulnessRated() {
        return onArticleUsefulnessRated;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ id(long id) {
        // Each id overload forwards to the base class and returns this typed model, so chained
        // calls keep access to this model's setters.
        super.id(id);
        return this;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ id(java.lang.CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ id(java.lang.CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ id(java.lang.CharSequence key, java.lang.CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ id(java.lang.Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ layout(@androidx.annotation.LayoutRes int layoutRes) {
        // The widget is always created in buildView, so a layout resource can never be used.
        throw new java.lang.UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ spanSizeOverride(com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        // Like the id overloads, these forward to the base class only to keep the chain typed as
        // this model.
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ show() {
        super.show();
        return this;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // Fails for the same reason as layout: the view comes only from buildView.
        throw new java.lang.UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public HelpCenterArticleFeedbackWidgetModel_ reset() {
        // Clears the listeners, the required-value bits and the fields back to constructor
        // defaults before the base reset. After this, addTo fails until acceptState and
        // onArticleUsefulnessRated are set again.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        this.acceptState = null;
        this.horizontalMargin = 0;
        this.onArticleUsefulnessRated = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HelpCenterArticleFeedbackWidgetModel_)) return false;
        // Base-class state such as the id has to match before any of this model's fields are
        // compared.
        if (!super.equals(o)) return false;
        HelpCenterArticleFeedbackWidgetModel_ that = (HelpCenterArticleFeedbackWidgetModel_) o;
        // Listeners and the callback count only by whether they are present. Two models holding
        // different non-null listeners are equal, so swapping a listener alone is not seen as a
        // change.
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
        if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
            return false;
        }
        if (horizontalMargin != that.horizontalMargin) {
            return false;
        }
        if ((onArticleUsefulnessRated == null) != (that.onArticleUsefulnessRated == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next value, with listeners and the callback
        // adding only 1 or 0. For example, with base hash h, no listeners, null state, margin 0
        // and a callback set, the result is h·31^7 + 1, in int arithmetic that may wrap.
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (acceptState != null ? acceptState.hashCode() : 0);
        _result = 31 * _result + horizontalMargin;
        _result = 31 * _result + (onArticleUsefulnessRated == null ? 0 : 1);
        return _result;
    }

    @Override
    public java.lang.String toString() {
        StringBuilder str = new StringBuilder();
        str.append("HelpCenterArticleFeedbackWidgetModel_{");
        // Only the state and the margin are printed. Listeners and the callback are left out, and
        // the base class's own text is appended after the closing brace.
        str.append("acceptState_HelpCenterArticleFeedbackVO=").append(acceptState);
        str.append(", horizontalMargin_Int=").append(horizontalMargin);
        str.append("}");
        str.append(super.toString());
        return str.toString();
    }

    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        // Returning the full span count makes the item fill a whole grid row. For example, with 3
        // spans it returns 3 at every position.
        return spanCount;
    }

    @Override
    protected int getViewType() {
        // A fixed 0 is returned instead of a type taken from a layout resource, which this model
        // never provides.
        return 0;
    }

}

/*
 * Epoxy model that builds a FooterWidget in code, holds one required FooterVO and four optional
 * callbacks, and copies them onto the view when it is bound. The chainable setters call onMutation
 * before writing a field, and viewObject also sets bit 0 of the BitSet, which addTo checks when
 * the model is added to a controller. handlePreBind and handlePostBind make sure the model did not
 * change between adding and binding. The two-argument bind compares against the previous model to
 * skip unchanged setters, and unbind clears the callbacks. equals and hashCode compare viewObject
 * by value but the callbacks and listeners only by whether they are set.
 */
package com.meldalor.core.uikit.widgets.footer;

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

public class FooterWidget_ extends EpoxyModel<FooterWidget> implements GeneratedModel<FooterWidget>, FooterWidgetBuilder {
    private OnModelBoundListener<FooterWidget_, FooterWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<FooterWidget_, FooterWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<FooterWidget_, FooterWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<FooterWidget_, FooterWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Bit 0 records that viewObject was assigned: viewObject sets it, addTo reads it and reset
     * clears it.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);
    private com.meldalor.core.uikit.widgets.footer.FooterVO viewObject;
    /**
     * These four callbacks are compared only by null or non-null, in equals, hashCode and the
     * diffing bind, never by identity.
     */
    private Function1<? super java.lang.Boolean, Unit> onFooterRollClickListener;
    private Function1<? super java.lang.String, Unit> onPhoneButtonClickListener;
    private Function1<? super java.lang.String, Unit> onEmailButtonClickListener;
    private Function1<? super java.lang.String, Unit> onLinkClickListener;

    /**
     * All four callbacks start null; viewObject also starts null and stays so until viewObject is
     * called, which addTo insists on.
     */
    public FooterWidget_() {
        super();
        this.onFooterRollClickListener = null;
        this.onPhoneButtonClickListener = null;
        this.onEmailButtonClickListener = null;
        this.onLinkClickListener = null;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // Runs after the base add and its debug validation, so a model that never received
        // viewObject, or had it wiped by reset, fails here with an IllegalStateException.
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    @Override
    public FooterWidget buildView(ViewGroup parent) {
        // The view is created from the parent's context and sized full width with wrapped height,
        // since this model has no layout resource to inflate.
        FooterWidget view = new FooterWidget(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final FooterWidget object, final int position) {
        // Compares the model against its state when it was added to the controller, so a setter
        // called after addTo is reported before the view is touched.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(FooterWidget object) {
        // The base bind runs first, then each property is pushed to the view unconditionally;
        // setViewObject receives the non-null value enforced by the setter.
        super.bind(object);
        object.setOnEmailButtonClickListener(onEmailButtonClickListener);
        object.setOnLinkClickListener(onLinkClickListener);
        object.setViewObject(viewObject);
        object.setOnPhoneButtonClickListener(onPhoneButtonClickListener);
        object.setOnFooterRollClickListener(onFooterRollClickListener);
    }

    @Override
    public void bind(FooterWidget object, EpoxyModel previousModel) {
        // A previous model of another class gives nothing to diff against, so the full bind runs
        // instead.
        if (!(previousModel instanceof FooterWidget_)) {
            bind(object);
            return;
        }
        FooterWidget_ that = (FooterWidget_) previousModel;
        super.bind(object);
        // A callback is re-set only when one model has it and the other does not. For example,
        // previous lambda A and new lambda B, both non-null, give false here, so the view keeps A.
        if ((onEmailButtonClickListener == null) != (that.onEmailButtonClickListener == null)) {
            object.setOnEmailButtonClickListener(onEmailButtonClickListener);
        }
        if ((onLinkClickListener == null) != (that.onLinkClickListener == null)) {
            object.setOnLinkClickListener(onLinkClickListener);
        }
        // viewObject is compared with equals, so an equal but distinct FooterVO skips
        // setViewObject, while a change to or from null calls it.
        if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
            object.setViewObject(viewObject);
        }
        if ((onPhoneButtonClickListener == null) != (that.onPhoneButtonClickListener == null)) {
            object.setOnPhoneButtonClickListener(onPhoneButtonClickListener);
        }
        if ((onFooterRollClickListener == null) != (that.onFooterRollClickListener == null)) {
            object.setOnFooterRollClickListener(onFooterRollClickListener);
        }
    }

    @Override
    public void handlePostBind(final FooterWidget object, int position) {
        // The bound listener runs before the final check, so a listener that changes this model
        // makes that check report the change.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public FooterWidget_ onBind(OnModelBoundListener<FooterWidget_, FooterWidget> listener) {
        // onMutation runs before the field is written, letting the base class react to the change
        // first; the same order holds in every setter below.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(FooterWidget object) {
        // After the unbound listener runs, all four callbacks are removed from the view so it
        // keeps no lambdas from this model; the FooterVO is left on the view.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        object.setOnFooterRollClickListener(null);
        object.setOnPhoneButtonClickListener(null);
        object.setOnEmailButtonClickListener(null);
        object.setOnLinkClickListener(null);
    }

    @Override
    public FooterWidget_ onUnbind(OnModelUnboundListener<FooterWidget_, FooterWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, FooterWidget object) {
        // The user listener is called before the base handling, matching the order in
        // onVisibilityChanged below.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public FooterWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FooterWidget_, FooterWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, FooterWidget object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public FooterWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<FooterWidget_, FooterWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public FooterWidget_ viewObject(com.meldalor.core.uikit.widgets.footer.FooterVO viewObject) {
        // The null check comes before bit 0 is set, so a rejected call leaves both the bit and the
        // field unchanged.
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.viewObject = viewObject;
        return this;
    }

    /**
     * Plain getter; returns null until viewObject has been set and again after reset.
     */
    public com.meldalor.core.uikit.widgets.footer.FooterVO viewObject() {
        return viewObject;
    }

    @Override
    public FooterWidget_ onFooterRollClickListener(
            Function1<? super java.lang.Boolean, Unit> onFooterRollClickListener) {
        // Null is accepted and means no callback; the view receives null on the next full bind.
        onMutation();
        this.onFooterRollClickListener = onFooterRollClickListener;
        return this;
    }

    public Function1<? super java.lang.Boolean, Unit> onFooterRollClickListener() {
        return onFooterRollClickListener;
    }

    @Override
    public FooterWidget_ onPhoneButtonClickListener(
            Function1<? super java.lang.String, Unit> onPhoneButtonClickListener) {
        onMutation();
        this.onPhoneButtonClickListener = onPhoneButtonClickListener;
        return this;
    }

    public Function1<? super java.lang.String, Unit> onPhoneButtonClickListener() {
        return onPhoneButtonClickListener;
    }

    @Override
    public FooterWidget_ onEmailButtonClickListener(
            Function1<? super java.lang.String, Unit> onEmailButtonClickListener) {
        onMutation();
        this.onEmailButtonClickListener = onEmailButtonClickListener;
        return this;
    }

    public Function1<? super java.lang.String, Unit> onEmailButtonClickListener() {
        return onEmailButtonClickListener;
    }

    @Override
    public FooterWidget_ onLinkClickListener(Function1<? super java.lang.String, Unit> onLinkClickListener) {
        onMutation();
        this.onLinkClickListener = onLinkClickListener;
        return this;
    }

    public Function1<? super java.lang.String, Unit> onLinkClickListener() {
        return onLinkClickListener;
    }

    @Override
    public FooterWidget_ id(long id) {
        // Each id overload hands the key to the base class and returns this so calls can be
        // chained on the concrete type.
        super.id(id);
        return this;
    }

    @Override
    public FooterWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public FooterWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public FooterWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public FooterWidget_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public FooterWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public FooterWidget_ layout(int layoutRes) {
        // Always throws, because the view comes from buildView rather than from a layout resource.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public FooterWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public FooterWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public FooterWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public FooterWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The model spans the whole row whatever its position; in a grid of 3 spans it returns 3.
        return totalSpanCount;
    }

    @Override
    protected int getDefaultLayout() {
        // Like layout, this rejects resources because buildView creates the view.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public FooterWidget_ reset() {
        // Clears every listener, callback, viewObject and bit 0 before the base reset, so the
        // model must receive viewObject again before addTo succeeds.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        viewObject = null;
        onFooterRollClickListener = null;
        onPhoneButtonClickListener = null;
        onEmailButtonClickListener = null;
        onLinkClickListener = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FooterWidget_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        FooterWidget_ that = (FooterWidget_) o;
        // Listeners count only by presence, so two models whose listeners differ only in which
        // non-null instance they hold are equal.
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
        if ((onFooterRollClickListener == null) != (that.onFooterRollClickListener == null)) {
            return false;
        }
        if ((onPhoneButtonClickListener == null) != (that.onPhoneButtonClickListener == null)) {
            return false;
        }
        if ((onEmailButtonClickListener == null) != (that.onEmailButtonClickListener == null)) {
            return false;
        }
        if ((onLinkClickListener == null) != (that.onLinkClickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: each listener and callback adds 1 if set and 0 if not, and viewObject
        // adds its own hash. For example, with all fields null each step only multiplies the
        // running result by 31.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
        result = 31 * result + (onFooterRollClickListener != null ? 1 : 0);
        result = 31 * result + (onPhoneButtonClickListener != null ? 1 : 0);
        result = 31 * result + (onEmailButtonClickListener != null ? 1 : 0);
        result = 31 * result + (onLinkClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only viewObject is printed, followed by the base description.
        return "FooterWidget_{" +
                "viewObject_FooterVO=" + viewObject +
                "}" + super.toString();
    }

    @Override
    protected int getViewType() {
        // Returns a fixed 0 so the view type never depends on a layout resource, which this model
        // rejects.
        return 0;
    }
}

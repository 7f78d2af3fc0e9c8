/*
 * Describes one full-width InfoBannerWithTemplate5Widget row for an Epoxy list. Callers set two
 * click callbacks, a Type5 state and banner settings through chained setters, then add the model
 * to an EpoxyController, which refuses it unless all four values were given. At bind time the
 * values are pushed into a view built in code, afterPropsSet runs once they are applied, and
 * optional lifecycle and visibility listeners are relayed. Equality and hashing drive list
 * diffing; they compare acceptSettings by value and every other property only by whether it is
 * null.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO;
import com.meldalor.loyalty.impl.fon.ui.widget.InfoBannerSettings;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InfoBannerWithTemplate5Widget_ extends EpoxyModel<InfoBannerWithTemplate5Widget> implements GeneratedModel<InfoBannerWithTemplate5Widget>, InfoBannerWithTemplate5WidgetBuilder {
    private OnModelBoundListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Records which required values were set: bit 0 is onBannerClickedCallback, 1 acceptState, 2
     * acceptSettings and 3 onCloseClickedListener. Each setter sets its own bit and reset clears
     * all of them.
     */
    private final BitSet assignedAttributes = new BitSet(4);
    private Function1<? super String,Unit> onBannerClickedCallback;
    private InfoBannerTemplateVO.Type5 acceptState;
    private InfoBannerSettings acceptSettings;
    private Function1<? super String,Unit> onCloseClickedListener;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // Checks run in the order 3, 0, 2, 1, so a model with nothing set reports
        // setOnCloseClickedListener first. Both super.addTo and addWithDebugValidation have
        // already run with this model by the time any of these throws.
        if (!assignedAttributes.get(3)) {
            throw new IllegalStateException("A value is required for setOnCloseClickedListener");
        }
        if (!assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setOnBannerClickedCallback");
        }
        if (!assignedAttributes.get(2)) {
            throw new IllegalStateException("A value is required for acceptSettings");
        }
        if (!assignedAttributes.get(1)) {
            throw new IllegalStateException("A value is required for acceptState");
        }
    }

    public InfoBannerWithTemplate5Widget buildView(ViewGroup parent) {
        // The view is built from the parent's context with no layout resource.
        InfoBannerWithTemplate5Widget v = new InfoBannerWithTemplate5Widget(parent.getContext());


        // Width fills the parent and height wraps the content.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        return v;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, InfoBannerWithTemplate5Widget object, int position) {
        // Fails if the model's state differs from its state when it was added, which catches edits
        // made between addTo and binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(InfoBannerWithTemplate5Widget object) {
        super.bind(object);
        // Pushes all four values every time, in this order with the state last. The diff-based
        // bind below falls back here when it has no previous model of this type.
        object.setOnCloseClickedListener(onCloseClickedListener);
        object.setOnBannerClickedCallback(onBannerClickedCallback);
        object.acceptSettings(acceptSettings);
        object.acceptState(acceptState);
    }

    @Override
    public void bind(InfoBannerWithTemplate5Widget object, EpoxyModel previousModel) {
        if (!(previousModel instanceof InfoBannerWithTemplate5Widget_)) {
            bind(object);
            return;
        }
        // The previous model is the one this view was last bound to, so only values that differ
        // from it are reapplied below.
        InfoBannerWithTemplate5Widget_ that = (InfoBannerWithTemplate5Widget_) previousModel;
        super.bind(object);
        // Both callbacks and acceptState are compared only by nullness. Their setters reject null
        // and addTo requires all of them, so two added models normally both hold non-null values.
        // In that case these setters are skipped and the view keeps the objects from its earlier
        // bind.
        if ((onCloseClickedListener== null) != (that.onCloseClickedListener== null)) {
            object.setOnCloseClickedListener(onCloseClickedListener);
        }
        if ((onBannerClickedCallback== null) != (that.onBannerClickedCallback== null)) {
            object.setOnBannerClickedCallback(onBannerClickedCallback);
        }
        // acceptSettings is the only value compared with equals, so a new but equal settings
        // object is not reapplied.
        if (acceptSettings != null ? !acceptSettings.equals(that.acceptSettings) : that.acceptSettings != null) {
            object.acceptSettings(acceptSettings);
        }
        if ((acceptState== null) != (that.acceptState== null)) {
            object.acceptState(acceptState);
        }
    }

    @Override
    public void handlePostBind(InfoBannerWithTemplate5Widget object, int position) {
        // Runs the bound listener first, then checks that the listener and the bind did not change
        // the model, then lets the view finish.
        OnModelBoundListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> listener = onModelBoundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Runs after the setters in either bind path, so the view can act on all of its values
        // together.
        object.afterPropsSet();
    }

    @Override
    public InfoBannerWithTemplate5Widget_ onBind(OnModelBoundListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> listener) {
        // onMutation lets the base class detect listener changes made after the model was added to
        // a controller. Every setter here calls it before storing its value.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(InfoBannerWithTemplate5Widget object) {
        // The base unbind runs before the listener, unlike the visibility callbacks below, which
        // notify the listener first.
        super.unbind(object);
        OnModelUnboundListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> listener = onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    @Override
    public InfoBannerWithTemplate5Widget_ onUnbind(OnModelUnboundListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, InfoBannerWithTemplate5Widget object) {
        OnModelVisibilityStateChangedListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            // The listener receives this model, the view and the new state before the base class
            // handles the change.
            listener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public InfoBannerWithTemplate5Widget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, InfoBannerWithTemplate5Widget object) {
        OnModelVisibilityChangedListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            // Passes the percentages and pixel sizes through unchanged.
            listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public InfoBannerWithTemplate5Widget_ onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerWithTemplate5Widget_, InfoBannerWithTemplate5Widget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ onBannerClickedCallback(Function1<? super String,Unit> onBannerClickedCallback) {
        // Null is rejected before any state changes, so a failed call leaves both the bit and the
        // field as they were.
        if (onBannerClickedCallback == null) {
            throw new IllegalArgumentException("onBannerClickedCallback cannot be null");
        }
        // Marking the bit is what lets addTo accept the model later.
        assignedAttributes.set(0);
        onMutation();
        this.onBannerClickedCallback = onBannerClickedCallback;
        return this;
    }

    public Function1<? super String,Unit> onBannerClickedCallback() {
        // Returns null until the setter has been called, or after reset.
        return onBannerClickedCallback;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ acceptState(InfoBannerTemplateVO.Type5 acceptState) {
        if (acceptState == null) {
            throw new IllegalArgumentException("acceptState cannot be null");
        }
        // Bit 1 is the one addTo checks last.
        assignedAttributes.set(1);
        onMutation();
        this.acceptState = acceptState;
        return this;
    }

    public InfoBannerTemplateVO.Type5 acceptState() {
        // Returns null until set or after reset.
        return acceptState;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ acceptSettings(InfoBannerSettings acceptSettings) {
        if (acceptSettings == null) {
            throw new IllegalArgumentException("acceptSettings cannot be null");
        }
        // Bit 2 marks acceptSettings, the one value equals and hashCode compare by content.
        assignedAttributes.set(2);
        onMutation();
        this.acceptSettings = acceptSettings;
        return this;
    }

    public InfoBannerSettings acceptSettings() {
        return acceptSettings;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ onCloseClickedListener(Function1<? super String,Unit> onCloseClickedListener) {
        if (onCloseClickedListener == null) {
            throw new IllegalArgumentException("onCloseClickedListener cannot be null");
        }
        // Bit 3 is the first bit that addTo checks.
        assignedAttributes.set(3);
        onMutation();
        this.onCloseClickedListener = onCloseClickedListener;
        return this;
    }

    public Function1<? super String,Unit> onCloseClickedListener() {
        return onCloseClickedListener;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ id(long id) {
        // Each id overload delegates to the base class and returns this, keeping setter chains
        // typed as this model.
        super.id(id);
        return this;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ id(long arg0, long arg1) {
        super.id(arg0, arg1);
        return this;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ id(CharSequence arg0) {
        super.id(arg0);
        return this;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ id(CharSequence arg0, CharSequence... otherIds) {
        super.id(arg0, otherIds);
        return this;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ layout(int layoutRes) {
        // The view is created in buildView rather than inflated, so any layout resource is
        // refused.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public InfoBannerWithTemplate5Widget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ show() {
        super.show();
        return this;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public InfoBannerWithTemplate5Widget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // Always throws, for the same reason as layout.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public InfoBannerWithTemplate5Widget_ reset() {
        // Clears the listeners, the four values and every assignment bit. A reset model must have
        // all four values set again before addTo accepts it.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes.clear();
        onBannerClickedCallback = null;
        acceptState = null;
        acceptSettings = null;
        onCloseClickedListener = null;
        // The base reset runs last, after this model's own fields are cleared.
        super.reset();
        return this;
    }

    @Override
    public int getSpanSize(int spanCount, int position, int adapterPosition) {
        // Returning the full spanCount makes the row take a whole line in a grid. For example,
        // with 3 spans it returns 3 at any position.
        return spanCount;
    }

    @Override
    protected int getViewType() {
        // Returns the same view type for every instance, whatever values it holds.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof InfoBannerWithTemplate5Widget_)) { return false; }
        if (!super.equals(o)) { return false; }
        InfoBannerWithTemplate5Widget_ that = (InfoBannerWithTemplate5Widget_) o;
        // Listeners, callbacks and acceptState only need to agree on being null or non-null. Two
        // models with different non-null Type5 states therefore compare equal if their settings
        // are equal.
        if ((onModelBoundListener_epoxyGeneratedModel== null) != (that.onModelBoundListener_epoxyGeneratedModel== null)) {
            return false; }
        if ((onModelUnboundListener_epoxyGeneratedModel== null) != (that.onModelUnboundListener_epoxyGeneratedModel== null)) {
            return false; }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel== null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel== null)) {
            return false; }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel== null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel== null)) {
            return false; }
        if ((onBannerClickedCallback== null) != (that.onBannerClickedCallback== null)) {
            return false; }
        if ((acceptState== null) != (that.acceptState== null)) {
            return false; }
        // A null acceptSettings matches only another null; otherwise equals decides.
        if (acceptSettings != null ? !acceptSettings.equals(that.acceptSettings) : that.acceptSettings != null) {
            return false; }
        if ((onCloseClickedListener== null) != (that.onCloseClickedListener== null)) {
            return false; }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each null-only property adds 0 or 1 after multiplying by 31, matching equals. For
        // example, from a base hash h with only the bound listener set, the first step gives 31h +
        // 1.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onBannerClickedCallback != null ? 1 : 0);
        result = 31 * result + (acceptState != null ? 1 : 0);
        // acceptSettings contributes its own hashCode, so models that equals treats as equal also
        // hash alike.
        result = 31 * result + (acceptSettings != null ? acceptSettings.hashCode() : 0);
        result = 31 * result + (onCloseClickedListener != null ? 1 : 0);

        return result;
    }

    @Override
    public String toString() {
        // Shows only acceptState and acceptSettings, followed by the base class's text. The
        // callbacks and listeners are left out.
        return "InfoBannerWithTemplate5Widget_{" +
                "acceptState_Type5=" + acceptState +
                ", acceptSettings_InfoBannerSettings=" + acceptSettings +
                "}" + super.toString();
    }
}

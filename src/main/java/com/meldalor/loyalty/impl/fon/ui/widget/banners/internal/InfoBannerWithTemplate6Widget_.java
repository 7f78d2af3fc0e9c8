/*
 * Describes one full-width info banner row for an Epoxy list. Callers set two click callbacks, a
 * settings object and a Type6 state through chained setters, then add the model to an
 * EpoxyController. Each setter throws on null, marks its slot in assignedAttributes and calls
 * onMutation, and addTo throws unless all four slots are marked. When a row is shown, buildView
 * creates the widget in code and bind pushes the values into it; with a previous model given, bind
 * pushes only those that differ. handlePostBind then runs the bound listener and afterPropsSet,
 * and equals and hashCode decide whether Epoxy sees the model as changed at all.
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

/**
 * Extends EpoxyModel with the widget as its view type and implements the builder interface, so
 * every setter and id overload returns this concrete type for chaining.
 */
public class InfoBannerWithTemplate6Widget_ extends EpoxyModel<InfoBannerWithTemplate6Widget> implements GeneratedModel<InfoBannerWithTemplate6Widget>, InfoBannerWithTemplate6WidgetBuilder {
    /**
     * The four lifecycle listeners are optional: they may stay null, addTo does not require them,
     * and each one is only invoked when set.
     */
    private OnModelBoundListener<InfoBannerWithTemplate6Widget_, InfoBannerWithTemplate6Widget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<InfoBannerWithTemplate6Widget_, InfoBannerWithTemplate6Widget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<InfoBannerWithTemplate6Widget_, InfoBannerWithTemplate6Widget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<InfoBannerWithTemplate6Widget_, InfoBannerWithTemplate6Widget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * One bit per required property: 0 banner click callback, 1 state, 2 settings, 3 close
     * listener. The setters set the bits and reset clears them.
     */
    private final BitSet assignedAttributes = new BitSet(4);
    private Function1<? super String, Unit> onBannerClickedCallback_Function1;
    private InfoBannerTemplateVO.Type6 acceptState_Type6;
    private InfoBannerSettings acceptSettings_InfoBannerSettings;
    private Function1<? super String, Unit> onCloseClickedListener_Function1;

    @Override
    public InfoBannerWithTemplate6Widget_ onBannerClickedCallback(Function1<? super String, Unit> onBannerClickedCallback_Function1) {
        if (onBannerClickedCallback_Function1 == null) {
            throw new IllegalArgumentException("onBannerClickedCallback cannot be null");
        }
        // The bit is set and onMutation runs before the field is written, so Epoxy can detect a
        // change made after the model was added to a controller.
        assignedAttributes.set(0);
        onMutation();
        this.onBannerClickedCallback_Function1 = onBannerClickedCallback_Function1;
        return this;
    }

    /**
     * Returns null until the setter has run, or again after reset.
     */
    public Function1<? super String, Unit> onBannerClickedCallback() {
        return onBannerClickedCallback_Function1;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ acceptState(InfoBannerTemplateVO.Type6 acceptState_Type6) {
        if (acceptState_Type6 == null) {
            throw new IllegalArgumentException("acceptState cannot be null");
        }
        assignedAttributes.set(1);
        onMutation();
        this.acceptState_Type6 = acceptState_Type6;
        return this;
    }

    public InfoBannerTemplateVO.Type6 acceptState() {
        return acceptState_Type6;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ acceptSettings(InfoBannerSettings acceptSettings_InfoBannerSettings) {
        if (acceptSettings_InfoBannerSettings == null) {
            throw new IllegalArgumentException("acceptSettings cannot be null");
        }
        assignedAttributes.set(2);
        onMutation();
        this.acceptSettings_InfoBannerSettings = acceptSettings_InfoBannerSettings;
        return this;
    }

    public InfoBannerSettings acceptSettings() {
        return acceptSettings_InfoBannerSettings;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ onCloseClickedListener(Function1<? super String, Unit> onCloseClickedListener_Function1) {
        if (onCloseClickedListener_Function1 == null) {
            throw new IllegalArgumentException("onCloseClickedListener cannot be null");
        }
        assignedAttributes.set(3);
        onMutation();
        this.onCloseClickedListener_Function1 = onCloseClickedListener_Function1;
        return this;
    }

    public Function1<? super String, Unit> onCloseClickedListener() {
        return onCloseClickedListener_Function1;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // Bits are checked in the order 3, 0, 2, 1, after the base add, and only the first missing
        // one is reported. Example: with both callbacks and the settings set but no state, bits 0,
        // 2 and 3 are set, bit 1 is clear, and the last check throws "A value is required for
        // acceptState".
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

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public InfoBannerWithTemplate6Widget buildView(ViewGroup parent) {
        // The widget is created from the parent's context, full width and wrapping its content
        // height; no layout resource is involved, which is why layout and getDefaultLayout throw.
        InfoBannerWithTemplate6Widget v = new InfoBannerWithTemplate6Widget(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final InfoBannerWithTemplate6Widget object, final int position) {
        // Compares the model against its state when it was added, so a setter called between addTo
        // and binding fails here.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(InfoBannerWithTemplate6Widget object) {
        super.bind(object);
        // Both callbacks are handed over before settings and state, so the widget already holds
        // its listeners when its content arrives.
        object.setOnCloseClickedListener(onCloseClickedListener_Function1);
        object.setOnBannerClickedCallback(onBannerClickedCallback_Function1);
        object.acceptSettings(acceptSettings_InfoBannerSettings);
        object.acceptState(acceptState_Type6);
    }

    @Override
    public void bind(InfoBannerWithTemplate6Widget object, EpoxyModel previousModel) {
        // A previous model of any other type gets the full bind; for the same type only differing
        // properties are pushed to the view.
        if (!(previousModel instanceof InfoBannerWithTemplate6Widget_)) {
            bind(object);
            return;
        }
        InfoBannerWithTemplate6Widget_ that = (InfoBannerWithTemplate6Widget_) previousModel;
        super.bind(object);
        // Callback fields are compared only by whether they are null, not by identity or equality.
        if ((onCloseClickedListener_Function1 == null) != (that.onCloseClickedListener_Function1 == null)) {
            object.setOnCloseClickedListener(onCloseClickedListener_Function1);
        }
        if ((onBannerClickedCallback_Function1 == null) != (that.onBannerClickedCallback_Function1 == null)) {
            object.setOnBannerClickedCallback(onBannerClickedCallback_Function1);
        }
        // Null-safe equality: null against null counts as unchanged, null against a value as
        // changed, and two values are compared with equals.
        if (acceptSettings_InfoBannerSettings != null ? !acceptSettings_InfoBannerSettings.equals(that.acceptSettings_InfoBannerSettings) : that.acceptSettings_InfoBannerSettings != null) {
            object.acceptSettings(acceptSettings_InfoBannerSettings);
        }
        if ((acceptState_Type6 == null) != (that.acceptState_Type6 == null)) {
            object.acceptState(acceptState_Type6);
        }
    }

    @Override
    public void handlePostBind(final InfoBannerWithTemplate6Widget object, int position) {
        // The bound listener runs before the second state check, so a listener that changes the
        // model makes that check fail; afterPropsSet runs last, once every property and the
        // listener have been applied.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.afterPropsSet();
    }

    @Override
    public InfoBannerWithTemplate6Widget_ onBind(OnModelBoundListener<InfoBannerWithTemplate6Widget_, InfoBannerWithTemplate6Widget> listener) {
        // Guarded by onMutation like the property setters; passing null clears the listener.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(InfoBannerWithTemplate6Widget object) {
        // The base unbind runs first, then the unbound listener, if set, receives this model and
        // the view.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public InfoBannerWithTemplate6Widget_ onUnbind(OnModelUnboundListener<InfoBannerWithTemplate6Widget_, InfoBannerWithTemplate6Widget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, InfoBannerWithTemplate6Widget object) {
        // The listener is told before the base handling runs.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public InfoBannerWithTemplate6Widget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerWithTemplate6Widget_, InfoBannerWithTemplate6Widget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, InfoBannerWithTemplate6Widget object) {
        // As with the state callback, the listener receives the visible percentages and pixel
        // sizes before the base handling.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public InfoBannerWithTemplate6Widget_ onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerWithTemplate6Widget_, InfoBannerWithTemplate6Widget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Always the whole span count, so in a grid of 3 spans the banner takes all 3 and fills
        // its row.
        return totalSpanCount;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ id(long id) {
        // Each id overload hands the key or keys to the base model and returns this so chaining
        // keeps the concrete type.
        super.id(id);
        return this;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ id(@org.jetbrains.annotations.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ id(@org.jetbrains.annotations.Nullable CharSequence key,
            @org.jetbrains.annotations.Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ id(Number... keys) {
        super.id(keys);
        return this;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ id(@org.jetbrains.annotations.Nullable CharSequence key,
            long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ layout(int layoutRes) {
        // Throws on any call, because the view is always built in code by buildView.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public InfoBannerWithTemplate6Widget_ spanSizeOverride(@org.jetbrains.annotations.Nullable SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ show() {
        super.show();
        return this;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public InfoBannerWithTemplate6Widget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public InfoBannerWithTemplate6Widget_ reset() {
        // Clears listeners, required bits and properties before the base reset, so a reset model
        // fails addTo until all four setters run again.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes.clear();
        onBannerClickedCallback_Function1 = null;
        acceptState_Type6 = null;
        acceptSettings_InfoBannerSettings = null;
        onCloseClickedListener_Function1 = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InfoBannerWithTemplate6Widget_)) {
            return false;
        }
        // The base comparison runs before any field is checked; after it, listeners and callbacks
        // count only by whether they are set, while settings count by value.
        if (!super.equals(o)) {
            return false;
        }
        InfoBannerWithTemplate6Widget_ that = (InfoBannerWithTemplate6Widget_) o;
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
        if ((onBannerClickedCallback_Function1 == null) != (that.onBannerClickedCallback_Function1 == null)) {
            return false;
        }
        if ((acceptState_Type6 == null) != (that.acceptState_Type6 == null)) {
            return false;
        }
        if (acceptSettings_InfoBannerSettings != null ? !acceptSettings_InfoBannerSettings.equals(that.acceptSettings_InfoBannerSettings) : that.acceptSettings_InfoBannerSettings != null) {
            return false;
        }
        if ((onCloseClickedListener_Function1 == null) != (that.onCloseClickedListener_Function1 == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mirrors equals: each nullable member adds 1 if set and 0 if not, and settings add their
        // own hash. Example with base hash 0, no listeners, all four properties set and settings
        // hash s: the listener lines keep 0, the banner callback gives 1, state gives 32, settings
        // give 992 + s, and the close listener gives 31 × (992 + s) + 1.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onBannerClickedCallback_Function1 != null ? 1 : 0);
        result = 31 * result + (acceptState_Type6 != null ? 1 : 0);
        result = 31 * result + (acceptSettings_InfoBannerSettings != null ? acceptSettings_InfoBannerSettings.hashCode() : 0);
        result = 31 * result + (onCloseClickedListener_Function1 != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the state and the settings, leaving both callbacks out, followed by the base
        // model's own string.
        return "InfoBannerWithTemplate6Widget_{"
                + "acceptState_Type6=" + acceptState_Type6
                + ", acceptSettings_InfoBannerSettings=" + acceptSettings_InfoBannerSettings
                + "}"
                + super.toString();
    }

    @Override
    protected int getViewType() {
        // Every instance reports the same fixed view type.
        return 0;
    }
}

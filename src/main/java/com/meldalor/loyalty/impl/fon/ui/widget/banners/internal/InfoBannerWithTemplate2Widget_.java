/*
 * Describes one full-width banner row for an Epoxy list. A controller sets two click callbacks, a
 * template state and settings through chained setters, then adds the model. The list later builds
 * an InfoBannerWithTemplate2Widget in code and pushes those values into it. A four-bit set records
 * which of the four required values were set, and addTo refuses the model if any is missing.
 * Binding ends with afterPropsSet on the view, and only the settings take part in equality by
 * value.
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

public class InfoBannerWithTemplate2Widget_ extends EpoxyModel<InfoBannerWithTemplate2Widget>
        implements GeneratedModel<InfoBannerWithTemplate2Widget>, InfoBannerWithTemplate2WidgetBuilder {

    /**
     * Optional lifecycle listeners. Each is called from the matching bind, unbind or visibility
     * hook only when non-null, and reset clears all four.
     */
    private OnModelBoundListener<InfoBannerWithTemplate2Widget_, InfoBannerWithTemplate2Widget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<InfoBannerWithTemplate2Widget_, InfoBannerWithTemplate2Widget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<InfoBannerWithTemplate2Widget_, InfoBannerWithTemplate2Widget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<InfoBannerWithTemplate2Widget_, InfoBannerWithTemplate2Widget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Bit 0 marks the banner-click callback, bit 1 the state, bit 2 the settings and bit 3 the
     * close listener. Each setter sets its bit and addTo checks all four, so the size of 4 matches
     * the four required values.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(4);
    /**
     * Each value field starts as null and changes only through its setter, which rejects null, or
     * through reset.
     */
    private Function1<? super String, Unit> onBannerClickedCallback_Function1 = null;
    private InfoBannerTemplateVO.Type2 acceptState_Type2 = null;
    private InfoBannerSettings acceptSettings_InfoBannerSettings = null;
    private Function1<? super String, Unit> onCloseClickedListener_Function1 = null;


    /**
     * Registers the model with the controller, then throws IllegalStateException for the first
     * unset required value. It checks the close listener, banner callback, settings and state in
     * that order, so a model with only acceptState set fails with the close listener message.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes_epoxyGeneratedModel.get(3)) {
            throw new IllegalStateException("A value is required for setOnCloseClickedListener");
        }
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setOnBannerClickedCallback");
        }
        if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
            throw new IllegalStateException("A value is required for acceptSettings");
        }
        if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
            throw new IllegalStateException("A value is required for acceptState");
        }
    }

    /**
     * Creates the view in code rather than from a layout, using margin-capable layout params that
     * fill the parent's width and wrap the content height.
     */
    @Override
    public InfoBannerWithTemplate2Widget buildView(ViewGroup parent) {
        InfoBannerWithTemplate2Widget v = new InfoBannerWithTemplate2Widget(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    /**
     * Runs before binding and catches changes made to the model after it was added, which would
     * put the list's diffing out of step with what is shown.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, InfoBannerWithTemplate2Widget object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Full bind pushes all four values into the view: callbacks first, then settings, then state.
     * afterPropsSet is not called here but later, in handlePostBind.
     */
    @Override
    public void bind(InfoBannerWithTemplate2Widget object) {
        super.bind(object);
        object.setOnCloseClickedListener(onCloseClickedListener_Function1);
        object.setOnBannerClickedCallback(onBannerClickedCallback_Function1);
        object.acceptSettings(acceptSettings_InfoBannerSettings);
        object.acceptState(acceptState_Type2);
    }

    /**
     * Partial bind, used when the view last showed another model. A previous model of a different
     * class falls back to the full bind. Otherwise the settings are reapplied only when not equal
     * to the old ones. The callbacks and the state are reapplied only when one of the pair is null
     * and the other is not, matching equals, so two non-null states skip the acceptState call.
     */
    @Override
    public void bind(InfoBannerWithTemplate2Widget object, EpoxyModel previousModel) {
        if (!(previousModel instanceof InfoBannerWithTemplate2Widget_)) {
            bind(object);
            return;
        }
        InfoBannerWithTemplate2Widget_ that = (InfoBannerWithTemplate2Widget_) previousModel;
        super.bind(object);
        if ((onCloseClickedListener_Function1 == null) != (that.onCloseClickedListener_Function1 == null)) {
            object.setOnCloseClickedListener(onCloseClickedListener_Function1);
        }
        if ((onBannerClickedCallback_Function1 == null) != (that.onBannerClickedCallback_Function1 == null)) {
            object.setOnBannerClickedCallback(onBannerClickedCallback_Function1);
        }
        if (acceptSettings_InfoBannerSettings != null ? !acceptSettings_InfoBannerSettings.equals(that.acceptSettings_InfoBannerSettings) : that.acceptSettings_InfoBannerSettings != null) {
            object.acceptSettings(acceptSettings_InfoBannerSettings);
        }
        if ((acceptState_Type2 == null) != (that.acceptState_Type2 == null)) {
            object.acceptState(acceptState_Type2);
        }
    }

    /**
     * Runs after either bind. It notifies the bound listener with the adapter position, checks
     * that the listener did not change the model, and then lets the view apply the collected
     * properties together through afterPropsSet.
     */
    @Override
    public void handlePostBind(InfoBannerWithTemplate2Widget object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.afterPropsSet();
    }

    /**
     * onMutation runs before each change so Epoxy can reject edits to a model already added to a
     * controller. Every setter below follows the same pattern.
     */
    @Override
    public InfoBannerWithTemplate2Widget_ onBind(OnModelBoundListener<InfoBannerWithTemplate2Widget_, InfoBannerWithTemplate2Widget> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The unbind listener runs after the base unbind and receives this model and the view.
     */
    @Override
    public void unbind(InfoBannerWithTemplate2Widget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public InfoBannerWithTemplate2Widget_ onUnbind(OnModelUnboundListener<InfoBannerWithTemplate2Widget_, InfoBannerWithTemplate2Widget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The listener gets the same visibility state code before the base implementation handles it.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, InfoBannerWithTemplate2Widget object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public InfoBannerWithTemplate2Widget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerWithTemplate2Widget_, InfoBannerWithTemplate2Widget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Forwards the visible fractions and pixel sizes to the listener first, then to the base
     * class.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, InfoBannerWithTemplate2Widget object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public InfoBannerWithTemplate2Widget_ onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerWithTemplate2Widget_, InfoBannerWithTemplate2Widget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Required value for bit 0. A null argument throws IllegalArgumentException before the bit is
     * set, so a failed call leaves the model unchanged.
     */
    @Override
    public InfoBannerWithTemplate2Widget_ onBannerClickedCallback(Function1<? super String, Unit> onBannerClickedCallback) {
        if (onBannerClickedCallback == null) {
            throw new IllegalArgumentException("onBannerClickedCallback cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        onBannerClickedCallback_Function1 = onBannerClickedCallback;
        return this;
    }

    /**
     * Returns the last value set, or null before any set and after reset.
     */
    public Function1<? super String, Unit> onBannerClickedCallback() {
        return onBannerClickedCallback_Function1;
    }

    /**
     * Required value for bit 1, with the same null check. The view receives it last in a full
     * bind.
     */
    @Override
    public InfoBannerWithTemplate2Widget_ acceptState(InfoBannerTemplateVO.Type2 acceptState) {
        if (acceptState == null) {
            throw new IllegalArgumentException("acceptState cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(1);
        onMutation();
        acceptState_Type2 = acceptState;
        return this;
    }

    /**
     * Returns the current state, or null when unset.
     */
    public InfoBannerTemplateVO.Type2 acceptState() {
        return acceptState_Type2;
    }

    /**
     * Required value for bit 2. It is the only value compared with equals during a partial bind
     * and in equals.
     */
    @Override
    public InfoBannerWithTemplate2Widget_ acceptSettings(InfoBannerSettings acceptSettings) {
        if (acceptSettings == null) {
            throw new IllegalArgumentException("acceptSettings cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(2);
        onMutation();
        acceptSettings_InfoBannerSettings = acceptSettings;
        return this;
    }

    /**
     * Returns the current settings, or null when unset.
     */
    public InfoBannerSettings acceptSettings() {
        return acceptSettings_InfoBannerSettings;
    }

    /**
     * Required value for bit 3. addTo checks this bit first.
     */
    @Override
    public InfoBannerWithTemplate2Widget_ onCloseClickedListener(Function1<? super String, Unit> onCloseClickedListener) {
        if (onCloseClickedListener == null) {
            throw new IllegalArgumentException("onCloseClickedListener cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(3);
        onMutation();
        onCloseClickedListener_Function1 = onCloseClickedListener;
        return this;
    }

    /**
     * Returns the close listener, or null when unset.
     */
    public Function1<? super String, Unit> onCloseClickedListener() {
        return onCloseClickedListener_Function1;
    }

    /**
     * The id overloads only delegate to EpoxyModel and return this for chaining. The id is what
     * the list uses to match models across updates.
     */
    public InfoBannerWithTemplate2Widget_ id(long id) {
        super.id(id);
        return this;
    }

    public InfoBannerWithTemplate2Widget_ id(Number... arg0) {
        super.id(arg0);
        return this;
    }

    public InfoBannerWithTemplate2Widget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    public InfoBannerWithTemplate2Widget_ id(CharSequence arg0) {
        super.id(arg0);
        return this;
    }

    public InfoBannerWithTemplate2Widget_ id(CharSequence arg0, CharSequence... arg1) {
        super.id(arg0, arg1);
        return this;
    }

    public InfoBannerWithTemplate2Widget_ id(CharSequence arg0, long arg1) {
        super.id(arg0, arg1);
        return this;
    }

    /**
     * Always throws, because buildView creates the view in code and no layout resource is used.
     * getDefaultLayout throws the same way.
     */
    public InfoBannerWithTemplate2Widget_ layout(int arg0) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    /**
     * The span, show and hide overloads delegate to the base model and return this, keeping call
     * chains typed as this class.
     */
    public InfoBannerWithTemplate2Widget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback arg0) {
        super.spanSizeOverride(arg0);
        return this;
    }

    public InfoBannerWithTemplate2Widget_ show() {
        super.show();
        return this;
    }

    public InfoBannerWithTemplate2Widget_ show(boolean show) {
        super.show(show);
        return this;
    }

    public InfoBannerWithTemplate2Widget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Clears every listener, value and assigned bit, then the base state. All four required values
     * must be set again before addTo succeeds.
     */
    @Override
    public InfoBannerWithTemplate2Widget_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        onBannerClickedCallback_Function1 = null;
        acceptState_Type2 = null;
        acceptSettings_InfoBannerSettings = null;
        onCloseClickedListener_Function1 = null;
        super.reset();
        return this;
    }

    /**
     * Takes every span, so in a grid the banner fills the whole row; with 3 columns it returns 3.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    /**
     * Equality drives the list's diffing. The settings compare with equals, while the listeners,
     * callbacks and state compare only by being null or not, so two models holding different
     * non-null lambdas are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof InfoBannerWithTemplate2Widget_)) return false;
        if (!super.equals(o)) return false;
        InfoBannerWithTemplate2Widget_ that = (InfoBannerWithTemplate2Widget_) o;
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
        if ((acceptState_Type2 == null) != (that.acceptState_Type2 == null)) {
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

    /**
     * Mirrors equals, so equal models hash alike. Each null-only field adds 1 when set and 0
     * otherwise, and the settings add their own hash. Every step multiplies by 31 first: with a
     * base hash of 0 and only the bound listener set, the result is 31 to the seventh, wrapped
     * into int range.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onBannerClickedCallback_Function1 != null ? 1 : 0);
        result = 31 * result + (acceptState_Type2 != null ? 1 : 0);
        result = 31 * result + (acceptSettings_InfoBannerSettings != null ? acceptSettings_InfoBannerSettings.hashCode() : 0);
        result = 31 * result + (onCloseClickedListener_Function1 != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the state and settings, ahead of the base description. The callbacks and
        // listeners are left out.
        return "InfoBannerWithTemplate2Widget_{" +
                "acceptState_Type2=" + acceptState_Type2 +
                ", acceptSettings_InfoBannerSettings=" + acceptSettings_InfoBannerSettings +
                "}" + super.toString();
    }
}

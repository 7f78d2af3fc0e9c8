/*
 * An Epoxy model for one full-width InfoBannerWithTemplate9Widget row, built in code rather than
 * from a layout resource. Callers set a required Type9 state, an optional click callback and up to
 * four listeners through chained setters. Each setter calls onMutation, so a change made after the
 * model is added is caught by the pre-bind and post-bind checks. On display, buildView creates the
 * view, and bind pushes the callback and state into it, either fully or only where they differ
 * from the previous model. handlePostBind then calls the bound listener and afterPropsSet, and
 * unbind clears the callback on the view.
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

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class InfoBannerWithTemplate9Widget_ extends EpoxyModel<InfoBannerWithTemplate9Widget> implements GeneratedModel<InfoBannerWithTemplate9Widget>, InfoBannerWithTemplate9WidgetBuilder {
    private OnModelBoundListener<InfoBannerWithTemplate9Widget_, InfoBannerWithTemplate9Widget> onModelBoundListener_epoxyGeneratedModel;

    private OnModelUnboundListener<InfoBannerWithTemplate9Widget_, InfoBannerWithTemplate9Widget> onModelUnboundListener_epoxyGeneratedModel;

    private OnModelVisibilityStateChangedListener<InfoBannerWithTemplate9Widget_, InfoBannerWithTemplate9Widget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    private OnModelVisibilityChangedListener<InfoBannerWithTemplate9Widget_, InfoBannerWithTemplate9Widget> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Bit 0 records that acceptState was set, and addTo reads it to reject a model that lacks the
     * required state; reset clears it.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

    /**
     * Non-null once set through acceptState(Type9); it is null only before the first set or after
     * reset.
     */
    private InfoBannerTemplateVO.Type9 acceptState_Type9;

    /**
     * Optional; if it stays null, the view is handed a null callback on a full bind.
     */
    private Function0<Unit> onBannerClickedCallback_Function0 = null;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for acceptState");
        }
    }

    @Override
    public InfoBannerWithTemplate9Widget buildView(ViewGroup parent) {
        InfoBannerWithTemplate9Widget v = new InfoBannerWithTemplate9Widget(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final InfoBannerWithTemplate9Widget object, final int position) {

        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    @Override
    public void bind(InfoBannerWithTemplate9Widget object) {
        // A full bind sets both values unconditionally, including a null callback, so a recycled
        // view never keeps the previous row's values.
        super.bind(object);
        object.setOnBannerClickedCallback(onBannerClickedCallback_Function0);
        object.acceptState(acceptState_Type9);
    }

    @Override
    public void bind(InfoBannerWithTemplate9Widget object, EpoxyModel previousModel) {
        // instanceof is false for a null or differently typed previous model, so both cases fall
        // back to the full bind.
        if (!(previousModel instanceof InfoBannerWithTemplate9Widget_)) {
            bind(object);
            return;
        }
        InfoBannerWithTemplate9Widget_ that = (InfoBannerWithTemplate9Widget_) previousModel;
        super.bind(object);
        // For the callback only a switch between null and non-null is pushed to the view here;
        // the state is pushed whenever it differs from the previous one.
        if ((onBannerClickedCallback_Function0 == null) != (that.onBannerClickedCallback_Function0 == null)) {
            object.setOnBannerClickedCallback(onBannerClickedCallback_Function0);
        }
        // The check is null-safe: a new null state against an old non-null one also counts as a
        // change, although acceptState(Type9) never stores null.
        if (acceptState_Type9 != null ? !acceptState_Type9.equals(that.acceptState_Type9) : that.acceptState_Type9 != null) {
            object.acceptState(acceptState_Type9);
        }
    }

    @Override
    public void handlePostBind(final InfoBannerWithTemplate9Widget object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // afterPropsSet runs last, after both the full and the partial bind paths have pushed
        // their values.
        object.afterPropsSet();
    }

    @Override
    public InfoBannerWithTemplate9Widget_ onBind(OnModelBoundListener<InfoBannerWithTemplate9Widget_, InfoBannerWithTemplate9Widget> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(InfoBannerWithTemplate9Widget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        object.setOnBannerClickedCallback(null);
    }

    @Override
    public InfoBannerWithTemplate9Widget_ onUnbind(OnModelUnboundListener<InfoBannerWithTemplate9Widget_, InfoBannerWithTemplate9Widget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, InfoBannerWithTemplate9Widget object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public InfoBannerWithTemplate9Widget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoBannerWithTemplate9Widget_, InfoBannerWithTemplate9Widget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, InfoBannerWithTemplate9Widget object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public InfoBannerWithTemplate9Widget_ onVisibilityChanged(OnModelVisibilityChangedListener<InfoBannerWithTemplate9Widget_, InfoBannerWithTemplate9Widget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public InfoBannerWithTemplate9Widget_ acceptState(InfoBannerTemplateVO.Type9 acceptState) {
        if (acceptState == null) {
            throw new IllegalArgumentException("acceptState cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.acceptState_Type9 = acceptState;
        return this;
    }

    public InfoBannerTemplateVO.Type9 acceptState() {
        return acceptState_Type9;
    }

    @Override
    public InfoBannerWithTemplate9Widget_ onBannerClickedCallback(Function0<Unit> onBannerClickedCallback) {
        onMutation();
        this.onBannerClickedCallback_Function0 = onBannerClickedCallback;
        return this;
    }

    public Function0<Unit> onBannerClickedCallback() {
        return onBannerClickedCallback_Function0;
    }

    @Override
    public InfoBannerWithTemplate9Widget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public InfoBannerWithTemplate9Widget_ id(Number... _epoxyIdHashCodes) {
        super.id(_epoxyIdHashCodes);
        return this;
    }

    @Override
    public InfoBannerWithTemplate9Widget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public InfoBannerWithTemplate9Widget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public InfoBannerWithTemplate9Widget_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public InfoBannerWithTemplate9Widget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public InfoBannerWithTemplate9Widget_ layout(int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public InfoBannerWithTemplate9Widget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public InfoBannerWithTemplate9Widget_ show() {
        super.show();
        return this;
    }

    @Override
    public InfoBannerWithTemplate9Widget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public InfoBannerWithTemplate9Widget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public InfoBannerWithTemplate9Widget_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        acceptState_Type9 = null;
        onBannerClickedCallback_Function0 = null;
        super.reset();
        return this;
    }

    /**
     * Listeners and callback are compared only by whether they are null; the state is compared
     * by value.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof InfoBannerWithTemplate9Widget_)) return false;
        // Base-class properties are compared first, so two models that differ there are unequal
        // even when their states match.
        if (!super.equals(o)) return false;
        InfoBannerWithTemplate9Widget_ that = (InfoBannerWithTemplate9Widget_) o;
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
        if (acceptState_Type9 != null ? !acceptState_Type9.equals(that.acceptState_Type9) : that.acceptState_Type9 != null) {
            return false;
        }
        // Example: two models with equal states and two different non-null callbacks compare equal
        // here.
        if ((onBannerClickedCallback_Function0 == null) != (that.onBannerClickedCallback_Function0 == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The state adds its own hash; every other property adds only 0 or 1, whatever its value.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        // Each property contributes to the hash in the same way equals compares it, so equal
        // models always produce equal hashes.
        result = 31 * result + (acceptState_Type9 != null ? acceptState_Type9.hashCode() : 0);
        result = 31 * result + (onBannerClickedCallback_Function0 != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the state is printed, followed by the base class's text; listeners and the callback
        // are left out.
        return "InfoBannerWithTemplate9Widget_{" +
                "acceptState_Type9=" + acceptState_Type9 +
                "}" + super.toString();
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        return 0;
    }
}

/*
 * Describes one RecyclerView item for the Epoxy library: it builds a TemplateFileAttachmentWidget
 * in code and passes it a required TemplateFileAttachmentVO state plus optional attach and remove
 * callbacks. Callers set values through chainable setters, each of which calls onMutation, and
 * then add the model to a controller, where addTo rejects a model whose state was never set. On
 * bind the values are copied to the view, and a diff against a previous model of the same class
 * limits which setters run. Equality and hashing compare the state by value but the callbacks and
 * lifecycle listeners only by whether they are present.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.commons.ui.vo.TemplateFileAttachmentVO;

import java.io.File;
import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class TemplateFileAttachmentWidget_ extends EpoxyModel<TemplateFileAttachmentWidget> implements GeneratedModel<TemplateFileAttachmentWidget>, TemplateFileAttachmentWidgetBuilder {
    private OnModelBoundListener<TemplateFileAttachmentWidget_, TemplateFileAttachmentWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<TemplateFileAttachmentWidget_, TemplateFileAttachmentWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<TemplateFileAttachmentWidget_, TemplateFileAttachmentWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<TemplateFileAttachmentWidget_, TemplateFileAttachmentWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Records which required attributes have been assigned. Only bit 0 is used, and it marks
     * acceptState.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

    @Nullable
    private TemplateFileAttachmentVO acceptState;

    @Nullable
    private Function0<Unit> onAttachFileListener;

    @Nullable
    private Function1<? super File, Unit> onRemoveFileListener;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
        // This check runs after the model has been added. A model built without acceptState
        // therefore fails with IllegalStateException while the controller builds, not later during
        // bind.
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for acceptState");
        }
    }

    @Override
    public TemplateFileAttachmentWidget buildView(ViewGroup parent) {
        // The view is created in code with the parent's context. It gets margin-capable params
        // that fill the parent's width and wrap its content in height.
        TemplateFileAttachmentWidget view = new TemplateFileAttachmentWidget(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final TemplateFileAttachmentWidget object, final int position) {
        // Fails if the model's hash no longer matches the one recorded when it was added. Any
        // setter called between addTo and bind is therefore reported here.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(TemplateFileAttachmentWidget object) {
        // A full bind pushes all three values unconditionally, nulls included. The listeners go on
        // the view before the state.
        super.bind(object);
        object.setOnAttachFileListener(onAttachFileListener);
        object.setOnRemoveFileListener(onRemoveFileListener);
        object.acceptState(acceptState);
    }

    @SuppressWarnings({"unchecked", "MismatchedUpdateOfCollection"})
    @Override
    public void bind(final TemplateFileAttachmentWidget object, EpoxyModel previousModel) {
        // There is nothing of this class to diff against, so every value is applied.
        if (!(previousModel instanceof TemplateFileAttachmentWidget_)) {
            bind(object);
            return;
        }
        TemplateFileAttachmentWidget_ that = (TemplateFileAttachmentWidget_) previousModel;
        super.bind(object);
        // Callbacks are compared only by whether they are null. If the previous lambda was
        // non-null and the new one is a different non-null lambda, this setter is skipped and the
        // view keeps the earlier one. A change from null to non-null, or back, is applied.
        if ((onAttachFileListener == null) != (that.onAttachFileListener == null)) {
            object.setOnAttachFileListener(onAttachFileListener);
        }
        if ((onRemoveFileListener == null) != (that.onRemoveFileListener == null)) {
            object.setOnRemoveFileListener(onRemoveFileListener);
        }
        // This is null-safe equality on the state. If both states are null, nothing is applied. If
        // the previous state was null and this one is set, the new state is applied. If the
        // previous state was set and this one is null, acceptState(null) is called on the view.
        if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
            object.acceptState(acceptState);
        }
    }

    @Override
    public void handlePostBind(final TemplateFileAttachmentWidget object, int position) {
        // The bound listener runs before the second validation. A listener that mutates the model
        // is therefore caught by the check that follows.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public TemplateFileAttachmentWidget_ onBind(OnModelBoundListener<TemplateFileAttachmentWidget_, TemplateFileAttachmentWidget> listener) {
        // As in every setter here, onMutation is called before the field changes. The base class
        // can then react to edits made after the model was added.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(TemplateFileAttachmentWidget object) {
        super.unbind(object);
        // The unbound listener still sees the view with this model's callbacks attached. They are
        // removed only afterwards.
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // Clearing the callbacks keeps a recycled view from invoking this model's lambdas. The
        // acceptState already on the view is left as it is.
        object.setOnAttachFileListener(null);
        object.setOnRemoveFileListener(null);
    }

    @Override
    public TemplateFileAttachmentWidget_ onUnbind(OnModelUnboundListener<TemplateFileAttachmentWidget_, TemplateFileAttachmentWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, TemplateFileAttachmentWidget object) {
        // The listener is notified before the base class handles the same visibility state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public TemplateFileAttachmentWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TemplateFileAttachmentWidget_, TemplateFileAttachmentWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
            int visibleWidth, TemplateFileAttachmentWidget object) {
        // The listener receives the visible fractions and pixel sizes in this order: height first,
        // then width. It runs before the base class's handling.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public TemplateFileAttachmentWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<TemplateFileAttachmentWidget_, TemplateFileAttachmentWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public TemplateFileAttachmentWidget_ acceptState(@NonNull TemplateFileAttachmentVO acceptState) {
        // @NonNull is not enforced at run time, so null is rejected here explicitly. The assigned
        // bit is set before onMutation and the field assignment.
        if (acceptState == null) {
            throw new IllegalArgumentException("acceptState cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.acceptState = acceptState;
        return this;
    }

    /**
     * Returns null when no state has been set yet or after reset.
     */
    @Nullable
    public TemplateFileAttachmentVO acceptState() {
        return acceptState;
    }

    @Override
    public TemplateFileAttachmentWidget_ onAttachFileListener(@Nullable Function0<Unit> onAttachFileListener) {
        onMutation();
        this.onAttachFileListener = onAttachFileListener;
        return this;
    }

    @Nullable
    public Function0<Unit> onAttachFileListener() {
        return onAttachFileListener;
    }

    @Override
    public TemplateFileAttachmentWidget_ onRemoveFileListener(@Nullable Function1<? super File, Unit> onRemoveFileListener) {
        onMutation();
        this.onRemoveFileListener = onRemoveFileListener;
        return this;
    }

    @Nullable
    public Function1<? super File, Unit> onRemoveFileListener() {
        return onRemoveFileListener;
    }

    @Override
    public TemplateFileAttachmentWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TemplateFileAttachmentWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TemplateFileAttachmentWidget_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TemplateFileAttachmentWidget_ id(@Nullable CharSequence key, long secondaryId) {
        super.id(key, secondaryId);
        return this;
    }

    @Override
    public TemplateFileAttachmentWidget_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public TemplateFileAttachmentWidget_ id(@Nullable Number... _epoxyIdHashCodeIds) {
        super.id(_epoxyIdHashCodeIds);
        return this;
    }

    @Override
    public TemplateFileAttachmentWidget_ layout(@LayoutRes int layoutRes) {
        // The view comes only from buildView, so a layout resource cannot be used and this always
        // throws.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public TemplateFileAttachmentWidget_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public TemplateFileAttachmentWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public TemplateFileAttachmentWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public TemplateFileAttachmentWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // This always throws, for the same reason as layout.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public TemplateFileAttachmentWidget_ reset() {
        // Every field is cleared, the assigned bits included. Until acceptState is set again,
        // addTo on this model throws.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        acceptState = null;
        onAttachFileListener = null;
        onRemoveFileListener = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateFileAttachmentWidget_)) return false;
        if (!super.equals(o)) return false;
        TemplateFileAttachmentWidget_ that = (TemplateFileAttachmentWidget_) o;
        // Lifecycle listeners count only by presence. Two models whose bound listeners differ but
        // are both non-null still compare equal.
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
        // acceptState is the only field compared by value. It therefore decides whether an
        // otherwise matching model counts as changed.
        if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
            return false;
        }
        if ((onAttachFileListener == null) != (that.onAttachFileListener == null)) {
            return false;
        }
        if ((onRemoveFileListener == null) != (that.onRemoveFileListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 if present and 0 if absent, which matches the presence checks in
        // equals. For example, a model with only a bound listener differs from one with none by 31
        // raised to the sixth power, times 1, before int overflow.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        // A null state adds 0. Otherwise the VO's own hashCode is mixed in.
        result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
        result = 31 * result + (onAttachFileListener != null ? 1 : 0);
        result = 31 * result + (onRemoveFileListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the state is printed, followed by the base class's string. The callbacks and
        // listeners are left out.
        return "TemplateFileAttachmentWidget_{" +
                "acceptState_TemplateFileAttachmentVO=" + acceptState +
                "}" + super.toString();
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        // Returning the full span count makes the item take a whole row in a grid layout, whatever
        // its position or the item count.
        return spanCount;
    }
}

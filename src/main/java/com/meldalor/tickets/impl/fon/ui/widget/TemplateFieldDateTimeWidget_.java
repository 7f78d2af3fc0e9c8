/*
 * Describes one date-time template field row as an Epoxy model and binds it onto a
 * TemplateFieldDateTimeWidget that is built in code rather than inflated from a layout. Callers
 * set it up through chained setters (acceptState, the click listener, id, show or hide) and then
 * call addTo, which rejects a model that has no acceptState. On a full bind the model pushes its
 * state and click listener into the view. When rebinding against an earlier model of this class,
 * it pushes only the values that changed. equals and hashCode compare the state by value but
 * compare listeners only by whether they are null, and the diff bind follows the same rule.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.commons.ui.vo.TemplateFieldVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class TemplateFieldDateTimeWidget_ extends EpoxyModel<TemplateFieldDateTimeWidget>
		implements GeneratedModel<TemplateFieldDateTimeWidget>, TemplateFieldDateTimeWidgetBuilder {
	private TemplateFieldVO.DateTime acceptState_DateTime;
	private OnModelBoundListener<TemplateFieldDateTimeWidget_, TemplateFieldDateTimeWidget> onModelBoundListener_epoxyGeneratedModel;
	private OnModelUnboundListener<TemplateFieldDateTimeWidget_, TemplateFieldDateTimeWidget> onModelUnboundListener_epoxyGeneratedModel;
	private OnModelVisibilityStateChangedListener<TemplateFieldDateTimeWidget_, TemplateFieldDateTimeWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
	private OnModelVisibilityChangedListener<TemplateFieldDateTimeWidget_, TemplateFieldDateTimeWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
	/**
	 * Bit 0 records that acceptState was assigned, so addTo can tell a missing value from one that
	 * was set. Only bit 0 is ever set or read, and reset clears it.
	 */
	private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
	/**
	 * Optional callback taking a String and a Long. It may stay null, and unbind clears it from
	 * the view.
	 */
	private Function2<? super String, ? super Long, Unit> onSelectDateTimeClickListener_DateTime;

	@Override
	public void addTo(EpoxyController controller) {
		super.addTo(controller);
		// The required-attribute check runs after this call, so a model without acceptState has
		// already been handed to the controller when the exception is thrown.
		addWithDebugValidation(controller);
		// Example: a model given only an id and a click listener has bit 0 clear, so this throws
		// with "A value is required for acceptState".
		if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
			throw new IllegalStateException("A value is required for acceptState");
		}
	}

	@Override
	public TemplateFieldDateTimeWidget buildView(ViewGroup parent) {
		TemplateFieldDateTimeWidget v = new TemplateFieldDateTimeWidget(parent.getContext());
		// Margin layout params make the row fill the parent's width while its height wraps its
		// content.
		v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return v;
	}

	@SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
	@Override
	public void handlePreBind(final EpoxyViewHolder holder, TemplateFieldDateTimeWidget object, int position) {
		// Fails if this model's state differs from the snapshot taken when it was added to the
		// controller.
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public void bind(TemplateFieldDateTimeWidget object) {
		super.bind(object);
		object.acceptState(acceptState_DateTime);
		object.setOnSelectDateTimeClickListener(onSelectDateTimeClickListener_DateTime);
	}

	@Override
	public void bind(TemplateFieldDateTimeWidget object, EpoxyModel previousModel) {
		// If there is no earlier model of this class to diff against, fall back to pushing every
		// value.
		if (!(previousModel instanceof TemplateFieldDateTimeWidget_)) {
			bind(object);
			return;
		}
		TemplateFieldDateTimeWidget_ that = (TemplateFieldDateTimeWidget_) previousModel;
		super.bind(object);
		// One side is null and the other is not, so the state is pushed. When both are null,
		// nothing is pushed.
		if ((acceptState_DateTime == null) != (that.acceptState_DateTime == null)) {
			object.acceptState(acceptState_DateTime);
		} else if (acceptState_DateTime != null && !acceptState_DateTime.equals(that.acceptState_DateTime)) {
			object.acceptState(acceptState_DateTime);
		}
		// Listeners are compared only by nullness. Example: if both the old and new models hold
		// non-null listeners, nothing is pushed and the view keeps the listener it already has.
		if ((onSelectDateTimeClickListener_DateTime == null) != (that.onSelectDateTimeClickListener_DateTime == null)) {
			object.setOnSelectDateTimeClickListener(onSelectDateTimeClickListener_DateTime);
		}
	}

	@Override
	public void handlePostBind(TemplateFieldDateTimeWidget object, int position) {
		// The bound listener runs before the check below, so changes it makes to this model during
		// binding are caught as well.
		if (onModelBoundListener_epoxyGeneratedModel != null) {
			onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	@Override
	public TemplateFieldDateTimeWidget_ onBind(
			OnModelBoundListener<TemplateFieldDateTimeWidget_, TemplateFieldDateTimeWidget> listener) {
		// Each listener setter calls onMutation before assigning the field, so the base model can
		// react before the change takes effect.
		onMutation();
		this.onModelBoundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void unbind(TemplateFieldDateTimeWidget object) {
		super.unbind(object);
		if (onModelUnboundListener_epoxyGeneratedModel != null) {
			onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
		}
		// Detaching the click listener means a recycled view does not call back into this model's
		// callback. The next full bind sets it again.
		object.setOnSelectDateTimeClickListener(null);
	}

	@Override
	public TemplateFieldDateTimeWidget_ onUnbind(
			OnModelUnboundListener<TemplateFieldDateTimeWidget_, TemplateFieldDateTimeWidget> listener) {
		onMutation();
		this.onModelUnboundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityStateChanged(int visibilityState, TemplateFieldDateTimeWidget object) {
		// The custom listener sees the visibility state first, and the base model's own handling
		// follows.
		if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, object);
	}

	@Override
	public TemplateFieldDateTimeWidget_ onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<TemplateFieldDateTimeWidget_, TemplateFieldDateTimeWidget> listener) {
		onMutation();
		this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
			int visibleWidth, TemplateFieldDateTimeWidget object) {
		if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
		}
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
	}

	@Override
	public TemplateFieldDateTimeWidget_ onVisibilityChanged(
			OnModelVisibilityChangedListener<TemplateFieldDateTimeWidget_, TemplateFieldDateTimeWidget> listener) {
		onMutation();
		this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public TemplateFieldDateTimeWidget_ acceptState(TemplateFieldVO.DateTime acceptState) {
		// Null is rejected before the bit is set, so bit 0 being set always implies a non-null
		// state.
		if (acceptState == null) {
			throw new IllegalArgumentException("acceptState cannot be null");
		}
		assignedAttributes_epoxyGeneratedModel.set(0);
		onMutation();
		this.acceptState_DateTime = acceptState;
		return this;
	}

	/**
	 * Returns null until acceptState has been assigned, and again after reset.
	 */
	public TemplateFieldVO.DateTime acceptState() {
		return acceptState_DateTime;
	}

	@Override
	public TemplateFieldDateTimeWidget_ onSelectDateTimeClickListener(
			Function2<? super String, ? super Long, Unit> onSelectDateTimeClickListener) {
		onMutation();
		this.onSelectDateTimeClickListener_DateTime = onSelectDateTimeClickListener;
		return this;
	}

	/**
	 * Returns the stored callback, which can be null.
	 */
	public Function2<? super String, ? super Long, Unit> onSelectDateTimeClickListener(
			) {
		return onSelectDateTimeClickListener_DateTime;
	}

	@Override
	public TemplateFieldDateTimeWidget_ id(CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public TemplateFieldDateTimeWidget_ id(CharSequence key, CharSequence... otherKeys) {
		super.id(key, otherKeys);
		return this;
	}

	@Override
	public TemplateFieldDateTimeWidget_ id(CharSequence key, long id) {
		super.id(key, id);
		return this;
	}

	@Override
	public TemplateFieldDateTimeWidget_ id(long id) {
		super.id(id);
		return this;
	}

	@Override
	public TemplateFieldDateTimeWidget_ id(long id1, long id2) {
		super.id(id1, id2);
		return this;
	}

	@Override
	public TemplateFieldDateTimeWidget_ id(Number... ids) {
		super.id(ids);
		return this;
	}

	@Override
	public TemplateFieldDateTimeWidget_ layout(int layoutRes) {
		// The view comes from buildView, so a layout resource cannot be applied.
		throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
	}

	@Override
	public TemplateFieldDateTimeWidget_ spanSizeOverride(
			SpanSizeOverrideCallback spanSizeCallback) {
		super.spanSizeOverride(spanSizeCallback);
		return this;
	}

	@Override
	public TemplateFieldDateTimeWidget_ show() {
		super.show();
		return this;
	}

	@Override
	public TemplateFieldDateTimeWidget_ show(boolean show) {
		super.show(show);
		return this;
	}

	@Override
	public TemplateFieldDateTimeWidget_ hide() {
		super.hide();
		return this;
	}

	@Override
	protected int getDefaultLayout() {
		// This model has no layout resource. Anything that asks the base model for one gets this
		// exception.
		throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
	}

	@Override
	public TemplateFieldDateTimeWidget_ reset() {
		// Clears every listener, the state and the assigned bit. After reset, addTo throws again
		// until acceptState is set.
		onModelBoundListener_epoxyGeneratedModel = null;
		onModelUnboundListener_epoxyGeneratedModel = null;
		onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
		onModelVisibilityChangedListener_epoxyGeneratedModel = null;
		assignedAttributes_epoxyGeneratedModel.clear();
		acceptState_DateTime = null;
		onSelectDateTimeClickListener_DateTime = null;
		super.reset();
		return this;
	}

	@Override
	public boolean equals(Object o) {
		// Identity short-circuits, then the type check, then the base model's fields such as id.
		if (o == this) return true;
		if (!(o instanceof TemplateFieldDateTimeWidget_)) return false;
		if (!super.equals(o)) return false;
		TemplateFieldDateTimeWidget_ that = (TemplateFieldDateTimeWidget_) o;
		// Listeners count only as present or absent. Two models with the same state and different
		// non-null lambdas compare equal.
		if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
		if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
		if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
		if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
		// The state is compared with its own equals, and two nulls count as equal.
		if (acceptState_DateTime != null ? !acceptState_DateTime.equals(that.acceptState_DateTime) : that.acceptState_DateTime != null) return false;
		if ((onSelectDateTimeClickListener_DateTime == null) != (that.onSelectDateTimeClickListener_DateTime == null)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Each listener adds 1 if set and 0 if absent, which keeps the hash consistent with
		// equals. Models that equals treats as equal get the same hash.
		int result = super.hashCode();
		result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (acceptState_DateTime != null ? acceptState_DateTime.hashCode() : 0);
		result = 31 * result + (onSelectDateTimeClickListener_DateTime != null ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		// Only the state is printed, followed by the base model's description. Listeners are left
		// out.
		return "TemplateFieldDateTimeWidget_{"
				+ "acceptState_DateTime=" + acceptState_DateTime
				+ "}" + super.toString();
	}

	@Override
	public int getSpanSize(int totalSpanCount, int position, int itemCount) {
		// Returning the full span count makes the row take a whole row in a grid, whatever the
		// span count is.
		return totalSpanCount;
	}

	@Override
	protected int getViewType() {
		// Returns a fixed type instead of one derived from a layout, since getDefaultLayout
		// throws.
		return 0;
	}
}

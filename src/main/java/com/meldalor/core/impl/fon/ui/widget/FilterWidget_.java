/*
 * Describes one filter row for an Epoxy list: it holds a required FilterVO and an optional click
 * callback, creates a FilterWidget in code, and pushes those values into it when Epoxy binds.
 * Setters mark the model as mutated and return this so calls chain, and addTo rejects a model
 * whose view object was never set. When rebinding against an earlier FilterWidget_, only values
 * that differ are pushed again. Equality and hashing count listeners by presence alone and the
 * view object by its equals, and the diffing bind follows the same rules.
 */
package com.meldalor.core.impl.fon.ui.widget;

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

public class FilterWidget_ extends EpoxyModel<FilterWidget>
		implements GeneratedModel<FilterWidget>, FilterWidgetBuilder {
	private OnModelBoundListener<FilterWidget_, FilterWidget> onModelBoundListener;
	private OnModelUnboundListener<FilterWidget_, FilterWidget> onModelUnboundListener;
	private OnModelVisibilityStateChangedListener<FilterWidget_, FilterWidget> onModelVisibilityStateChangedListener;
	private OnModelVisibilityChangedListener<FilterWidget_, FilterWidget> onModelVisibilityChangedListener;
	/**
	 * Bit 0 records that viewObject was set. It is the only bit the code here sets or reads, and
	 * reset clears it.
	 */
	private final BitSet assignedAttributes = new BitSet(2);
	private FilterVO viewObject;
	/**
	 * Optional. Null is allowed, and it is also what unbind pushes to the widget.
	 */
	private Function1<? super FilterType<?>, Unit> filterClickListener = null;

	/**
	 * The check runs after the model is registered with the controller, so a model that never had
	 * viewObject called fails as soon as it is added.
	 */
	@Override
	public void addTo(EpoxyController controller) {
		super.addTo(controller);
		addWithDebugValidation(controller);
		if (!assignedAttributes.get(0)) {
			throw new IllegalStateException("A value is required for setViewObject");
		}
	}

	/**
	 * The layout params give the widget its content width and the parent's full height. No layout
	 * resource is used, which is why layout and getDefaultLayout throw.
	 */
	@Override
	public FilterWidget buildView(ViewGroup parent) {
		FilterWidget filterWidget = new FilterWidget(parent.getContext());
		filterWidget.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return filterWidget;
	}

	@Override
	public void handlePreBind(EpoxyViewHolder holder, FilterWidget filterWidget, int position) {
		// Compares the model's current state with what it held when it was added, so a setter
		// called after addTo is caught before binding.
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public void bind(FilterWidget filterWidget) {
		super.bind(filterWidget);
		filterWidget.setViewObject(viewObject);
		filterWidget.setFilterClickListener(filterClickListener);
	}

	/**
	 * If the previous model is another type, this falls back to a full bind. Otherwise viewObject
	 * is pushed only when equals reports a change; an equal FilterVO causes no setViewObject call.
	 * The click listener is pushed only when exactly one side is null, matching how equals
	 * compares it.
	 */
	@Override
	public void bind(FilterWidget filterWidget, EpoxyModel previousModel) {
		if (!(previousModel instanceof FilterWidget_)) {
			bind(filterWidget);
			return;
		}
		FilterWidget_ that = (FilterWidget_) previousModel;
		super.bind(filterWidget);
		if ((this.viewObject != null ? !this.viewObject.equals(that.viewObject) : that.viewObject != null)) {
			filterWidget.setViewObject(viewObject);
		}
		if (((this.filterClickListener == null) != (that.filterClickListener == null))) {
			filterWidget.setFilterClickListener(filterClickListener);
		}
	}

	/**
	 * The bound listener fires first, then the state check runs, and afterPropsSet comes last,
	 * once every property has been pushed.
	 */
	@Override
	public void handlePostBind(FilterWidget filterWidget, int position) {
		if (onModelBoundListener != null) {
			onModelBoundListener.onModelBound(this, filterWidget, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
		filterWidget.afterPropsSet();
	}

	@Override
	public FilterWidget_ onBind(OnModelBoundListener<FilterWidget_, FilterWidget> listener) {
		onMutation();
		this.onModelBoundListener = listener;
		return this;
	}

	@Override
	public void unbind(FilterWidget filterWidget) {
		super.unbind(filterWidget);
		if (onModelUnboundListener != null) {
			onModelUnboundListener.onModelUnbound(this, filterWidget);
		}
		// Drops the click callback so the recycled widget no longer holds this model's callback.
		filterWidget.setFilterClickListener((Function1) null);
	}

	@Override
	public FilterWidget_ onUnbind(
			OnModelUnboundListener<FilterWidget_, FilterWidget> listener) {
		onMutation();
		this.onModelUnboundListener = listener;
		return this;
	}

	@Override
	public void onVisibilityStateChanged(int visibilityState, FilterWidget filterWidget) {
		if (onModelVisibilityStateChangedListener != null) {
			onModelVisibilityStateChangedListener.onVisibilityStateChanged(
					this, filterWidget, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, filterWidget);
	}

	@Override
	public FilterWidget_ onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<FilterWidget_, FilterWidget> listener) {
		onMutation();
		this.onModelVisibilityStateChangedListener = listener;
		return this;
	}

	@Override
	public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
									int visibleHeight, int visibleWidth, FilterWidget filterWidget) {
		if (onModelVisibilityChangedListener != null) {
			onModelVisibilityChangedListener.onVisibilityChanged(this, filterWidget, percentVisibleHeight, percentVisibleWidth,
					visibleHeight, visibleWidth);
		}
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, filterWidget);
	}

	@Override
	public FilterWidget_ onVisibilityChanged(
			OnModelVisibilityChangedListener<FilterWidget_, FilterWidget> listener) {
		onMutation();
		this.onModelVisibilityChangedListener = listener;
		return this;
	}

	@Override
	public FilterWidget_ viewObject(FilterVO viewObject) {
		// A null value is rejected before any state changes, so bit 0 is set only for a real
		// value, and onMutation runs before the field is written.
		if (viewObject == null) {
			throw new IllegalArgumentException("viewObject cannot be null");
		}
		assignedAttributes.set(0);
		onMutation();
		this.viewObject = viewObject;
		return this;
	}

	public FilterVO viewObject() {
		return viewObject;
	}

	/**
	 * There is no null check here. A null listener is stored and passed to the widget as null on a
	 * full bind.
	 */
	@Override
	public FilterWidget_ filterClickListener(
			Function1<? super FilterType<?>, Unit> filterClickListener) {
		onMutation();
		this.filterClickListener = filterClickListener;
		return this;
	}

	public Function1<? super FilterType<?>, Unit> filterClickListener() {
		return filterClickListener;
	}

	/**
	 * Each id overload only narrows the return type to FilterWidget_, so a chain can continue with
	 * this model's own setters.
	 */
	@Override
	public FilterWidget_ id(long id) {
		super.id(id);
		return this;
	}

	@Override
	public FilterWidget_ id(Number... ids) {
		super.id(ids);
		return this;
	}

	@Override
	public FilterWidget_ id(long id1, long id2) {
		super.id(id1, id2);
		return this;
	}

	@Override
	public FilterWidget_ id(CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public FilterWidget_ id(CharSequence key1, CharSequence... key2) {
		super.id(key1, key2);
		return this;
	}

	@Override
	public FilterWidget_ id(CharSequence key1, long key2) {
		super.id(key1, key2);
		return this;
	}

	/**
	 * Always throws, since buildView creates the view in code.
	 */
	@Override
	public FilterWidget_ layout(int layoutRes) {
		throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
	}

	@Override
	public FilterWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
		super.spanSizeOverride(spanSizeCallback);
		return this;
	}

	@Override
	public FilterWidget_ show() {
		super.show();
		return this;
	}

	@Override
	public FilterWidget_ show(boolean show) {
		super.show(show);
		return this;
	}

	@Override
	public FilterWidget_ hide() {
		super.hide();
		return this;
	}

	@Override
	protected int getDefaultLayout() {
		throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
	}

	/**
	 * Returns every field to its initial state, including bit 0, so addTo throws again until
	 * viewObject is set anew.
	 */
	@Override
	public FilterWidget_ reset() {
		onModelBoundListener = null;
		onModelUnboundListener = null;
		onModelVisibilityStateChangedListener = null;
		onModelVisibilityChangedListener = null;
		assignedAttributes.clear();
		viewObject = null;
		filterClickListener = null;
		super.reset();
		return this;
	}

	/**
	 * Listeners compare by presence only, so two models holding different non-null listeners are
	 * equal when everything else matches.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof FilterWidget_)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		FilterWidget_ that = (FilterWidget_) o;
		if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
			return false;
		}
		if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
			return false;
		}
		if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
			return false;
		}
		if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
			return false;
		}
		if ((this.viewObject != null ? !this.viewObject.equals(that.viewObject) : that.viewObject != null)) {
			return false;
		}
		if (((this.filterClickListener == null) != (that.filterClickListener == null))) {
			return false;
		}
		return true;
	}

	/**
	 * Mirrors equals: each listener adds 1 or 0 after the running value is multiplied by 31. For
	 * example, a base of 5 with only onModelBoundListener set gives 5*31+1 = 156 after the first
	 * step and 156*31 = 4836 after the second.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (onModelBoundListener != null ? 1 : 0);
		result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
		result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
		result = 31 * result + (filterClickListener == null ? 0 : 1);
		return result;
	}

	/**
	 * Only viewObject is printed; the listeners and the click callback are left out.
	 */
	@Override
	public String toString() {
		return "FilterWidget_{"
				+ "viewObject_FilterVO=" + viewObject
				+ "}"
				+ super.toString();
	}

	/**
	 * Returning the total makes the item fill a whole row; in a four-column grid it takes all 4
	 * spans.
	 */
	@Override
	public int getSpanSize(int totalSpanCount, int position, int itemCount) {
		return totalSpanCount;
	}

	/**
	 * Every instance reports view type 0.
	 */
	@Override
	protected int getViewType() {
		return 0;
	}
}

/*
 * Epoxy model for the team results row, creating its view in code with no attributes to bind. The
 * six id overloads only delegate to EpoxyModel and hand back this model typed as itself; with no
 * layout resource, getDefaultLayout throws and getViewType returns 0.
 */
package com.meldalor.event.impl.ui.widget.statistics;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyModel;

/**
 * Model of a {@link TeamEventsResultWidget} built in code, written by hand in the shape Epoxy generates for a
 * programmatic view with no attributes.
 */
public class TeamEventsResultWidget_ extends EpoxyModel<TeamEventsResultWidget> implements TeamEventsResultWidgetBuilder {

  @Override
  public TeamEventsResultWidget buildView(ViewGroup parent) {
    // Created from the parent's context and sized to full width and content height before Epoxy
    // attaches it.
    TeamEventsResultWidget v = new TeamEventsResultWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public TeamEventsResultWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TeamEventsResultWidget_ id(Number... ids) {
    // Several numbers become one id; the same numbers give the same id on every build.
    super.id(ids);
    return this;
  }

  @Override
  public TeamEventsResultWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TeamEventsResultWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TeamEventsResultWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public TeamEventsResultWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}

package com.meldalor.event.impl.ui.widget.statistics;

/**
 * The builder of {@link TeamEventsResultWidget_}, the receiver of its Kotlin DSL: only the model's
 * id, which a model needs before it is added to a controller.
 */
public interface TeamEventsResultWidgetBuilder {
  TeamEventsResultWidgetBuilder id(long id);

  TeamEventsResultWidgetBuilder id(long id1, long id2);

  TeamEventsResultWidgetBuilder id(CharSequence key);

  TeamEventsResultWidgetBuilder id(CharSequence key, long id);

  TeamEventsResultWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  TeamEventsResultWidgetBuilder id(Number... ids);
}

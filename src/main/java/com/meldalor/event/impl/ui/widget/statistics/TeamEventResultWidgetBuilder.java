package com.meldalor.event.impl.ui.widget.statistics;

/**
 * The builder of {@link TeamEventResultWidget_}, the receiver of its Kotlin DSL: only the model's
 * id, which a model needs before it is added to a controller.
 */
public interface TeamEventResultWidgetBuilder {
  TeamEventResultWidgetBuilder id(long id);

  TeamEventResultWidgetBuilder id(long id1, long id2);

  TeamEventResultWidgetBuilder id(CharSequence key);

  TeamEventResultWidgetBuilder id(CharSequence key, long id);

  TeamEventResultWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  TeamEventResultWidgetBuilder id(Number... ids);
}

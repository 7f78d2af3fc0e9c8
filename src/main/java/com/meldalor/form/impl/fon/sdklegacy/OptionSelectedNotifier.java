package com.meldalor.form.impl.fon.sdklegacy;

/**
 * Tells the form that the selected option of one option field changed. Setting a callback replaces
 * the previous one; without a callback the change is dropped.
 */
public class OptionSelectedNotifier {
    public interface Callback {
        void notifySelectedOptionChanged();
    }

    private final ViewMeta viewMeta;
    private Callback callback;

    public OptionSelectedNotifier(ViewMeta viewMeta) {
        this.viewMeta = viewMeta;
    }

    public ViewMeta getViewMeta() {
        return viewMeta;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void notifySelectedOptionChanged() {
        if (callback != null) {
            callback.notifySelectedOptionChanged();
        }
    }
}

package app.connectioncheck;

import zone.bi.mobile.fingerprint.api.ParameterType;

/**
 * One device check of the fingerprint: it answers a value for the parameter it was made for.
 *
 * @param <T> type of the answered value
 */
public abstract class ParameterCheck<T> {
    protected final ParameterType parameterType;

    protected ParameterCheck(ParameterType parameterType) {
        this.parameterType = parameterType;
    }

    /**
     * Runs the check; a check that cannot tell throws {@link CheckException}.
     */
    protected abstract T isVpnConnected() throws CheckException;
}

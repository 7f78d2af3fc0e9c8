/*
 * The bank-account confirmation store's executor: an EventHandler over the given set of action
 * executors, running on the given dispatchers and logging through the given logger.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.Set;

public final class BankAccountInfoStoreExecutor extends EventHandler {

	public BankAccountInfoStoreExecutor(DispatcherProvider dispatchers, Set<ActionExecutor<PaymentActionsStore.Intent, PaymentActionsStore.State, BankAccountInfoFactory.Result, PaymentActionsStore.Label>> executors, TaggedLogger logger) {
		super(dispatchers, executors, logger, 4);
	}
}

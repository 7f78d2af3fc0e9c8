package com.meldalor.payments.commons.network.datasource

import com.meldalor.form.impl.fon.sdklegacy.ICustomerSupportHandle

/** The withdrawal forms' support ticket requests: a form's submit and its files' uploads. */
interface ICustomerSupportFormDataSource : ICustomerSupportHandle

/*
 * Wraps the withdrawal customer-support data source so that each call gives a Single of
 * FallibleInstance instead of failing. It covers ticket details mapped into TicketData for the
 * given client, closing a ticket, and downloading an attachment into the app cache. Unsuccessful
 * responses become FallibleInstance.Error through extractErrorData, and stream errors are turned
 * into values by onErrorReturn.
 */
package com.meldalor.withdrawaltickets.impl.fon.domain

import android.app.Application
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource
import com.meldalor.withdrawaltickets.impl.fon.ui.model.TicketData
import com.meldalor.withdrawaltickets.impl.fon.ui.utils.TicketViewModelUtil
import io.reactivex.Single
import java.io.File
import javax.inject.Inject
import javax.inject.Named

internal class WithdrawalTicketsRepository @Inject constructor(
    private val application: Application,
    @Named("withdraw") private val customerSupportDataSource: ICustomerSupportDataSource,
    private val dateFormatFactory: IDateFormatFactory
) : IWithdrawalTicketsRepository {

    /**
     * Read once at construction; it is the base path for downloaded support-chat attachments.
     */
    private val cacheDirAbsolutePath = application.cacheDir.absolutePath

    override fun ticketDetails(ticketId: Long, clientId: String): Single<FallibleInstance<TicketData>> =
        customerSupportDataSource
            .ticketDetails(ticketId)
            .map {
                // A successful response with a null ticket still ends as an Error, built from that
                // same response's error data.
                when {
                    it.isSuccess -> it
                        .ticket
                        ?.let { ticketData ->
                            TicketViewModelUtil
                                .map(
                                    ticketData,
                                    dateFormatFactory,
                                    clientId
                                )
                                .asFallibleInstance()
                        }
                        ?: FallibleInstance.Error(it.extractErrorData())
                    else -> FallibleInstance.Error(it.extractErrorData())
                }
            }
            .onErrorReturn { it.asFallibleInstance() }

    override fun ticketClose(ticketId: Long): Single<FallibleInstance<Unit>> =
        customerSupportDataSource
            .ticketClose(ticketId)
            .map { if (it.isSuccess) Unit.asFallibleInstance() else FallibleInstance.Error(it.extractErrorData()) }
            .onErrorReturn { it.asFallibleInstance() }

    override fun downloadContent(contentId: String): Single<FallibleInstance<File>> =
        customerSupportDataSource.downloadContent(contentId)
            .flatMap {
                // The folder is created if missing before getFile writes into it, so repeated
                // downloads share one location.
                val directory = File("$cacheDirAbsolutePath/supportchat")
                if (!directory.exists()) {
                    directory.mkdirs()
                }

                // When getFile returns null, this IllegalStateException carrying the localized
                // unknown-error text is caught by onErrorReturn below and delivered as an error
                // value.
                it.getFile(directory)?.map { file -> file.asFallibleInstance() }
                    ?: throw IllegalStateException(application.getString(com.meldalor.withdrawaltickets.impl.fon.R.string.err_unknown))
            }
            .onErrorReturn {
                it.asFallibleInstance()
            }
}

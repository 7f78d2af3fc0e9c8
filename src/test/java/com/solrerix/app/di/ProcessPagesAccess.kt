package com.solrerix.app.di

import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter
import com.solrerix.ui.core.common.formatter.UrlFormatter

/** What the process page tests take from the application graph (its fields are package-private). */
object ProcessPagesAccess {
    fun schedulers(component: BettingAppComponent): ISchedulerProvider = component.schedulerProvider()

    /** A page's footer as the pages' child-fragment module makes it. */
    fun footer(component: BettingAppComponent, scopes: ScopesProvider): IFooterVMDelegate {
        val app = component.applicationGraph
        val urlFormatter = UrlFormatter()
        return FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
            app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(), ImageUrlFormatter(urlFormatter))
    }
}

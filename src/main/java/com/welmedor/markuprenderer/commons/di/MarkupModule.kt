/*
 * Dagger module that wires the markup parser and view object provider. The @Binds method exposes
 * MarkupViewObjectProvider wherever IMarkupViewObjectProvider is injected.
 */
package com.welmedor.markuprenderer.commons.di

import com.welmedor.markuprenderer.commons.domain.parser.IMarkupParser
import com.welmedor.markuprenderer.commons.domain.parser.MarkupParser
import com.welmedor.markuprenderer.commons.ui.provider.IMarkupViewObjectProvider
import com.welmedor.markuprenderer.commons.ui.provider.MarkupViewObjectProvider
import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
internal abstract class MarkupModule {

    @Binds
    abstract fun provideMarkupObjectProvider(provider: MarkupViewObjectProvider): IMarkupViewObjectProvider

    companion object {

        /**
         * Unscoped, so each injection gets a new MarkupParser.
         */
        @Provides
        fun provideMarkupParser(): IMarkupParser = MarkupParser()
    }
}

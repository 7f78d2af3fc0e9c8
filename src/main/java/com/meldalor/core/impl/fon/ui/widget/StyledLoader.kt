package com.meldalor.core.impl.fon.ui.widget

/** The screens' loading indicator: the UI kit's styled loader. */
typealias StyledLoader = com.meldalor.core.uikit.widgets.loader.StyledLoaderWidget

package com.meldalor.core.impl.fon.ui.dialogcreator.config

/** Builds a dialog config from the block, as `DialogContentConfig { title = ...; addPrimaryButton(...) }`. */
fun DialogContentConfig(initBlock: DialogContentConfig.Builder.() -> Unit): DialogContentConfig =
    DialogContentConfig.build(initBlock)

package com.meldalor.top.impl.fon.ui.view

/** The top list's row for the select-sections row, on the plain row of [TopPlainEpoxyModel]. */
class SelectSectionsEpoxyModel_ : TopPlainEpoxyModel<SelectSectionsEpoxyModel_>() {
    private var viewObject: SelectSectionsVO? = null

    fun viewObject(viewObject: SelectSectionsVO): SelectSectionsEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }
}

/*
 * Declares an empty, package-private interface that has no methods or constants.
 */
package com.solrerix.ui.native_content.widget;

interface EpoxyModelViewConfig {
}

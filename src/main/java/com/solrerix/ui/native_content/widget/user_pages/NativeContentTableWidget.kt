/*
 * Builds a table as rows inside a horizontally scrolling container. Callers set the view object,
 * padding and content builder, then call afterPropsSet, which does the work in order. It rebuilds
 * and shades every row, gives each column one shared width, and pads the scroller.
 */
package com.solrerix.ui.native_content.widget.user_pages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.native_content.widget.R
import com.solrerix.ui.native_content.widget.databinding.VNativeContentTableBinding

class NativeContentTableWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The measured width of one cell, tagged with its column index so that widths from different
     * rows can be grouped by column.
     */
    private data class CellData(val columnIndex: Int, val width: Int)

    private val binding = VNativeContentTableBinding.inflate(LayoutInflater.from(context), this)
    private var viewObject: NativeContentTableVO? = null
    private var horizontalPaddingPx: Int = 0
    private var contentBuilder: INativeContentBuilder? = null

    fun setViewObject(viewObject: NativeContentTableVO) {
        this.viewObject = viewObject
    }

    fun setHorizontalPadding(horizontalPaddingPx: Int) {
        this.horizontalPaddingPx = horizontalPaddingPx
    }

    fun setNativeContentBuilder(contentBuilder: INativeContentBuilder? = null) {
        this.contentBuilder = contentBuilder
    }

    /**
     * Clears old rows first, so a repeat call rebuilds the table instead of appending to it. A
     * null view object leaves the table empty, but padding is still applied.
     */
    fun afterPropsSet() {
        with(binding) {
            nativeContentTableContainerLl.removeAllViews()
            viewObject?.rowList?.forEachIndexed { rowIndex, rowVO ->
                NativeContentTableRowWidget(context).apply {
                    setViewObject(rowVO)
                    setNativeContentBuilder(contentBuilder)
                    afterPropsSet()
                    // rowIndex also counts header rows. With a header at index 0, the first body
                    // row is at index 1 and gets color_bg_content_100.
                    if (rowVO.isHeader) {
                        val headerBackground = R.attr.color_grey_500_20
                        setBackgroundColorAttr(headerBackground)
                    } else {
                        val backgroundColor = if (rowIndex % 2 == 0) {
                            R.attr.color_grey_500_5
                        } else {
                            R.attr.color_bg_content_100
                        }
                        setBackgroundColorAttr(backgroundColor)
                    }
                }.let { rowView ->
                    nativeContentTableContainerLl.addView(rowView)
                }
            }
            // Must run after every row is added, because it measures and resizes cells across the
            // whole table.
            updateCellsWidth()

            // Padding goes on the scroll view. Top and bottom keep their current values.
            nativeContentTableHsv.apply {
                setPadding(
                    /* left = */ horizontalPaddingPx,
                    /* top = */ paddingTop,
                    /* right = */ horizontalPaddingPx,
                    /* bottom = */ paddingBottom
                )
            }
        }
    }

    private fun updateCellsWidth() {
        // A cell may take at most 80% of the screen width
        val maxWidth =
            (resources.displayMetrics.widthPixels * 0.8)
                .toInt()

        // Measures each cell of each LinearLayout row with unspecified specs to get its natural
        // width. Children that are not LinearLayouts add nothing.
        val tableRowList = binding.nativeContentTableContainerLl.children.mapNotNull {
            (it as? LinearLayout)?.children?.mapIndexed { columnIndex, cell ->
                cell.measure(0, 0)
                CellData(columnIndex, cell.measuredWidth)
            }?.toList()
        }
            .toList()
            .flatten()

        // groupBy keeps the order in which keys first appear. Example: rows with widths (100, 300)
        // and (150, 200) on a 1080 px screen give columns of 150 and 300, each capped at 864.
        val maxCellWidthList = tableRowList.groupBy {
            it.columnIndex
        }.map {
            CellData(
                it.key,
                (it.value.maxByOrNull { cellData -> cellData.width }?.width ?: it.value[it.key].width)
                    .coerceAtMost(maxWidth)
            )
        }

        // Matches widths to cells by position. A column with no entry keeps its cell's current
        // width.
        binding.nativeContentTableContainerLl.children.forEach { row ->
            (row as? LinearLayout)?.children?.forEachIndexed { colIndex, cell ->
                cell.layoutParams =
                    cell.layoutParams.apply {
                        width = maxCellWidthList.getOrNull(colIndex)?.width ?: width
                    }
            }
        }
    }
}

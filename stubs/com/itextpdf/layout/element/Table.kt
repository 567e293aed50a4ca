// Stand-in for iText 7's Table (stubs/, not iText's code): an OpenPDF table with relative column widths, filled
// row by row; a "large table" is laid out like any other when it is added.
package com.itextpdf.layout.element

import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.UnitValue
import com.lowagie.text.Element
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfPTable

/**
 * iText reads a float array as column widths in points, but this stub treats them as relative
 * shares of the table's width, like the other constructors' values.
 */
class Table(private val columnWidths: FloatArray) : AbstractElement() {
    private val cells = mutableListOf<Cell>()
    private var width = 100f
    private var border: Border? = null
    private var marginBottom = 0f

    constructor(columnWidths: Array<UnitValue>) : this(FloatArray(columnWidths.size) { columnWidths[it].value })

    constructor(numColumns: Int) : this(FloatArray(numColumns) { 1f })

    constructor(numColumns: Int, largeTable: Boolean) : this(numColumns)

    fun addCell(cell: Cell): Table = apply { cells += cell }

    /** The share of the width available. */
    fun setWidth(width: UnitValue): Table = apply { this.width = width.value }

    fun setBorder(border: Border?): Table = apply { this.border = border }

    /** OpenPDF draws a table's cells edge to edge, a spacing of 0, which is what the callers ask for. */
    fun setHorizontalBorderSpacing(spacing: Float): Table = this

    fun setMarginBottom(marginBottom: Float): Table = apply { this.marginBottom = marginBottom }

    override fun render(alignment: TextAlignment?): Element {
        val table = PdfPTable(columnWidths)
        table.widthPercentage = width
        table.setSpacingAfter(marginBottom)
        table.horizontalAlignment = Element.ALIGN_LEFT
        // A row that reaches the end of the page is split there and continues on the next.
        table.isSplitLate = false
        // A colspan wider than the columns left in its row is cut to fit; a short last row is filled with
        // empty cells, as OpenPDF leaves unfinished rows out.
        cells.forEach { table.addCell(it.render(alignment)) }
        table.defaultCell.border = Rectangle.NO_BORDER
        table.completeRow()
        return if (border == null) table else box(listOf(table), border, 0f, FloatArray(4), 0f)
    }
}

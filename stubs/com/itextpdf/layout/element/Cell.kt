// Stand-in for iText 7's Cell (stubs/, not iText's code): an OpenPDF table cell with a 0.5 pt black border on
// each side until one is set, and 2 pt padding.
package com.itextpdf.layout.element

import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.borders.SolidBorder
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment
import com.lowagie.text.pdf.PdfPCell

/**
 * This is not an AbstractElement, unlike iText 7's Cell, so Div.add and Document.add here do not
 * take it.
 */
class Cell(private val rowspan: Int, private val colspan: Int) {
    private val children = mutableListOf<AbstractElement>()
    private var borderTop: Border? = DEFAULT_BORDER
    private var borderRight: Border? = DEFAULT_BORDER
    private var borderBottom: Border? = DEFAULT_BORDER
    private var borderLeft: Border? = DEFAULT_BORDER
    private var textAlignment: TextAlignment? = null
    private var horizontalAlignment: HorizontalAlignment? = null
    private var verticalAlignment: VerticalAlignment? = null
    private var height = 0f

    constructor() : this(1, 1)

    fun add(element: AbstractElement): Cell = apply { children += element }

    fun setBorder(border: Border?): Cell = setBorderTop(border).setBorderRight(border).setBorderBottom(border).setBorderLeft(border)

    fun setBorderTop(border: Border?): Cell = apply { borderTop = border }

    fun setBorderRight(border: Border?): Cell = apply { borderRight = border }

    fun setBorderBottom(border: Border?): Cell = apply { borderBottom = border }

    fun setBorderLeft(border: Border?): Cell = apply { borderLeft = border }

    /** The alignment of the paragraphs inside, unless a nearer container sets its own. */
    fun setTextAlignment(textAlignment: TextAlignment?): Cell = apply { this.textAlignment = textAlignment }

    fun setHorizontalAlignment(horizontalAlignment: HorizontalAlignment?): Cell =
        apply { this.horizontalAlignment = horizontalAlignment }

    fun setVerticalAlignment(verticalAlignment: VerticalAlignment?): Cell = apply { this.verticalAlignment = verticalAlignment }

    /** The cell is at least this tall; content that needs more makes it taller. */
    fun setHeight(height: Float): Cell = apply { this.height = height }

    /**
     * The tables here all take their column widths from their own width and column proportions, so a
     * cell's width leaves its column as it is.
     */
    fun setWidth(width: Float): Cell = this

    internal fun render(alignment: TextAlignment?): PdfPCell {
        val cell = PdfPCell()
        cell.rowspan = rowspan
        cell.colspan = colspan
        cell.setBorderWidthTop(borderTop?.width ?: 0f)
        cell.setBorderWidthRight(borderRight?.width ?: 0f)
        cell.setBorderWidthBottom(borderBottom?.width ?: 0f)
        cell.setBorderWidthLeft(borderLeft?.width ?: 0f)
        borderTop?.let { cell.setBorderColorTop(it.color) }
        borderRight?.let { cell.setBorderColorRight(it.color) }
        borderBottom?.let { cell.setBorderColorBottom(it.color) }
        borderLeft?.let { cell.setBorderColorLeft(it.color) }
        horizontalAlignment?.let { cell.horizontalAlignment = it.pdfAlignment }
        verticalAlignment?.let { cell.verticalAlignment = it.pdfAlignment }
        // setHeight acts as a minimum height here, whereas iText 7 keeps setHeight, a fixed
        // height, apart from setMinHeight.
        cell.minimumHeight = height
        children.forEach { cell.addElement(it.render(textAlignment ?: alignment)) }
        return cell
    }

    private companion object {
        val DEFAULT_BORDER = SolidBorder(DeviceRgb(0, 0, 0), 0.5f)
    }
}

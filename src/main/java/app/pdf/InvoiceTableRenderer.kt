/*
 * Builds the header table once, when the renderer is made, and places that same table on each page
 * as it ends through a new Canvas bounded by the top-margin strip, so later changes to the map are
 * never seen.
 */
package app.pdf

import com.itextpdf.kernel.events.Event
import com.itextpdf.kernel.events.IEventHandler
import com.itextpdf.kernel.events.PdfDocumentEvent
import com.itextpdf.kernel.geom.Rectangle
import com.itextpdf.layout.Canvas
import com.itextpdf.layout.Document
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table

/**
 * END_PAGE handler that draws headerDetails as a one-row table in the top margin of every page, between the
 * document's left and right margins. Each entry is a "key: value" cell, in the map's order. An empty map draws
 * nothing.
 */
class InvoiceTableRenderer(
    private val document: Document,
    headerDetails: Map<String, String>
) : IEventHandler {

    // Built once and drawn on every page.
    private val headerTable: Table? = if (headerDetails.isEmpty()) null else Table(headerDetails.size).apply {
        // There is one column per entry, so the entries fill exactly one row: Order to A-1 and
        // Date to 15-12-2026 give the two cells "Order: A-1" and "Date: 15-12-2026".
        for ((key, value) in headerDetails) {
            addCell(Cell().add(Paragraph("$key: $value").setFontSize(8f)))
        }
    }

    override fun handleEvent(event: Event) {
        val table = headerTable ?: return
        val page = (event as PdfDocumentEvent).page
        val pageSize = page.pageSize
        // On a 595 x 842 pt page with 36 pt margins this is x 36, y 806, 523 wide and 28 tall, so
        // its top edge sits 8 pt below the page's top edge.
        val topMarginArea = Rectangle(
            document.leftMargin,
            pageSize.height - document.topMargin,
            pageSize.width - document.leftMargin - document.rightMargin,
            document.topMargin - EDGE_GAP
        )
        Canvas(page, topMarginArea).add(table)
    }

    private companion object {
        // Keeps the table off the page's top edge.
        const val EDGE_GAP = 8f
    }
}

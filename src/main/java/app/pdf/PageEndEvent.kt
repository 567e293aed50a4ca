/*
 * Numbers each page as it ends, asking the event's own document for the page's number and drawing
 * on a Canvas that covers the whole page, so the text can sit outside the content area.
 */
package app.pdf

import com.itextpdf.kernel.events.Event
import com.itextpdf.kernel.events.IEventHandler
import com.itextpdf.kernel.events.PdfDocumentEvent
import com.itextpdf.layout.Canvas
import com.itextpdf.layout.properties.TextAlignment

/**
 * END_PAGE handler that writes "Page N" centred in the bottom margin of every page.
 */
class PageEndEvent : IEventHandler {

    override fun handleEvent(event: Event) {
        val docEvent = event as PdfDocumentEvent
        val page = docEvent.page
        val pageSize = page.pageSize
        // Page numbers count from 1, so the third page reads "Page 3".
        val pageNumber = docEvent.document.getPageNumber(page)
        // The baseline sits halfway down the 36 pt bottom margin, below the page's content.
        Canvas(page, pageSize).showTextAligned("Page $pageNumber", pageSize.width / 2, 18f, TextAlignment.CENTER)
    }
}

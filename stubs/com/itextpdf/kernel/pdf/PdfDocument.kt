// Stand-in for iText 7's PdfWriter, PdfDocument and PdfPage (stubs/, not iText's code). The PDF itself is
// written by OpenPDF, which com.itextpdf.layout.Document sets up; PdfDocument keeps the page event handlers.
package com.itextpdf.kernel.pdf

import com.itextpdf.kernel.events.Event
import com.itextpdf.kernel.events.IEventHandler
import com.itextpdf.kernel.geom.Rectangle
import com.lowagie.text.pdf.PdfContentByte
import java.io.OutputStream

class PdfWriter(internal val stream: OutputStream)

/**
 * This has no close, unlike iText 7's PdfDocument; here only the layout Document's close ends the
 * file.
 */
class PdfDocument(internal val writer: PdfWriter) {
    private val handlers = mutableListOf<Pair<String, IEventHandler>>()

    fun addEventHandler(type: String, handler: IEventHandler) {
        handlers += type to handler
    }

    fun getPageNumber(page: PdfPage): Int = page.number

    /** Hands the event to every handler of its type, in the order they were added. */
    internal fun dispatchEvent(event: Event) {
        handlers.filter { it.first == event.type }.forEach { it.second.handleEvent(event) }
    }
}

/** A page of the document; canvas draws over what the page already holds. */
class PdfPage internal constructor(internal val canvas: PdfContentByte, val pageSize: Rectangle, internal val number: Int)

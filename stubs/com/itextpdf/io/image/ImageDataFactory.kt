// Stand-in for iText 7's ImageData and ImageDataFactory (stubs/, not iText's code): OpenPDF reads the image.
package com.itextpdf.io.image

/** An image read once, drawn by any number of layout Images. */
class ImageData internal constructor(internal val image: com.lowagie.text.Image)

object ImageDataFactory {
    /** Reads a file path or URL; throws when it names nothing that reads as an image. */
    fun create(filename: String): ImageData = ImageData(com.lowagie.text.Image.getInstance(filename))

    /** Reads encoded image bytes (PNG, JPEG, GIF, ...); throws when they are no image. */
    fun create(bytes: ByteArray): ImageData = ImageData(com.lowagie.text.Image.getInstance(bytes))
}

/*
 * Drives PdfReportGenerator.generatePdf once per template name under Robolectric, which supplies
 * the Android Application whose files folder receives the PDF, then reads the file back with
 * OpenPDF's PdfReader. Every test goes through report(), which fills the header details, customer
 * and weight totals, default image and file name with fixed values; a test names only the inputs
 * its template reads and looks for those fixed values in the output. The checks read three things:
 * the page text with white space collapsed, the pixel sizes of embedded images, and the raw page
 * content. Images are told apart by size: 3x5 for one read from a row's file and 2x2 for the
 * default.
 */
package app.pdf

import com.lowagie.text.pdf.PRStream
import com.lowagie.text.pdf.PdfDictionary
import com.lowagie.text.pdf.PdfName
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.parser.PdfTextExtractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PdfReportGeneratorTest {

    /**
     * JUnit makes a new instance for each test, so the context, the generator and row.png in the
     * files folder are set up again before every test.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val generator = PdfReportGenerator(context)

    // A 3x5 image loaded from a row's image source, and a 2x2 default, told apart by size in the PDF.
    private val imagePath = File(context.filesDir, "row.png").apply { writeBytes(png(3, 5)) }.path
    private val defaultImage = png(2, 2)

    private val columns = listOf("Code", "Description", "Qty", "Net Wt.")
    /**
     * A LinkedHashMap keeps Rings ahead of No Division. The template 1, 2 and 8 tests expect the
     * rows of both divisions but no name row for No Division.
     */
    private val divisions = linkedMapOf(
        "Rings" to listOf(listOf("R-1", "Gold band ring", "2", "7.90")),
        "No Division" to listOf(listOf("X-9", "Loose stone", "1", "0.20"))
    )
    /**
     * One footer row per division key, with four values to line up with the four column names.
     */
    private val footers = mapOf("Rings" to listOf("Total", "", "2", "7.90"), "No Division" to listOf("Total", "", "1", "0.20"))
    private val subCategoryColumns = listOf("Category", "Pcs")
    /**
     * The "total" row is keyed apart from the categories. The template 6 and 8 tests expect
     * Bangles, then Rings, then total's All, which is not the map's own order.
     */
    private val subCategories = mapOf("total" to listOf("All", "5"), "Rings" to listOf("Rings", "3"), "Bangles" to listOf("Bangles", "2"))

    // Page texts with every run of white space, the line breaks of wrapped text among them, made one space.
    private class Report(val pages: List<String>, val imageSizes: List<Pair<Int, Int>>, val contents: List<String>) {
        // All pages go into one string, so assertShows and assertInOrder search the whole report
        // at once.
        val text = pages.joinToString(" ")
    }

    /**
     * Only the width and height matter: the pixels keep their initial value, and ImageIO writes
     * the buffer as PNG bytes.
     */
    private fun png(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    /** Calls generatePdf as the app does, inputs a template does not read left empty, and reads the PDF back. */
    private fun report(
        templateName: String,
        tableData: Map<String, List<List<String>>> = emptyMap(),
        divisionData5: List<List<String>> = emptyList(),
        tableData9: List<List<*>> = emptyList(),
        tableData10: List<List<List<String>>> = emptyList(),
        tableData12: List<List<String>> = emptyList(),
        columnNamesData: List<String> = emptyList(),
        footerWithDivisionKey: Map<String, List<String>> = emptyMap(),
        extrasData: Map<String, Map<String, String>> = emptyMap(),
        summaryData: List<List<String>> = emptyList(),
        subCategoryData: Map<String, List<String>> = emptyMap(),
        subCategoryColumnNames: List<String> = emptyList()
    ): Report {
        // The positional order matches ReportExample's named call. The header details come after
        // tableData12. Then come the file name "report", the 2x2 default image, and the customer
        // name, phone and role. Next are total quantity 7, gross 20.50, net 19.50 and less weight
        // 1.00. Last come gross, net and quantity for 18 KT (8.10, 7.60, 3) and for 22 KT (12.40,
        // 11.90, 4). Each value is distinct, so a check can tell which field was drawn.
        val path = generator.generatePdf(
            templateName, tableData, divisionData5, tableData9, tableData10, tableData12,
            linkedMapOf("Order" to "A-1", "Date" to "15-12-2026"), columnNamesData, footerWithDivisionKey, extrasData,
            summaryData, subCategoryData, subCategoryColumnNames, "report", defaultImage,
            "Asha Verma", "98450", "Retailer", "7", "20.50", "19.50", "1.00",
            "8.10", "7.60", "3", "12.40", "11.90", "4"
        )
        // The file name is the fileName argument "report" plus ".pdf", in the app's files folder,
        // and generatePdf returns its absolute path.
        assertEquals(File(context.filesDir, "report.pdf").absolutePath, path)
        val reader = PdfReader(path)
        val extractor = PdfTextExtractor(reader)
        // PdfReader numbers pages from 1. Every run of white space becomes one space, so a wrapped
        // word reads back as two pieces split by a space.
        val pages = (1..reader.numberOfPages).map { extractor.getTextFromPage(it).replace(Regex("\\s+"), " ") }
        // ISO-8859-1 maps each byte to one character, so drawing operators in the content stream
        // can be searched as plain text.
        val contents = (1..reader.numberOfPages).map { String(reader.getPageContent(it), Charsets.ISO_8859_1) }
        // Collects the Width and Height of each XObject stream in each page's resources, page by
        // page. A page with no XObject dictionary adds nothing.
        val images = (1..reader.numberOfPages).flatMap { page ->
            val xObjects = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT)
            xObjects?.keys?.map { PdfReader.getPdfObject(xObjects.get(it)) as PdfDictionary }.orEmpty()
        }.filterIsInstance<PRStream>().map { it.getAsNumber(PdfName.WIDTH).intValue() to it.getAsNumber(PdfName.HEIGHT).intValue() }
        reader.close()
        return Report(pages, images, contents)
    }

    /**
     * The failure message carries the whole report text, so a miss shows what was drawn instead.
     */
    private fun assertShows(report: Report, vararg texts: String) =
        texts.forEach { assertTrue("missing \"$it\" in:\n${report.text}", report.text.contains(it)) }

    /**
     * indexOf finds first occurrences, so a repeated text counts where it first appears. Every
     * text must be found and the positions must not decrease: "Anklet" at 40, "400" at 47 and
     * "Bangle" at 52 pass.
     */
    private fun assertInOrder(report: Report, vararg texts: String) {
        val positions = texts.map { report.text.indexOf(it) }
        assertTrue("not in order ${texts.toList()} in:\n${report.text}", positions.all { it >= 0 } && positions == positions.sorted())
    }

    /**
     * These are report()'s fixed totals, gross 20.50 and net 19.50, with the customer name, role
     * and phone.
     */
    private fun assertQuantityHeader(report: Report) =
        assertShows(report, "Quantity", "Gross Wt.", "Net Wt.", "20.50", "19.50", "Asha Verma", "Retailer", "98450")

    /**
     * These come from report(): 8.10 is the 18 KT gross, 12.40 and 11.90 the 22 KT gross and net,
     * and 20.50 the total gross. The phone is not looked for here.
     */
    private fun assertPurityGrid(report: Report) =
        assertShows(report, "Purity", "18 KT", "22 KT", "Total", "8.10", "12.40", "20.50", "11.90", "Asha Verma", "Retailer")

    /**
     * One division with one row: an image source, a 12-letter item with no spaces, and a quantity,
     * under the column names Photo, Item and Qty.
     */
    private fun groupedRows(imageSource: String) = linkedMapOf("Rings" to listOf(listOf(imageSource, "Goldbandring", "2")))

    /**
     * The first footer cell falls under the Photo column and is left empty.
     */
    private val groupedFooters = mapOf("Rings" to listOf("", "Total", "2"))

    private fun assertGroupedTables(report: Report) {
        // "Goldbandring" shows split after its tenth letter, with the break read back as a space.
        assertShows(report, "Photo", "Goldbandri ng", "Total", "Rings")
        // A 3x5 image means the row's own file was read rather than the default.
        assertTrue(report.imageSizes.contains(3 to 5))
    }

    @Test
    fun template1DrawsCompactDivisionTables() {
        val report = report("Template 1", tableData = divisions, columnNamesData = columns, footerWithDivisionKey = footers)
        assertQuantityHeader(report)
        // Headers wrap at 8 characters and cells at 9; a division name row for all but "No Division".
        assertShows(report, "Descript ion", "Loose sto ne", "7.90", "0.20", "Rings")
        // The rows under No Division still show, as the 0.20 checked above proves; only its name
        // row is left out.
        assertFalse(report.text.contains("No Division"))
    }

    @Test
    fun template2DrawsDivisionTablesInLargerType() {
        val report = report("Template 2", tableData = divisions, columnNamesData = columns, footerWithDivisionKey = footers)
        assertQuantityHeader(report)
        // Cells here split after 12 characters: the 14-character "Gold band ring" becomes "Gold
        // band ri ng", while the 11-character "Description" and "Loose stone" stay whole.
        assertShows(report, "Description", "Gold band ri ng", "Loose stone", "7.90", "0.20", "Rings")
        assertFalse(report.text.contains("No Division"))
    }

    @Test
    fun templates3And7DrawGroupedTablesWithThumbnails() {
        // Both names are expected to give the same output, so one loop runs the same checks on
        // each.
        for (template in listOf("Template 3", "Template 7")) {
            val report = report(template, tableData = groupedRows(imagePath), columnNamesData = listOf("Photo", "Item", "Qty"),
                footerWithDivisionKey = groupedFooters)
            assertQuantityHeader(report)
            assertGroupedTables(report)
        }
    }

    @Test
    fun templates4And11DrawEveryRowAsAProductCard() {
        for (template in listOf("Template 4", "Template 11")) {
            // Each row starts with its image source, so a row has one value more than the five
            // column names.
            val report = report(template, tableData = linkedMapOf(
                "Rings" to listOf(listOf(imagePath, "R-1", "Ring", "2", "7.90", "8.40")),
                "Chains" to listOf(listOf(imagePath, "C-2", "Chain", "1", "11.60", "12.10"))
            ), columnNamesData = listOf("Code", "Item", "Qty", "Net", "Gross"))
            assertQuantityHeader(report)
            assertShows(report, "Code", "Gross", "R-1", "Ring", "8.40", "C-2", "Chain", "12.10")
            // Two rows give two images, both read from the row's file.
            assertEquals(listOf(3 to 5, 3 to 5), report.imageSizes)
        }
    }

    @Test
    fun template5DrawsWastageReport() {
        // Template 5 reads three extra inputs. divisionData5's first row is its header. A footer
        // keyed "Rings.wastage" sits beside the Rings totals. In extrasData, the "total" entry is
        // kept apart from the items.
        val report = report("Template 5", tableData = linkedMapOf("Rings" to listOf(listOf("R-1", "Ring", "2", "7.90"))),
            divisionData5 = listOf(listOf("Division", "Wt", "Wastage"), listOf("Bands", "7.90", "12"), listOf("Sum", "7.90", "-")),
            columnNamesData = columns, footerWithDivisionKey = mapOf("Rings" to listOf("Total", "", "2", "7.90"), "Rings.wastage" to listOf("12", "9")),
            extrasData = mapOf(
                "total" to mapOf("Weight" to "9.00", "Pieces" to "3", "Price" to "900"),
                "Bangle" to mapOf("Weight" to "5.00", "Pieces" to "2", "Price" to "500"),
                "Anklet" to mapOf("Weight" to "4.00", "Pieces" to "1", "Price" to "400")
            ))
        // "Total Less Wt." and 1.00 come from report()'s fixed totalLessWeight. The 12 under
        // "Rings.wastage" is expected as the label "Wastage-12%".
        assertShows(report, "Total Less Wt.", "1.00", "Asha Verma", "Item", "Total Wt", "Pcs", "Price", "Bands", "Wastage-12%", "R-1")
        // Anklet is expected before Bangle, the reverse of the map's order, with the total's price
        // of 900 last.
        assertInOrder(report, "Anklet", "400", "Bangle", "500", "900")
        assertInOrder(report, "Division", "Bands", "Sum")
        // The wastage label is expected between the division name and the column headers.
        assertInOrder(report, "Rings", "Wastage-12%", "Code", "R-1")
    }

    @Test
    fun template6DrawsPurityGridSubCategoriesAndGroupedTables() {
        val report = report("Template 6", tableData = groupedRows(imagePath), columnNamesData = listOf("Photo", "Item", "Qty"),
            footerWithDivisionKey = groupedFooters, subCategoryData = subCategories, subCategoryColumnNames = subCategoryColumns)
        assertPurityGrid(report)
        // The sub-category header comes first, then the Bangles and Rings rows, with total's All
        // last.
        assertInOrder(report, "Category", "Bangles", "Rings", "All")
        assertGroupedTables(report)
    }

    @Test
    fun template8DrawsPurityGridSubCategoriesAndDivisionTables() {
        val report = report("Template 8", tableData = divisions, columnNamesData = columns, footerWithDivisionKey = footers,
            subCategoryData = subCategories, subCategoryColumnNames = subCategoryColumns)
        assertPurityGrid(report)
        // The sub-category table is expected before the division tables.
        assertInOrder(report, "Category", "Bangles", "Rings", "All", "Description", "Gold band ri ng")
    }

    @Test
    fun template9DrawsMixedRowsAndSummary() {
        // A nested table whose first row is its header and whose last row is a SUB TOTAL row.
        val nested = listOf(listOf("Item", "Wt"), listOf("Ring", "7.90"), listOf("SUB TOTAL", "7.90"))
        // A Template 9 row mixes a plain value, a nested table and a map whose "image" entry names
        // a picture file, hence List<List<*>>. The eight column names H0 to H7 lead, and
        // summaryData's first row is its header.
        val report = report("Template 9", tableData9 = listOf(listOf("R-1", nested, mapOf("image" to imagePath))),
            columnNamesData = List(8) { "H$it" },
            summaryData = listOf(listOf("Metal", "Weight"), listOf("Gold", "7.90"), listOf("All", "7.90")))
        assertQuantityHeader(report)
        // A "Summary" heading is expected between the rows and the summary table.
        assertInOrder(report, "H0", "H7", "R-1", "Item", "Ring", "SUB TOTAL", "Summary", "Metal", "Gold", "All")
        assertEquals(listOf(3 to 5), report.imageSizes)
    }

    @Test
    fun template10DrawsProductImageCards() {
        // The first entry holds rows under the column names. The second is a card: image source,
        // name, purity, remarks and size.
        val report = report("Template 10", columnNamesData = listOf("Code", "Item", "Qty"), tableData10 = listOf(
            listOf(listOf("R-1", "Ring", "2")),
            listOf(listOf(imagePath, "Gold Ring", "22 KT", "Polish well", "Size 7"))
        ))
        assertQuantityHeader(report)
        // The card's name and its purity, shown as "( 22 KT )", are expected before the rows, even
        // though the rows come first in tableData10. The remarks and size follow the rows.
        assertInOrder(report, "Gold Ring", "( 22 KT )", "Code", "R-1", "Remarks:", "Polish well", "Size:", "Size 7")
        assertEquals(listOf(3 to 5), report.imageSizes)
    }

    @Test
    fun template12DrawsFullPageImageRows() {
        // Each Template 12 row is an image source followed by label and value pairs.
        val report = report("Template 12", tableData12 = listOf(
            listOf(imagePath, "Design", "D-7", "Weight", "7.90"),
            listOf(imagePath, "Design", "D-8", "Weight", "8.10")
        ))
        assertQuantityHeader(report)
        assertInOrder(report, "Design", "D-7", "Weight", "7.90", "D-8", "8.10")
        assertEquals(listOf(3 to 5, 3 to 5), report.imageSizes)
        // The first image is 472 x 537 pt, the next 472 x 627 pt.
        assertTrue(report.contents[0].contains("472 0 0 537 "))
        // A PDF image is drawn into a unit square scaled by the cm matrix, whose first four
        // numbers are width, 0, 0 and height. These checks therefore read each image's drawn size,
        // one image per page.
        assertTrue(report.contents[1].contains("472 0 0 627 "))
    }

    @Test
    fun otherTemplateNamesDrawPurityGridAndGroupedTables() {
        // A name no other test uses stands for any unmatched name; the purity grid and grouped
        // tables are expected for it.
        val report = report("Template 13", tableData = groupedRows(imagePath), columnNamesData = listOf("Photo", "Item", "Qty"),
            footerWithDivisionKey = groupedFooters)
        assertPurityGrid(report)
        assertGroupedTables(report)
    }

    @Test
    fun everyPageShowsHeaderDetailsAndItsNumber() {
        // Three image rows are expected to run to at least three pages, so the END_PAGE handlers
        // fire at least three times.
        val report = report("Template 12", tableData12 = List(3) { listOf(imagePath, "Design", "D-$it") })
        assertTrue(report.pages.size >= 3)
        report.pages.forEachIndexed { index, page ->
            assertTrue(page, page.contains("Order: A-1") && page.contains("Date: 15-12-2026"))
            // This is PageEndEvent's text; page index 0 reads "Page 1".
            assertTrue(page, page.contains("Page ${index + 1}"))
        }
    }

    @Test
    fun unreadableImageSourcesFallBackToDefaultImage() {
        // No file exists at this path, so reading it fails.
        val bad = "/no/such/image.png"
        val reports = listOf(
            report("Template 3", tableData = groupedRows(bad), columnNamesData = listOf("Photo", "Item", "Qty"),
                footerWithDivisionKey = groupedFooters),
            report("Template 4", tableData = mapOf("Rings" to listOf(listOf(bad, "R-1"))), columnNamesData = listOf("Code")),
            report("Template 9", tableData9 = listOf(listOf(mapOf("image" to bad))), columnNamesData = listOf("A", "B")),
            report("Template 10", columnNamesData = listOf("Code", "Item"),
                tableData10 = listOf(listOf(listOf("R-1", "Ring")), listOf(listOf(bad, "Ring", "22 KT", "", "")))),
            report("Template 12", tableData12 = listOf(listOf(bad, "Design", "D-7")))
        )
        // Each report holds exactly one image, the 2x2 default. A failed read is replaced rather
        // than dropped, and generatePdf still returns.
        reports.forEach { assertEquals(listOf(2 to 2), it.imageSizes) }
    }

    @Test
    fun extrasWithoutTotalStillCloseTheirTable() {
        // There is no "total" entry here, and no divisionData5 or wastage footer.
        val report = report("Template 5", columnNamesData = columns,
            extrasData = mapOf("Anklet" to mapOf("Weight" to "4.00", "Pieces" to "1", "Price" to "400")))
        assertInOrder(report, "Item", "Total Wt", "Anklet", "4.00", "400")
        // With no divisionData5 and no ".wastage" footer key, nothing labelled Wastage is drawn.
        assertFalse(report.text.contains("Wastage"))
    }

    @Test
    fun subCategoryTableNeedsBothItsInputs() {
        // Each pair leaves one of the two inputs empty.
        for ((data, names) in listOf(subCategories to emptyList(), emptyMap<String, List<String>>() to subCategoryColumns)) {
            val report = report("Template 8", tableData = divisions, columnNamesData = columns, footerWithDivisionKey = footers,
                subCategoryData = data, subCategoryColumnNames = names)
            // Neither the Category header nor the Bangles row appears.
            assertFalse(report.text.contains("Category") || report.text.contains("Bangles"))
        }
    }

    @Test
    fun summaryIsDrawnOnlyWhenGiven() {
        // No summaryData is passed.
        val report = report("Template 9", tableData9 = listOf(listOf("R-1")), columnNamesData = listOf("Code"))
        assertShows(report, "Code", "R-1")
        assertFalse(report.text.contains("Summary"))
    }

    @Test
    fun wrapTextBreaksAfterEveryNCharacters() {
        // wrapText puts a newline between chunks of N characters and never at the end. Ten
        // characters give chunks of 4, 4 and 2. Exactly 4 or 8 characters give one or two chunks
        // with no trailing newline, and an empty string stays empty.
        assertEquals("ABCD\nEFGH\nIJ", generator.wrapText("ABCDEFGHIJ", 4))
        assertEquals("ABCD", generator.wrapText("ABCD", 4))
        assertEquals("ABCD\nEFGH", generator.wrapText("ABCDEFGH", 4))
        assertEquals("", generator.wrapText("", 4))
    }
}

// Stand-in for iText 7's DeviceRgb (stubs/, not iText's code): an RGB colour as OpenPDF draws it.
package com.itextpdf.kernel.colors

class DeviceRgb(red: Int, green: Int, blue: Int) {
    internal val color = java.awt.Color(red, green, blue)
}

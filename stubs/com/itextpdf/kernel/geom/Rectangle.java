/*
 * Stand-in for iText 7 (com.itextpdf), which is not used here (AGPL). Only the members that
 * welmefen.pdf.PdfPageNumber calls; the work is handed on to OpenPDF.
 */
package com.itextpdf.kernel.geom;

public class Rectangle {
    private final float width;

    public Rectangle(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }
}

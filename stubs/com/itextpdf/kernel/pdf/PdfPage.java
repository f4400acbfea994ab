/*
 * Stand-in for iText 7 (com.itextpdf), which is not used here (AGPL). Only the members that
 * welmefen.pdf.PdfPageNumber calls; the work is handed on to OpenPDF.
 */
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.Rectangle;

public class PdfPage {
    private final com.lowagie.text.Rectangle pageSize;

    PdfPage(com.lowagie.text.Rectangle pageSize) {
        this.pageSize = pageSize;
    }

    public Rectangle getPageSize() {
        return new Rectangle(pageSize.getWidth());
    }
}

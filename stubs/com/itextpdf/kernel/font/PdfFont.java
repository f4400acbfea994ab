/*
 * Stand-in for iText 7 (com.itextpdf), which is not used here (AGPL). Only the members that
 * welmefen.pdf.PdfPageNumber calls; the work is handed on to OpenPDF.
 */
package com.itextpdf.kernel.font;

import com.lowagie.text.pdf.BaseFont;

public class PdfFont {
    private final BaseFont baseFont;

    PdfFont(BaseFont baseFont) {
        this.baseFont = baseFont;
    }

    /** The OpenPDF font that Document draws with. */
    public BaseFont getBaseFont() {
        return baseFont;
    }
}

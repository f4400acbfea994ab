/*
 * Stand-in for iText 7 (com.itextpdf), which is not used here (AGPL). Only the members that
 * welmefen.pdf.PdfPageNumber calls; the work is handed on to OpenPDF.
 */
package com.itextpdf.layout.properties;

import com.lowagie.text.Element;

public enum TextAlignment {
    CENTER(Element.ALIGN_CENTER);

    /** OpenPDF's alignment constant. */
    public final int alignment;

    TextAlignment(int alignment) {
        this.alignment = alignment;
    }
}

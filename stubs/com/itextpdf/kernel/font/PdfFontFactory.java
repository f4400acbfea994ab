/*
 * Stand-in for iText 7 (com.itextpdf), which is not used here (AGPL). Only the members that
 * welmefen.pdf.PdfPageNumber calls; the work is handed on to OpenPDF.
 */
package com.itextpdf.kernel.font;

import java.io.IOException;

import com.lowagie.text.pdf.BaseFont;

public class PdfFontFactory {

    /** OpenPDF ships the CJK font STSongStd-Light with the encoding UniGB-UCS2-H. */
    public static PdfFont createFont(String fontName, String encoding) throws IOException {
        return new PdfFont(BaseFont.createFont(fontName, encoding, BaseFont.NOT_EMBEDDED));
    }
}

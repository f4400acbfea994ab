/*
 * Stand-in for iText 7 (com.itextpdf), which is not used here (AGPL). Only the members that
 * welmefen.pdf.PdfPageNumber calls; the work is handed on to OpenPDF.
 */
package com.itextpdf.layout.properties;

/** BOTTOM: the y given to Document.showTextAligned is the bottom of the text. */
public enum VerticalAlignment {
    BOTTOM
}

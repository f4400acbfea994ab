/*
 * Stand-in for Aspose.Cells (com.aspose.cells), which no registry here serves. Only the members
 * that welmefen.pdf.PdfConvertUtil calls: the workbook is read with Apache POI and written as PDF
 * with OpenPDF.
 */
package com.aspose.cells;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;

public class Workbook {
    private final WorksheetCollection worksheets;

    /**
     * Aspose.Cells opens many spreadsheet formats, such as CSV and ODS. This stub reads only what
     * Apache POI's WorkbookFactory can open.
     */
    public Workbook(String fileName) throws IOException {
        this(new ByteArrayInputStream(Files.readAllBytes(Paths.get(fileName))));
    }

    public Workbook(InputStream stream) throws IOException {
        this.worksheets = new WorksheetCollection(WorkbookFactory.create(stream));
    }

    public WorksheetCollection getWorksheets() {
        return worksheets;
    }

    /**
     * Every visible sheet as a table of its cells' displayed text, on that sheet's paper. With one
     * page per sheet the table is scaled down to one page; without, it runs over as many as it needs.
     */
    public void save(OutputStream stream, PdfSaveOptions saveOptions) throws IOException {
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, stream);
        // Every cell is drawn in this one fixed font at 10 points. Cell fonts, fills, images and
        // charts are ignored, and Aspose.Cells would render them.
        Font font = new Font(BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED), 10);
        for (int i = 0; i < worksheets.getCount(); i++) {
            Worksheet worksheet = worksheets.get(i);
            if (!worksheet.visible) {
                continue;
            }
            PageSetup setup = worksheet.pageSetup;
            // Any paper size other than A3 falls back to A4 here, whereas Aspose.Cells honours the
            // sheet's other paper sizes.
            Rectangle paper = setup.paperSize == PrintSetup.A3_PAPERSIZE ? PageSize.A3 : PageSize.A4;
            document.setPageSize(setup.orientation == 0 ? paper.rotate() : paper);
            document.setMargins(points(setup.leftMargin), points(setup.rightMargin), points(setup.topMargin), points(setup.bottomMargin));
            if (document.isOpen()) {
                document.newPage();
            } else {
                document.open();
            }
            PdfPTable table = table(worksheet.sheet, font);
            // Aspose.Cells sizes the page to fit the sheet's content and ignores the paper size.
            // This stub keeps the paper and scales the table down into it.
            if (saveOptions.onePagePerSheet) {
                table.setTotalWidth(document.right() - document.left());
                table.setLockedWidth(true);
                PdfTemplate template = writer.getDirectContent().createTemplate(table.getTotalWidth(), table.getTotalHeight());
                ColumnText column = new ColumnText(template);
                column.setSimpleColumn(0, 0, table.getTotalWidth(), table.getTotalHeight());
                column.addElement(table);
                column.go();
                Image image = Image.getInstance(template);
                image.scaleToFit(document.right() - document.left(), document.top() - document.bottom());
                document.add(image);
            } else {
                document.add(table);
            }
        }
        document.close();
    }

    private static float points(double centimetres) {
        return (float) (centimetres * 72 / 2.54);
    }

    /** Columns in proportion to the sheet's column widths; merged regions span their cells. */
    private static PdfPTable table(Sheet sheet, Font font) {
        int columns = 0;
        for (Row row : sheet) {
            columns = Math.max(columns, row.getLastCellNum());
        }
        float[] widths = new float[columns];
        for (int c = 0; c < columns; c++) {
            widths[c] = sheet.getColumnWidth(c);
        }
        PdfPTable table = new PdfPTable(widths);
        table.setWidthPercentage(100);
        DataFormatter formatter = new DataFormatter();
        for (int r = 0; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            for (int c = 0; c < columns; c++) {
                CellRangeAddress region = null;
                for (CellRangeAddress merged : sheet.getMergedRegions()) {
                    if (merged.isInRange(r, c)) {
                        region = merged;
                    }
                }
                if (region != null && (region.getFirstRow() != r || region.getFirstColumn() != c)) {
                    continue;
                }
                Cell cell = row == null ? null : row.getCell(c);
                PdfPCell pdfCell = new PdfPCell(new Phrase(cell == null ? "" : formatter.formatCellValue(cell), font));
                if (region != null) {
                    pdfCell.setColspan(region.getLastColumn() - c + 1);
                    pdfCell.setRowspan(region.getLastRow() - r + 1);
                }
                pdfCell.setMinimumHeight(row == null ? sheet.getDefaultRowHeightInPoints() : row.getHeightInPoints());
                pdfCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfCell.setBorder(Rectangle.NO_BORDER);
                if (cell != null) {
                    CellStyle style = cell.getCellStyle();
                    pdfCell.setHorizontalAlignment(style.getAlignment() == HorizontalAlignment.CENTER ? Element.ALIGN_CENTER
                            : style.getAlignment() == HorizontalAlignment.RIGHT ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT);
                    pdfCell.setBorder((style.getBorderTop() != BorderStyle.NONE ? Rectangle.TOP : 0)
                            | (style.getBorderBottom() != BorderStyle.NONE ? Rectangle.BOTTOM : 0)
                            | (style.getBorderLeft() != BorderStyle.NONE ? Rectangle.LEFT : 0)
                            | (style.getBorderRight() != BorderStyle.NONE ? Rectangle.RIGHT : 0));
                }
                table.addCell(pdfCell);
            }
        }
        return table;
    }
}

/*
 * Tests the Excel helpers end to end on in-memory workbooks. HTML tables and header trees are
 * converted to sheets, then checked for merges, styles, column widths and row heights. Workbooks
 * are copied, streamed out and resized row by row. Column widths are fitted to the paper chosen in
 * ExcelPrintUtil. Because that class keeps its paper settings in static fields, every test
 * restores the default afterwards.
 */
package welmefen.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONObject;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welmefen.excel.cell.CellUtil;
import welmefen.excel.convert.ConvertUtil;
import welmefen.excel.print.ExcelPrintUtil;
import welmefen.excel.row.AutoHeightRowUtil;
import welmefen.excel.table.TableAnalysisUtil;
import welmefen.excel.vo.Node;

class ExcelTest {

    @AfterEach
    void resetPaper() {
        // pagerSize and orientation are shared static state and some tests change them. init()
        // recomputes maxColumnWidth, so resetting without it would leave a stale width for the
        // next test.
        ExcelPrintUtil.pagerSize = 9;
        ExcelPrintUtil.orientation = false;
        ExcelPrintUtil.init();
    }

    private static List<String> merged(Sheet sheet) {
        // Sorting the range strings makes the comparison independent of the order in which regions
        // were added.
        return sheet.getMergedRegions().stream().map(CellRangeAddress::formatAsString).sorted().collect(Collectors.toList());
    }

    /**
     * Each varargs array becomes one row of string cells from column 0; an empty array creates an
     * empty row.
     */
    private static XSSFWorkbook textWorkbook(String[]... rows) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet();
        for (int i = 0; i < rows.length; i++) {
            Row row = sheet.createRow(i);
            for (int j = 0; j < rows[i].length; j++) {
                row.createCell(j).setCellValue(rows[i][j]);
            }
        }
        return workbook;
    }

    @Test
    void tableToSheetMergesStylesAndSizes() throws Exception {
        // The table has a rowspan, rows shorter than three cells, and form controls whose shown
        // value must replace the markup.
        String html = "<table border=\"1\"><tr><td rowspan=\"2\" style=\"width: 20%\">A</td><td style=\"width: 40%\">B</td>"
                + "<td style=\"width: 40%; text-align: right\">C</td></tr><tr><td>D</td></tr><tr><td>E</td></tr>"
                + "<tr><td><select><option>x</option><option selected>y</option></select></td>"
                + "<td><input type=\"checkbox\" checked>ok</td><td><textarea>多行\n文本</textarea></td></tr></table>";
        XSSFWorkbook workbook = new XSSFWorkbook();
        // Only pagerSize changes, with no init() call. Widths therefore still come from 88.5 while
        // the print setup reports paper 8.
        ExcelPrintUtil.pagerSize = 8;
        ConvertUtil.table2Excel(workbook, TableAnalysisUtil.analysis(html), "表");
        XSSFSheet sheet = workbook.getSheet("表");

        // rowspan, the short row beside it and a plain short row are padded to three columns
        assertEquals(Arrays.asList("A1:A2", "A3:C3", "B2:C2"), merged(sheet));
        assertEquals("y", sheet.getRow(3).getCell(0).getStringCellValue());
        // The selected option supplies the value, and a checked checkbox is shown as a tick before
        // its label.
        assertEquals("√ ok", sheet.getRow(3).getCell(1).getStringCellValue());
        CellStyle first = sheet.getRow(0).getCell(0).getCellStyle();
        CellStyle middle = sheet.getRow(0).getCell(1).getCellStyle();
        CellStyle last = sheet.getRow(0).getCell(2).getCellStyle();
        // The outer edges of the row carry no border while inner edges are thin; right alignment
        // and wrapping come from the cell's style.
        assertEquals(BorderStyle.NONE, first.getBorderLeft());
        assertEquals(BorderStyle.THIN, first.getBorderRight());
        assertEquals(BorderStyle.THIN, middle.getBorderLeft());
        assertEquals(BorderStyle.NONE, last.getBorderRight());
        assertEquals(HorizontalAlignment.RIGHT, last.getAlignment());
        assertTrue(last.getWrapText());
        // 20% of 88.5 characters, in 1/256 units; the 40% column is twice as wide within a
        // rounding step of 1.
        assertEquals((int) (88.5 * 256 * 0.2), sheet.getColumnWidth(0));
        assertEquals(2 * sheet.getColumnWidth(0), sheet.getColumnWidth(1), 1);
        // The textarea's line break makes the last row taller than the first.
        assertTrue(sheet.getRow(3).getHeight() > sheet.getRow(0).getHeight());
        assertEquals(8, sheet.getPrintSetup().getPaperSize());
    }

    @Test
    void tableTakesPercentWidthsKeepsDottedTextAndNeedsWidths() throws Exception {
        // The first row gives pixel widths in a 2:1 ratio and the second gives percentages. The
        // 3:7 assertion shows the percentages decide the columns.
        String html = "<table><tr><td style=\"width: 100px\">a</td><td style=\"width: 50px\">b</td></tr>"
                + "<tr><td style=\"width: 30%; min-width: 20px; text-align: right\">2024.01.02</td>"
                + "<td style=\"width: 70%; text-align: right\">12.5</td></tr></table>";
        XSSFWorkbook workbook = new XSSFWorkbook();
        ConvertUtil.table2Excel(workbook, TableAnalysisUtil.analysis(html), "表");
        Row row = workbook.getSheet("表").getRow(1);
        // Text with several dots stays a string while 12.5 becomes a numeric cell.
        assertEquals("2024.01.02", row.getCell(0).getStringCellValue());
        assertEquals(12.5, row.getCell(1).getNumericCellValue());
        assertEquals(3 * workbook.getSheet("表").getColumnWidth(1), 7 * workbook.getSheet("表").getColumnWidth(0), 7);
        // A table whose cells give no widths fails with IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class,
                () -> ConvertUtil.table2Excel(new XSSFWorkbook(), TableAnalysisUtil.analysis("<table><tr><td>a</td></tr></table>"), "表"));
    }

    private static Node node(String title, String key, Node... children) {
        Node node = new Node();
        node.setTitle(title);
        node.setKey(key);
        // Leaves get null children rather than an empty list.
        node.setChildren(children.length == 0 ? null : Arrays.asList(children));
        return node;
    }

    @Test
    void dataToSheetBuildsMergedHeaderAndRowsInLeafOrder() {
        // Keys are in different orders in the two objects; the columns follow the leaf order b, c,
        // d instead.
        JSONObject first = JSONObject.parseObject("{\"d\":\"3\",\"b\":\"1\",\"c\":\"2\"}");
        JSONObject second = JSONObject.parseObject("{\"b\":\"4\",\"c\":\"5\",\"d\":\"6\"}");
        XSSFWorkbook workbook = new XSSFWorkbook();
        ConvertUtil.data2Excel(workbook, Arrays.asList(node("A", null, node("B", "b"), node("C", "c")), node("D", "d")),
                Arrays.asList(first, second));
        XSSFSheet sheet = workbook.getSheet("Sheet1");

        // Parent A spans its two leaves across row 1, and the leaf D, having no parent, spans both
        // header rows.
        assertEquals(Arrays.asList("A1:B1", "C1:C2"), merged(sheet));
        assertEquals("A", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("C", sheet.getRow(1).getCell(1).getStringCellValue());
        assertEquals("1", sheet.getRow(2).getCell(0).getStringCellValue());
        assertEquals("3", sheet.getRow(2).getCell(2).getStringCellValue());
        assertEquals("6", sheet.getRow(3).getCell(2).getStringCellValue());
        // Two header rows plus two data rows give a last index of 3. The three widths share the
        // 88.5-character page width.
        assertEquals(3, sheet.getLastRowNum());
        int widths = sheet.getColumnWidth(0) + sheet.getColumnWidth(1) + sheet.getColumnWidth(2);
        assertEquals(88.5 * 256, widths, 100);

        // a parent over a single column is written without a merge
        XSSFWorkbook single = new XSSFWorkbook();
        ConvertUtil.data2Excel(single, Arrays.asList(node("A", null, node("B", "b")), node("D", "d")), Arrays.asList(first));
        // With one child, A is not merged and only D spans both header rows.
        assertEquals(Arrays.asList("B1:B2"), merged(single.getSheet("Sheet1")));
    }

    @Test
    void excelToExcelKeepsTheWidestLastRow() {
        // The first row has one cell and the second three; a numeric cell is added at row 3,
        // column 3, leaving row 2 absent.
        XSSFWorkbook workbook = textWorkbook(new String[]{"a"}, new String[]{"b", "c", "d"});
        workbook.getSheetAt(0).createRow(3).createCell(3).setCellValue(2.5);
        Workbook copy = ConvertUtil.excel2Excel(workbook);
        Row wide = copy.getSheetAt(0).getRow(1);
        assertEquals(3, wide.getLastCellNum());
        assertEquals("d", wide.getCell(2).getStringCellValue());
        // The value from row 3, column 3 is found at row 2, column 0 as the text 2.5.
        assertEquals("2.5", copy.getSheetAt(0).getRow(2).getCell(0).getStringCellValue());
    }

    @Test
    void workbookToStreamReadsBack() throws Exception {
        Workbook read = WorkbookFactory.create(ConvertUtil.excel2InputStream(textWorkbook(new String[]{"报表"})));
        assertEquals("报表", read.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
    }

    @Test
    void selfAdaptionFitsTheLastRowFromPathAndStream(@TempDir Path dir) throws Exception {
        // The second cell holds three lines, so after adjustment its row should be three default
        // heights tall.
        XSSFWorkbook workbook = textWorkbook(new String[]{"short"}, new String[]{"a\nb\nc"});
        Path file = dir.resolve("in.xlsx");
        try (FileOutputStream os = new FileOutputStream(file.toFile())) {
            workbook.write(os);
        }
        // The default row height is read from the source workbook and compared with results loaded
        // both from the saved file and from a stream.
        short standard = workbook.getSheetAt(0).getDefaultRowHeight();
        Sheet fromPath = ConvertUtil.excelSelfAdaption(file.toString()).getSheetAt(0);
        Sheet fromStream = ConvertUtil.excelSelfAdaption(ConvertUtil.excel2InputStream(workbook)).getSheetAt(0);
        for (Sheet sheet : new Sheet[]{fromPath, fromStream}) {
            assertEquals(standard, sheet.getRow(0).getHeight());
            assertEquals(3 * standard, sheet.getRow(1).getHeight());
        }
    }

    @Test
    void rowHeightCountsWrappedFullWidthTextAndMergedWidth() {
        // 10 characters a column; a full-width character counts as two
        XSSFWorkbook workbook = textWorkbook(new String[]{"一二三四五六七八九十"}, new String[]{"一二三四五六七八九十"}, new String[]{});
        XSSFSheet sheet = workbook.getSheetAt(0);
        sheet.setColumnWidth(0, 10 * 256);
        sheet.setColumnWidth(1, 10 * 256);
        sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 1));
        AutoHeightRowUtil.autoRowHeight(workbook, 0);
        short standard = sheet.getDefaultRowHeight();
        // Row 0 needs 20 units in 10 columns, giving 2 lines. Row 1's merge doubles the width to
        // 20, so one line fits. The empty row stays at the default.
        assertEquals(2 * standard, sheet.getRow(0).getHeight());
        assertEquals(standard, sheet.getRow(1).getHeight());
        assertEquals(standard, sheet.getRow(2).getHeight());
    }

    @Test
    void columnsFitTheChosenPaper() {
        ExcelPrintUtil.pagerSize = 8;
        ExcelPrintUtil.orientation = true;
        ExcelPrintUtil.init();
        // Paper 8 with orientation true gives 195.5 characters across; with false it gives 132.5,
        // which the rest of this test uses.
        assertEquals(195.5, ExcelPrintUtil.maxColumnWidth);
        ExcelPrintUtil.orientation = false;
        ExcelPrintUtil.init();
        assertEquals(132.5, ExcelPrintUtil.maxColumnWidth);

        // a single row still counts its columns, and the widths keep their proportions
        XSSFWorkbook workbook = textWorkbook(new String[]{"a", "b", ""}, new String[]{"c"});
        XSSFSheet sheet = workbook.getSheetAt(0);
        sheet.setColumnWidth(0, 1000);
        sheet.setColumnWidth(1, 3000);
        // The third cell of row 0 holds an empty string and is not counted, so two columns remain.
        int columns = CellUtil.ObtainNumberOfValidColumns(workbook, 0);
        assertEquals(2, columns);
        CellUtil.autoCellWidth(sheet, columns);
        assertEquals(2, sheet.getRow(0).getLastCellNum());
        // The two columns are scaled to fill 132.5 characters while keeping their 1:3 ratio; the
        // trailing empty cell is dropped.
        assertEquals(132.5 * 256, sheet.getColumnWidth(0) + sheet.getColumnWidth(1), 3);
        assertEquals(3 * sheet.getColumnWidth(0), sheet.getColumnWidth(1), 3);
    }
}

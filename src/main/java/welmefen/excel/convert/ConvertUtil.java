/*
 * Turns three kinds of input into XSSF workbooks and adjusts their layout. table2Excel writes one
 * sheet row per tr of a parsed table, such as the ElementVO that TableAnalysisUtil.analysis
 * builds. It then merges the spans collected through CellUtil.makeRowCell, sizes columns as
 * fractions of ExcelPrintUtil.maxColumnWidth, and sets row heights and print options. data2Excel
 * builds a multi-row header from a Node tree and fills rows from JSON objects; calculateColumnSpan
 * must store each node's leaf count before createExcelHeader reads it. The remaining methods copy
 * a workbook as text, serialize one to a stream, or recompute first-sheet row heights.
 */
package welmefen.excel.convert;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import welmefen.excel.cell.CellStyleUtil;
import welmefen.excel.cell.CellUtil;
import welmefen.excel.print.ExcelPrintUtil;
import welmefen.excel.row.AutoHeightRowUtil;
import welmefen.excel.vo.CrossRangeCellMeta;
import welmefen.excel.vo.ElementVO;
import welmefen.excel.vo.Node;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFPrintSetup;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ConvertUtil {

    /**
     * Writes one sheet row per tr, starting at row 0. Any exception is printed and passed on to the
     * caller.
     */
    public static void table2Excel(XSSFWorkbook wb, ElementVO elementVO,String sheetName) throws IOException {
        // createSheet rejects a name already used in wb, so each call needs a distinct sheetName.
        XSSFSheet sheet = wb.createSheet(sheetName);
        // One list is shared by all rows and read only after the loop, so merges are added once
        // every row has been written.
        List<CrossRangeCellMeta> crossRowEleMetaLs = new ArrayList<>();
        int rowIndex = 0;
        try {
            Map<String, XSSFCellStyle> styleMap = CellStyleUtil.styleMap(wb);
            Elements trs = elementVO.getDocument().select("tr");
            if (trs.size() > 0) {
                for (Element tr : trs) {
                    XSSFRow row = sheet.createRow(rowIndex);
                    Elements tds = tr.select("td");
                    CellUtil.makeRowCell(tds, rowIndex, row, 0, crossRowEleMetaLs,styleMap);
                    rowIndex++;
                }
            }
            //交叉项设置
            for (CrossRangeCellMeta crcm : crossRowEleMetaLs) {
                sheet.addMergedRegion(new CellRangeAddress(crcm.getFirstRow(), crcm.getLastRow(), crcm.getFirstCol(), crcm.getLastCol()));
                CellStyleUtil.setRegionStyle(sheet, new CellRangeAddress(crcm.getFirstRow(), crcm.getLastRow(), crcm.getFirstCol(), crcm.getLastCol()), crcm.getStyle());
            }
            //宽度调整
            int maxCol = elementVO.getMaxCol();
            // widths needs at least maxCol entries, each a fraction of the page width. Fewer
            // entries throw IndexOutOfBoundsException.
            List<BigDecimal> widths = elementVO.getWidths();
            // repair is one, so it leaves the product unchanged.
            BigDecimal repair = BigDecimal.ONE;
            for (int i = 0; i < maxCol; i++) {
                BigDecimal width = widths.get(i);
                sheet.autoSizeColumn(i, true);
                // Excel widths are in 1/256 of a character, so the default 88.5 with a fraction of
                // 0.25 gives 88.5 × 256 × 0.25 = 5664 units, about 22 characters; intValue
                // truncates any remainder. This replaces the width autoSizeColumn just set.
                sheet.setColumnWidth(i, new BigDecimal(ExcelPrintUtil.maxColumnWidth).multiply(new BigDecimal(256)).multiply(repair).multiply(width).intValue());
            }

            // Rows were created at consecutive indexes from 0, so getRow returns a row for every
            // index here.
            for (int i = 0; i <= sheet.getLastRowNum(); i++) {
                XSSFRow row = sheet.getRow(i);
                AutoHeightRowUtil.calcAndSetRowHeigt(row);
            }
            // Paper size and orientation come from the static ExcelPrintUtil fields, so they apply
            // to every sheet built after those fields are set.
            XSSFPrintSetup printSetup = sheet.getPrintSetup();
            printSetup.setPaperSize(ExcelPrintUtil.pagerSize);
            printSetup.setLandscape(ExcelPrintUtil.orientation);
        } catch (Exception e) {
            e.printStackTrace();
            // The throws clause still holds because the try body can raise only IOException or
            // unchecked exceptions, which Java lets this rethrow pass on.
            throw e;
        }
    }

    /**
     * The header spans as many rows as the Node tree is deep and as many columns as it has leaves,
     * with data rows beneath it. The sheet is always named Sheet1, so a second call on one
     * workbook fails in createSheet.
     */
    public static void data2Excel(XSSFWorkbook workbook, List<Node> nodes, List<JSONObject> datas) {
        XSSFSheet sheet = workbook.createSheet("Sheet1");
        ArrayList<String> headKeys = new ArrayList<>();
        Map<String, XSSFCellStyle> styleMap = CellStyleUtil.styleMap(workbook);
        //计算动态表头列数
        List<String> columnsCollect = new ArrayList<>();
        // Adds one entry per leaf, so for A with children B and C beside a leaf D the size is 3.
        getColumnMax(nodes, columnsCollect);
        int columnInx = columnsCollect.size();
        //计算树的深度做为表头行
        int headRow = getTreeDepth(nodes);
        //创建表头，设置单元格格式
        for (int i = 0; i < headRow; i++) {
            XSSFRow row = sheet.createRow(i);
            for (int j = 0; j < columnInx; j++) {
                XSSFCell cell = row.createCell(j);
                cell.setCellStyle(styleMap.get("BORDERCENTER"));
                cell.setCellValue("");
            }
        }
        // Must run before createExcelHeader, which reads each node's getMaxCol to size merges and
        // advance columns.
        nodes.forEach(node -> {
            calculateColumnSpan(node);
        });
        //创建表头、合并单元格
        createExcelHeader(sheet, nodes, headRow, 0, 0, headKeys);
        // 创建表格,表格从表头的下一行开始
        createExcelData(sheet, datas, headKeys, headRow);
        //优化列宽
        CellUtil.autoCellWidth(sheet, headKeys.size());
        //动态行高
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {
            XSSFRow row = sheet.getRow(i);
            // getLastCellNum is one past the last cell index, or -1 for an empty row, so the
            // inclusive bound reaches one index with no cell, which the null check skips.
            for (int j = 0; j <= row.getLastCellNum(); j++) {
                XSSFCell cell = row.getCell(j);
                if (cell != null) {
                    cell.setCellStyle(styleMap.get("BORDERCENTER"));
                }
            }
            AutoHeightRowUtil.calcAndSetRowHeigt(row);
        }
        PrintSetup printSetup = sheet.getPrintSetup();
        printSetup.setPaperSize(ExcelPrintUtil.pagerSize);
        printSetup.setLandscape(ExcelPrintUtil.orientation);
    }

    /**
     * Copies each sheet into a new workbook as strings, keeping only cells left of the valid
     * column count. Cells are packed leftwards, absent rows are closed up, and sheet names are not
     * kept. Each value is copied as the text that the cell shows.
     */
    public static Workbook excel2Excel(XSSFWorkbook workbook) {
        Workbook newWorkbook = new XSSFWorkbook();
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            XSSFSheet sheet = workbook.getSheetAt(i);
            int validColumns = CellUtil.ObtainNumberOfValidColumns(workbook, i);
            Sheet newSheet = newWorkbook.createSheet();
            int rowCount = 0;
            for (Row row : sheet) {
                Row newRow = newSheet.createRow(rowCount++);
                int cellCount = 0;
                for (Cell cell : row) {
                    if (cell.getColumnIndex() < validColumns) {
                        Cell newCell = newRow.createCell(cellCount++);
                        // DataFormatter shows numbers and dates as displayed; with no evaluator,
                        // formula cells yield their formula text.
                        newCell.setCellValue(new DataFormatter().formatCellValue(cell));
                    }
                }
            }
        }
        return newWorkbook;
    }

    /**
     * The whole workbook is buffered in memory. Closing a ByteArrayOutputStream has no effect, so
     * toByteArray still returns the written bytes after the finally block.
     */
    public static InputStream excel2InputStream(Workbook workbook) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            workbook.write(baos);
        } finally {
            if (baos!=null) {
                baos.close();
            }
        }
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * Only the first sheet gets new row heights. The cast to XSSFRow means a file that
     * WorkbookFactory opens as another workbook type fails with ClassCastException.
     */
    public static Workbook excelSelfAdaption(String excelPath) throws IOException, InvalidFormatException {
        File file = new File(excelPath);
        try (FileInputStream inputStream = new FileInputStream(file)) {
            Workbook workbook = WorkbookFactory.create(inputStream);
            Sheet sheet = workbook.getSheetAt(0);
            for (int i = 0; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                AutoHeightRowUtil.calcAndSetRowHeigt((XSSFRow) row);
            }
            return workbook;
        }
    }

    /**
     * The caller keeps ownership of the stream, which is not closed here.
     */
    public static Workbook excelSelfAdaption(InputStream inputStream) throws IOException, InvalidFormatException {
        Workbook workbook = WorkbookFactory.create(inputStream);
        Sheet sheet = workbook.getSheetAt(0);
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {
            Row row = sheet.getRow(i);
            AutoHeightRowUtil.calcAndSetRowHeigt((XSSFRow) row);
        }
        return workbook;
    }

    /**
     * Writes each title at (rowNum, colNum) and recurses one row down for children; colNum is
     * local, so siblings advance past their subtrees' columns. For A(B, C) and leaf D with maxRow
     * 2: A fills row 0, columns 0-1 merged; B and C go to row 1; D goes to column 2, merged down
     * to row 1. headKeys ends as B, C, D.
     */
    private static void createExcelHeader(Sheet sheet, List<Node> nodes, int maxRow, int rowNum, int colNum, List<String> headKeys) {
        Row row = sheet.getRow(rowNum);
        for (Node node : nodes) {
            Cell cell = row.getCell(colNum);
            cell.setCellValue(node.getTitle());
            if (node.getChildren() == null || node.getChildren().isEmpty()) {
                // 如果当前节点为叶子节点
                if (rowNum != (maxRow - 1)) {
                    // 处于叶子节点的上层，但是不处于最后一行，需要合并当前叶子节点的头部
                    CellRangeAddress cellRangeAddress = new CellRangeAddress(rowNum, maxRow - 1, colNum, colNum);
                    sheet.addMergedRegion(cellRangeAddress);
                }
                // 处于最后一行的叶子节点叶不需要处理，单独列只需要一列，不需要合并操作
                headKeys.add(node.getKey());
                colNum++;
            } else {
                int colSpan = node.getChildren().size();
                // 如果不是叶子节点,需要合并当前节点的所有子节点列，作为一个列
                CellRangeAddress cellRangeAddress = new CellRangeAddress(rowNum, rowNum, colNum, colNum + (node.getMaxCol() - 1));
                // Width uses getMaxCol, the leaf count, rather than the child count, so deeper
                // splits widen the parent too. A parent over a single column needs no merge.
                if (node.getMaxCol() > 1) {
                    sheet.addMergedRegion(cellRangeAddress);
                }
                // 递归遍历子节点
                createExcelHeader(sheet, node.getChildren(), maxRow, rowNum + 1, colNum, headKeys);
                // Skips every leaf column under this node so the next sibling starts right after
                // them.
                colNum = colNum + node.getMaxCol();
            }
        }
    }

    /**
     * Item i goes to row startRow + i, with one cell per header key in headKeys order.
     */
    private static void createExcelData(Sheet sheet, List<JSONObject> datas, List<String> headKeys, int startRow) {
        if (!datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                JSONObject data = datas.get(i);
                Row row = sheet.createRow(startRow + i);
                for (int j = 0; j < headKeys.size(); j++) {
                    String headKey = headKeys.get(j);
                    Cell cell = row.createCell(j);
                    cell.setCellValue(data.getString(headKey));
                }
            }
        }
    }

    /**
     * A null list counts as zero levels but an empty list as one, because maxDepth starts at 1; so
     * a leaf whose children list is empty adds two levels, not one.
     */
    private static int getTreeDepth(List<Node> root) {
        if (root == null) {
            return 0;
        }
        int maxDepth = 1;
        for (Node child : root) {
            int childDepth = getTreeDepth(child.getChildren()) + 1;
            maxDepth = Math.max(maxDepth, childDepth);
        }
        return maxDepth;
    }

    /**
     * Depth-first, adding one blank entry per leaf; only the count is used.
     */
    private static void getColumnMax(List<Node> root, List<String> columnsCollect) {
        for (Node node : root) {
            if (node.getChildren() == null || node.getChildren().isEmpty()) {
                columnsCollect.add("");
            } else {
                getColumnMax(node.getChildren(), columnsCollect);
            }
        }
    }

    /**
     * Post-order: children are sized first, then the parent stores the sum. For A(B, C(D, E)), D
     * and E get 1, C gets 2, B gets 1, and A gets 3.
     */
    private static void calculateColumnSpan(Node node) {
        if (node.getChildren() == null || node.getChildren().isEmpty()) {
            node.setMaxCol(1);
        } else {
            int columnSpan = 0;
            for (Node child : node.getChildren()) {
                calculateColumnSpan(child);
                columnSpan += child.getMaxCol();
            }
            node.setMaxCol(columnSpan);
        }
    }


}

/*
 * Describes a merged block by its top-left position and spans, turning those into inclusive last
 * row and column indexes.
 */
package welmefen.excel.vo;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * 跨行、跨列的单元格
 */
public class CrossRangeCellMeta {
    private int firstRowIndex;
    private int firstColIndex;
    /**跨越行数*/
    private int rowSpan;
    /**跨越列数*/
    private int colSpan;
    private XSSFCellStyle style;

    public CrossRangeCellMeta(int firstRowIndex, int firstColIndex, int rowSpan, int colSpan, XSSFCellStyle style) {
        this.firstRowIndex = firstRowIndex;
        this.firstColIndex = firstColIndex;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
        this.style = style;
    }

    public int getFirstRow() {
        return firstRowIndex;
    }

    public int getLastRow() {
        // Inclusive end: first row 2 with span 3 covers rows 2 to 4, and span 1 stays on row 2.
        return firstRowIndex + rowSpan - 1;
    }

    public int getFirstCol() {
        return firstColIndex;
    }

    public int getLastCol() {
        return firstColIndex + colSpan - 1;
    }

    public XSSFCellStyle getStyle() {
        return style;
    }
}

/*
 * Estimates how many text lines each cell needs from its formatted value and column width, then
 * sets each row to that many default row heights.
 */
package welmefen.excel.row;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * 根据单元格内容自动调整行高
 */
public class AutoHeightRowUtil {

	/**
	 * 调整工作表所有行的行高
	 */
	public static void autoRowHeight(Workbook workbook, int sheetIndex) {
		Sheet sheet = workbook.getSheetAt(sheetIndex);
		for (Row row : sheet) {
			// The cast requires an XSSF workbook; other sheet types fail with ClassCastException.
			calcAndSetRowHeigt((XSSFRow) row);
		}
	}

	/**
	 * 按所需行数最多的单元格设置行高，不低于默认行高
	 * 行数 = 各段（按换行分割）字符数 / 列宽字符数，全角字符按两个计算
	 */
	public static void calcAndSetRowHeigt(XSSFRow row) {
		if (row == null) {
			return;
		}
		XSSFSheet sheet = row.getSheet();
		DataFormatter formatter = new DataFormatter();
		int maxLines = 1;
		for (Cell cell : row) {
			int width = sheet.getColumnWidth(cell.getColumnIndex());
			//合并单元格取合并区域的宽度
			for (CellRangeAddress region : sheet.getMergedRegions()) {
				if (region.getFirstRow() == row.getRowNum() && region.getFirstColumn() == cell.getColumnIndex()) {
					width = 0;
					for (int i = region.getFirstColumn(); i <= region.getLastColumn(); i++) {
						width += sheet.getColumnWidth(i);
					}
				}
			}
			// Column width is in 1/256 of a character, so 2560 gives 10 characters per line; at
			// least 1 avoids dividing by zero.
			int chars = Math.max(width / 256, 1);
			int lines = 0;
			for (String line : formatter.formatCellValue(cell).split("\n", -1)) {
				int length = 0;
				for (char c : line.toCharArray()) {
					// Characters above 255 count as two: ten full-width characters in a
					// 10-character column need 20/10 = 2 lines. Only a merged region's first cell
					// gets the summed width.
					length += c > 255 ? 2 : 1;
				}
				// Ceiling division; an empty segment still counts one line, and split with -1
				// keeps trailing empty lines.
				lines += Math.max((length + chars - 1) / chars, 1);
			}
			maxLines = Math.max(maxLines, lines);
		}
		//Excel 行高最大 409 磅
		row.setHeight((short) Math.min(maxLines * sheet.getDefaultRowHeight(), 409 * 20));
	}
}

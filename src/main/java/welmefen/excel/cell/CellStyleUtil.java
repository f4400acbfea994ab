/*
 * Builds a reusable set of wrapped, vertically centred cell styles and applies one style across
 * every cell of a merged range.
 */
package welmefen.excel.cell;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CellStyleUtil {

	/**
	 * 单元格样式，key为边框+对齐方式，例如 BORDERCENTER
	 * 边框：BORDER 四周，NOBORDER 无，NOLBORDER 无左边框，NORBORDER 无右边框
	 * 对齐：LEFT、CENTER、RIGHT
	 */
	public static Map<String, XSSFCellStyle> styleMap(XSSFWorkbook wb) {
		Map<String, XSSFCellStyle> styleMap = new HashMap<>();
		// NOBORDER gets no borders at all; the other three get thin top and bottom borders and
		// differ only in the left or right side.
		String[] borders = {"BORDER", "NOBORDER", "NOLBORDER", "NORBORDER"};
		for (String border : borders) {
			for (HorizontalAlignment align : new HorizontalAlignment[]{HorizontalAlignment.LEFT, HorizontalAlignment.CENTER, HorizontalAlignment.RIGHT}) {
				XSSFCellStyle style = wb.createCellStyle();
				style.setAlignment(align);
				style.setVerticalAlignment(VerticalAlignment.CENTER);
				style.setWrapText(true);
				if (!"NOBORDER".equals(border)) {
					style.setBorderTop(BorderStyle.THIN);
					style.setBorderBottom(BorderStyle.THIN);
					style.setBorderLeft("NOLBORDER".equals(border) ? BorderStyle.NONE : BorderStyle.THIN);
					style.setBorderRight("NORBORDER".equals(border) ? BorderStyle.NONE : BorderStyle.THIN);
				}
				// 4 border kinds times 3 alignments give 12 keys, such as NOLBORDERRIGHT. Each
				// call creates 12 new styles in the workbook, so the map is meant to be built once
				// and reused.
				styleMap.put(border + align.name(), style);
			}
		}
		return styleMap;
	}

	/**
	 * 合并区域内所有单元格设置样式，缺少的行和单元格补全创建
	 */
	public static void setRegionStyle(XSSFSheet sheet, CellRangeAddress region, XSSFCellStyle style) {
		// Rows and cells that do not exist yet are created, so every position inside the range
		// carries the style, not just the top-left cell.
		for (int i = region.getFirstRow(); i <= region.getLastRow(); i++) {
			XSSFRow row = sheet.getRow(i) == null ? sheet.createRow(i) : sheet.getRow(i);
			for (int j = region.getFirstColumn(); j <= region.getLastColumn(); j++) {
				XSSFCell cell = row.getCell(j) == null ? row.createCell(j) : row.getCell(j);
				cell.setCellStyle(style);
			}
		}
	}
}

/*
 * Helpers that write HTML table content into POI XSSF sheets and then size the columns.
 * makeRowCell fills one row from td elements and records spans in a shared list. Through
 * getCaptureCellSize, later calls use that list to skip columns covered by rowspans from earlier
 * rows. Rows must therefore be built top to bottom with the same list. autoCellWidth trims and
 * rescales columns, and ObtainNumberOfValidColumns counts the columns that hold text.
 */
package welmefen.excel.cell;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import welmefen.excel.print.ExcelPrintUtil;
import welmefen.excel.vo.CrossRangeCellMeta;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.jsoup.nodes.Element;

public class CellUtil {
	/**
	 * 构建一行中的所有单元格
	 *
	 * @param tdLs              html行中的td的List
	 * @param rowIndex          所在行的序号
	 * @param row               此行poi的row
	 * @param startCellIndex    此行单元格开始的序号
	 * @param crossRowEleMetaLs 跨行元素的List
	 * @return 返回此行的单元格结束序号
	 */
	public static int makeRowCell(List<Element> tdLs, int rowIndex, XSSFRow row, int startCellIndex,
			List<CrossRangeCellMeta> crossRowEleMetaLs, Map<String, XSSFCellStyle> styleMap) {
		int i = startCellIndex;
		for (int eleIndex = 0; eleIndex < tdLs.size(); eleIndex++) {
			int captureCellSize;
			// 跳过被上方跨行单元格占用的位置
			while ((captureCellSize = getCaptureCellSize(rowIndex, i, crossRowEleMetaLs)) > 0) {
				for (int j = 0; j < captureCellSize; j++) {
					row.createCell(i);
					i++;
				}
			}
			Element thEle = tdLs.get(eleIndex);
			String val = thEle.text();
			XSSFCell c = row.createCell(i);
			// 设置属性
			String styleStr = thEle.attr("style");
			String[] split = styleStr.split(";");
			String border = "NOBORDER";
			String align = "LEFT";
			for(int j=0;j<split.length;j++) {
				if(StringUtils.isNotBlank(split[j])) {
					if(split[j].contains("border")) {
						border = "BORDER";
					}
					if(split[j].contains("text-align")) {
						// Takes the value after the colon, so text-align: right gives RIGHT;
						// combined with the border word this forms a styleMap key such as
						// BORDERRIGHT.
						align = split[j].split(":")[1].replaceAll("\\s+", "").toUpperCase();
					}
				}
			}
			// 首尾单元格使用去掉外侧边框的样式
			if(tdLs.size() > 1 && eleIndex == 0 && "BORDER".equals(border)) {
				border = "NOLBORDER";
			}
			if(tdLs.size() > 1 && eleIndex == tdLs.size()-1 && "BORDER".equals(border)) {
				border = "NORBORDER";
			}
			XSSFCellStyle style = styleMap.get(border + align);
			c.setCellStyle(style);//设置样式
			
			// Numeric text is written as a double only when the cell is right-aligned; everything
			// else is stored as a string cell.
			if((NumberUtils.isNumber(val) && NumberUtils.isNumber(val.replaceAll("\\.", ""))) && align.equals("RIGHT")) {
				c.setCellValue(Double.parseDouble(val));
			}else {
				c.setCellType(CellType.STRING);
				c.setCellValue(new XSSFRichTextString(val));
			}
			//单元格合并(行合并和列合并)
			int rowSpan = NumberUtils.toInt(thEle.attr("rowspan"), 1);// 行合并
			int colSpan = NumberUtils.toInt(thEle.attr("colspan"), 1);// 列合并
			// 是否有跨行或跨列
			if (rowSpan > 1 || colSpan > 1) {
				crossRowEleMetaLs.add(new CrossRangeCellMeta(rowIndex, i, rowSpan, colSpan,style));
			}
			
			if(colSpan > 1) {//合并列的单元格补全创建
				// Creates placeholder cells for the rest of the span. For example, colspan 3 at
				// i=4 creates cells 5 and 6, and the next td starts at 7.
				for(int j=1;j<colSpan;j++) {
					i++;
					row.createCell(i);
				}
			}
			i++;
		}
		return i;
	}

	/**
	 * 统一Sheet里的列宽度
	 * 
	 * @param sheet
	 * @param cellSize 列数
	 */
	public static void autoCellWidth(XSSFSheet sheet, int cellSize) {
		// 统一表头和标题
		XSSFRow row = sheet.getRow(0);
		// Cells beyond cellSize are removed from every row, using row 0's length as the limit. For
		// example, lastCellNum 6 with cellSize 4 removes indexes 5 and 4.
		short lastCellNum = row.getLastCellNum();
		if(lastCellNum != cellSize) {
			for(Row r : sheet) {
				for(int i=lastCellNum;i>cellSize;i--) {
					Cell cell = r.getCell(i-1);
					if(cell != null) {
						r.removeCell(cell);
					}
				}
			}
		}
		
		BigDecimal wideSum = BigDecimal.ZERO;
		for(int i=0;i<cellSize;i++) {
			wideSum = wideSum.add(new BigDecimal(sheet.getColumnWidth(i)));
		}
		
		if(wideSum.intValue() > 0) {
			// Widths are in 1/256 of a character, so scaling every column by this ratio, rounded
			// to two decimals, makes their sum roughly maxColumnWidth characters.
			BigDecimal proportion = new BigDecimal(ExcelPrintUtil.maxColumnWidth).multiply(new BigDecimal(256)).divide(wideSum,2, BigDecimal.ROUND_HALF_UP);
			for(int i=0;i<cellSize;i++) {
				sheet.setColumnWidth(i, new BigDecimal(sheet.getColumnWidth(i)).multiply(proportion).intValue());
			}
		}else {
			// With no measured width, each column gets an equal share of the total; for example,
			// cellSize 3 gives each column 0.33.
			BigDecimal width = BigDecimal.ONE.divide(new BigDecimal(cellSize), 2, BigDecimal.ROUND_HALF_UP);
			for(int i=0;i<cellSize;i++) {
				sheet.setColumnWidth(i, new BigDecimal(ExcelPrintUtil.maxColumnWidth).multiply(new BigDecimal(256)).multiply(width).intValue());
			}
		}
	}
	
	/**
	 * Returns one past the highest column holding non-blank formatted text in any row, or 0 if
	 * there is none. Cells at or left of the current best are never formatted.
	 */
	public static int ObtainNumberOfValidColumns(Workbook workbook,int index) {
		Sheet sheet = workbook.getSheetAt(index);
		int inx = 0;
		int lastRowNum = sheet.getLastRowNum();
		for(int i=0;i<=lastRowNum;i++) {
			Row row = sheet.getRow(i);
			if(row == null) {
				continue;
			}
			short lastCellNum = row.getLastCellNum();
			for(int j=0;j<lastCellNum;j++) {
				Cell cell = row.getCell(j);
				if(inx < j+1) {
					if(cell != null && StringUtils.isNotBlank(new DataFormatter().formatCellValue(cell))) {
						inx = j + 1;
					}
				}
			}
			
		}
		return inx;
	}

	// 获取跨列长度
	private static int getCaptureCellSize(int rowIndex, int colIndex, List<CrossRangeCellMeta> crossRowEleMetaLs) {
		int captureCellSize = 0;
		for (CrossRangeCellMeta crossRangeCellMeta : crossRowEleMetaLs) {
			// Only spans that began on an earlier row count. The result is the number of columns
			// from colIndex to the span's last column, and when several spans match, the last one
			// in the list wins.
			if (crossRangeCellMeta.getFirstRow() < rowIndex && crossRangeCellMeta.getLastRow() >= rowIndex
					&& crossRangeCellMeta.getFirstCol() <= colIndex && crossRangeCellMeta.getLastCol() >= colIndex) {
				// 相应行相应列有对应的跨格子元素
				captureCellSize = crossRangeCellMeta.getLastCol() - colIndex + 1;
			}
		}
		return captureCellSize;
	}

}

/*
 * Loads the first sheet of a fixed .xlsx file, adjusts its column widths and row heights, converts
 * the workbook into an in-memory buffer and then adds page numbers while copying it into a fixed
 * .pdf file.
 */
package welmefen.test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import welmefen.excel.cell.CellUtil;
import welmefen.excel.convert.ConvertUtil;
import welmefen.excel.print.ExcelPrintUtil;
import welmefen.excel.row.AutoHeightRowUtil;
import welmefen.pdf.PdfConvertUtil;
import welmefen.pdf.PdfPageNumber;
import welmefen.pdf.PdfPrintUtil;

import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class html {
	public static void main(String[] args) throws Exception {
		String filePath = "C:\\Users\\sample_user\\Desktop\\资源.xlsx";
		String filePath2 = "C:\\Users\\sample_user\\Desktop\\资源.pdf";
		File file = new File(filePath);
		// These static settings are assigned before init() is called, so they are already in place
		// when init() runs.
		ExcelPrintUtil.pagerSize = PrintSetup.A3_PAPERSIZE;
		ExcelPrintUtil.orientation = true;
		ExcelPrintUtil.init();
		FileInputStream inputStream = new FileInputStream(file);
		Workbook workbook = WorkbookFactory.create(inputStream);
		// The cast works only for .xlsx workbooks; an .xls file yields a non-XSSF sheet and throws
		// ClassCastException.
		CellUtil.autoCellWidth((XSSFSheet)workbook.getSheetAt(0), CellUtil.ObtainNumberOfValidColumns(workbook, 0));
		AutoHeightRowUtil.autoRowHeight(workbook, 0);
		File file2 = new File(filePath2);
		FileOutputStream os = new FileOutputStream(file2);
		// The conversion output stays in memory so the page-numbering step can read it before
		// writing the final file.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PdfPrintUtil.init((short)8, 0, false);
		PdfConvertUtil.excel2pdf(ConvertUtil.excel2InputStream(workbook), baos, new int[0]);
		PdfPageNumber.addPageNumber(baos, os);
		workbook.close();
		inputStream.close();
	}
}

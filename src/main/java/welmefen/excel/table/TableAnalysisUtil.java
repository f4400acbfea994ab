/*
 * Prepares an HTML table for ConvertUtil.table2Excel. analysis keeps only trs with no nested tr,
 * rewrites each td's form controls and border styles, and counts each row's columns, including
 * colspans and cells carried down by rowspans from rows above. It then pads short rows by widening
 * their tds and reads percentage widths from a row with one td per column. The kept trs move into
 * the tbody of a new table, returned with the column count and widths in an ElementVO.
 */
package welmefen.excel.table;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import welmefen.excel.vo.ElementTr;
import welmefen.excel.vo.ElementVO;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TableAnalysisUtil {

    /**
     * 解析html表格，取最底层tr并计算最大列数和列宽
     */
    public static ElementVO analysis(String html) throws IOException {
        Document parse = Jsoup.parse(html,"utf-8");
        Elements trs = parse.select("tr");
        //第一步，筛选tr，去除非最底级的tr
        List<ElementTr> elementTrs = new ArrayList<>();
        for (Element tr : trs) {
            //构建tr对象，判断列
            ElementTr elementTr = new ElementTr();
            elementTr.setTr(tr);
            elementTr.setHtml(tr.toString().replaceAll("[\n\t]", "").replaceAll("\\s+", ""));
            // jsoup places parsed rows in a tbody, so the grandparent is normally the table. Its
            // border counts only if set, not "0", and its border-color is not white; border="1"
            // with border-color: #FFFFFF leaves the row without a border.
            String border = tr.parent().parent().attr("border");
            String borderColor="";
            String[] styles = tr.parent().parent().attr("style").split(";");
            for (int i = 0; i <styles.length ; i++) {
                String style = styles[i];
                if(style.contains("border-color")){
                    borderColor= style.split(":")[1].replaceAll("\\s+","");
                }
            }
            if(StringUtils.isNotBlank(border) && !"0".equals(border) && (StringUtils.isBlank(borderColor) || !"#ffffff".equals(borderColor.toLowerCase()))){
                elementTr.setBorder(border);
            }
            // select includes the element itself, so a size of 1 means the tr holds no nested tr.
            if (tr.select("tr").size() == 1) {
                elementTrs.add(elementTr);
            }
        }
        for (int i = 0; i < elementTrs.size(); i++) {
            ElementTr elementTr = elementTrs.get(i);
            Elements tds = elementTr.getTr().select("td");
            String border = elementTr.getBorder();
            // getMaxCol here holds what rowspans in earlier rows added, one per carried cell, so
            // rows must be handled top to bottom.
            int col = tds.size() + elementTr.getMaxCol();
            for (Element td : tds) {
                //下拉选择内容处理
                convertSelect(td);
                //复选框处理
                convertInput(td);
                //样式统一
                convertStyle(td,border);
                //列合并、行合并
                String colspan = td.attr("colspan");
                String rowspan = td.attr("rowspan");
                // Each td adds its colspan, or 1. With three tds, one of them colspan="2", and one
                // carried cell: 3 + 1 = 4, then 4 - 1 + 2 = 5.
                col = col-1 + (StringUtils.isNotBlank(colspan)? Integer.valueOf(colspan) :1);
                if(StringUtils.isNotBlank(rowspan)){
                    // Marks the next rowspan - 1 rows; a rowspan reaching past the last kept row
                    // throws IndexOutOfBoundsException, and a non-numeric value throws
                    // NumberFormatException.
                    for (int j = i + 1; j <i +Integer.valueOf(rowspan) ; j++) {
                        ElementTr next = elementTrs.get(j);
                        next.setMaxCol(next.getMaxCol()+1);
                        next.setRowspan(next.getRowspan()+1);
                    }
                }
            }
            elementTr.setMaxCol(col);
        }
        //获取最大列数
        int maxCol = elementTrs.stream().map(ElementTr::getMaxCol).max((col1,col2)->col1-col2).orElse(0);
        //最大列数不足的行依次增加colspan补齐
        ArrayList<BigDecimal> widths = new ArrayList<>();
        for (ElementTr elementTr : elementTrs) {
            int col = elementTr.getMaxCol();
            if(col < maxCol){
                Elements tds = elementTr.getTr().select("td");
                // The extra colspan goes one per td, cycling from the left.
                int needCol = maxCol - col;
                loop:
                while (needCol>0 && !tds.isEmpty()){
                    for (int i = 0; i < tds.size(); i++) {
                        // With 3 columns missing and 2 tds, the tds gain 1 and 1, then the first
                        // gains another 1; a row without tds stays short.
                        if(needCol--==0){
                            break loop;
                        }
                        Element td = tds.get(i);
                        int colspan = StringUtils.isNotBlank(td.attr("colspan")) ? Integer.valueOf(td.attr("colspan")):1;
                        td.attr("colspan",String.valueOf(colspan+1));
                    }
                }
            }else {
                //设置默认列宽
                Elements tds = elementTr.getTr().select("td");
                for (Element td : tds) {
                    String[] tdStyles = td.attr("style").split(";");
                    for (int i = 0; i < tdStyles.length; i++) {
                        String tdStyle = tdStyles[i];
                        //优先列宽大的tr设置列宽，如果多个tr大于最大值，则取一个；只取百分比的width
                        if (tds.size()==maxCol && tdStyle.split(":")[0].trim().equals("width") && tdStyle.contains("%")&&widths.size()!=maxCol) {
                            BigDecimal width = new BigDecimal(tdStyle.split(":")[1].replaceAll("\\s+","").replaceAll("%",""))
                                    .divide(new BigDecimal(100),4, RoundingMode.HALF_UP);
                            widths.add(width);
                        }
                    }
                }
            }
        }
        //设置默认样式
        //构建新的Document
        Document newDocument = Jsoup.parse("<table style=\"width: 98%; border-collapse: collapse;\">" +
                "<thead>" +
                "</thead>" +
                "<tbody>" +
                "</tbody>" +
                "</table>");
        Elements tbody = newDocument.select("tbody");
        Element element = tbody.get(0);
        for (ElementTr elementTr : elementTrs) {
            // appendChild moves each tr out of the parsed document into the new tbody.
            element.appendChild(elementTr.getTr());
        }
        ElementVO elementVO = new ElementVO();
        elementVO.setDocument(newDocument);
        elementVO.setMaxCol(maxCol);
        elementVO.setWidths(widths);
        return elementVO;
    }

    /**
     * 选择框处理
     * @param td
     */
    private static void convertSelect(Element td) {
        // Removes every unselected option's text from the whole td text, then td.text replaces all
        // of the td's children with what remains; options Yes and No with No selected leave " No".
        // A td without options is untouched.
        Elements option = td.select("option");
        String val = td.text();
        if(option.size()>0){
            for (Element opt : option) {
                boolean selected = opt.hasAttr("selected");
                if(!selected){
                    val = val.replace(opt.text(), "");
                }
            }
            td.text(val);
        }
    }

    /**
     * 复选框处理
     * @param td
     */
    private static void convertInput(Element td) {
        Elements inputs = td.select("input");
        for (Element input : inputs) {
            String type = input.attr("type").replaceAll("\\s+", "");
            // A text input gets its value attribute as element text; any other input counts as
            // checked if its HTML contains "checked", gaining " √" before its text.
            if("text".equals(type)){
                input.text(input.attr("value"));
            }else {
                String inputStr = input.toString();
                String text = input.text();
                if(inputStr.contains("checked")){
                    input.text(" √"+text);
                }else {
                    input.text(" "+text);
                }
            }
        }
    }

    /**
     * The text-align from the last textarea declaration containing it replaces each td text-align
     * declaration. When the row has a border, any declaration containing "border" becomes 1px
     * solid black, and one is appended if none exists; an empty style becomes ";border: 1px solid
     * #000000".
     */
    private static void convertStyle(Element td,String border) {
        String borderStyle = "border: 1px solid #000000";
        Elements textareas = td.select("textarea");
        String textAlign="";
        for (Element textarea : textareas) {
            String[] textareaStyles = textarea.attr("style").split(";");
            for (int i = 0; i < textareaStyles.length; i++) {
                if(textareaStyles[i].contains("text-align")){
                    textAlign= textareaStyles[i];
                }
            }
        }
        String[] styles = td.attr("style").split(";");
        for (int i = 0; i < styles.length; i++) {
            if(styles[i].contains("text-align") && StringUtils.isNotBlank(textAlign)){
                styles[i]= textAlign;
            }else if (styles[i].contains("border") &&StringUtils.isNotBlank(border)){
                styles[i]= borderStyle;
            }
        }
        String style = StringUtils.join(styles, ";");
        if(!style.contains("border") && StringUtils.isNotBlank(border)){
            style+=";"+borderStyle;
        }
        td.attr("style",style);
    }

}

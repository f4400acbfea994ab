/*
 * Lombok @Data bean pairing a parsed jsoup Document with its maximum column count and list of
 * column widths.
 */
package welmefen.excel.vo;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import org.jsoup.nodes.Document;

@Data
public class ElementVO {
    /**对象模型*/
    private Document document;
    /**最大列数*/
    private int maxCol;
    /**宽度列表*/
    private List<BigDecimal> widths;
}

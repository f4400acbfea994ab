/*
 * Lombok @Data bean holding a jsoup table row with its HTML, size counts, rowspan, border, parent
 * id and a used flag.
 */
package welmefen.excel.vo;

import lombok.Data;
import org.jsoup.nodes.Element;

@Data
public class ElementTr {
   private String name;
   private String value;
   private int maxCol;
   private int maxRow;
   private int maxTd;
   /**连续多排单元格合并*/
   private int rowspan;
   private String border;
   private Element tr;
   private String html;
   /**是否已应用*/
   private boolean used;
   private String pid;
}

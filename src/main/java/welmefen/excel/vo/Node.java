package welmefen.excel.vo;

import java.util.List;

import lombok.Data;

/**
 * 表头树节点
 */
@Data
public class Node {
    /**表头名称*/
    private String title;
    /**数据的key，叶子节点使用*/
    private String key;
    /**子节点*/
    private List<Node> children;
    /**占用的列数（叶子节点数）*/
    private int maxCol;
}

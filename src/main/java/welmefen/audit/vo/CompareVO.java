package welmefen.audit.vo;

import lombok.Data;

/**
 * 公式比对结果
 */
@Data
public class CompareVO {
    /**比对过程，例如 78.21=78.21*/
    private String reason;
    /**比对结果*/
    private Boolean flag;
}

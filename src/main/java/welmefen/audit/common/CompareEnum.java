package welmefen.audit.common;

/**
 * 表达式计算 枚举
 */
public enum CompareEnum {
    /**
     * Only CALCULATE_ALL sets the flag; the other two fill only the reason.
     */
    CALCULATE_ALL,          //计算左右参数
    CALCULATE_LEFT,         //只计算左参数
    CALCULIATE_RIGHT        //只计算右参数
}

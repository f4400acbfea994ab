/*
 * Maps each comparison symbol to a BigDecimal test: every constant is an anonymous subclass whose
 * constructor registers it in logics under its symbol, and getInstance looks it up by symbol,
 * giving null for an unknown one.
 */
package welmefen.audit.compare;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 逻辑运算符
 *
 */
public abstract class Logic {

    private String logic;
    /**
     * Must stay declared before the constants: static fields initialize in text order, and
     * registering into a still-null map would throw NullPointerException.
     */
    private static Map<String, Logic> logics = new HashMap<>();

    private Logic(String logic){
        setLogic(logic);
        register(this);
    }

    private void register(Logic compare){
        logics.put(compare.getLogic(), compare);
    }

    private void setLogic(String logic) {
        this.logic = logic;
    }

    public String getLogic() {
        return logic;
    }

    public static Logic getInstance(String str){
        return logics.get(str);
    }


    public abstract Boolean eval(BigDecimal left, BigDecimal right) ;

    public static final Logic EQUALS = new Logic("=") {
        @Override
        public Boolean eval(BigDecimal left, BigDecimal right) {
            // compareTo ignores scale, so 2.0 and 2.00 count as equal here.
            return left.compareTo(right) == 0;
        }
    };

    public static final Logic GREATER = new Logic(">") {
        @Override
        public Boolean eval(BigDecimal left, BigDecimal right) {
            // BigDecimal.compareTo returns only -1, 0 or 1, so == 1 means strictly greater.
            return left.compareTo(right) == 1;
        }
    };

    public static final Logic LESS = new Logic("<") {
        @Override
        public Boolean eval(BigDecimal left, BigDecimal right) {
            return left.compareTo(right) == -1;
        }
    };

    public static final Logic GREATER_EQUALS = new Logic(">=") {
        @Override
        public Boolean eval(BigDecimal left, BigDecimal right) {
            // Greater than -1 means 0 or 1, that is, greater or equal.
            return left.compareTo(right) > -1;
        }
    };

    public static final Logic LESS_EQUALS = new Logic("<=") {
        @Override
        public Boolean eval(BigDecimal left, BigDecimal right) {
            return left.compareTo(right) < 1;
        }
    };

    public static final Logic NOT_EQUALS = new Logic("!=") {
        @Override
        public Boolean eval(BigDecimal left, BigDecimal right) {
            return left.compareTo(right) != 0;
        }
    };
}

/*
 * Implements the named string and math helpers of audit formulas. Each constant is an anonymous
 * subclass whose constructor registers it in functions by name, and getInstance returns it, or
 * null for an unknown name. eval receives the whole call text such as "substring(abcdef,1,3)",
 * strips the wrapper with getVal and splits arguments on commas, so argument values cannot
 * themselves hold commas, except the value in contains.
 */
package welmefen.audit.function;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 普通函数，包含常用函数的实现
 */
public abstract class Function {
    /**
     * numeral matches any text with at least one digit; compile matches a signed decimal such as
     * "-12.5" but not "12.".
     */
    public static final Pattern numeral =  Pattern.compile(".*\\d+.*");
    public static final Pattern compile =  Pattern.compile("^[-+]?[0-9]+(\\.[0-9]+)?$");

    private String function;
    /**
     * Declared before the constants so it exists when their constructors register them.
     */
    private static Map<String, Function> functions = new HashMap<>();

    public Function(String function){
        setFunction(function);
        register(this);
    }

    private void setFunction(String function) {
        this.function = function;
    }

    public String getFunction() {
        return function;
    }

    private void register(Function function){
        functions.put(function.getFunction(), function);
    }

    public static Function getInstance(String str){
        return functions.get(str);
    }

    public String getVal(String val){
        // Removes every "name(" and every ")", inner ones too: "strlength(a)b)" becomes "ab".
        val = val.replace(function + "(", "").replace(")", "");
        return val;
    }

    /**
     * The caller's target type fixes T; if it differs from what the constant returns, a
     * ClassCastException arises at the call site.
     */
    public abstract <T> T eval(String formula, JSONObject params) ;


    public static final Function SUBSTRING = new Function("substring") {
        @Override
        public String eval(String fun,  JSONObject params) {
            fun = getVal(fun);
            String[] split = fun.split(",");
            String value = split[0];
            Integer start = Integer.parseInt(split[1]);
            Integer end = Integer.parseInt(split[2]);
            // "substring(abcdef,1,3)" gives "bc"; non-numeric bounds throw NumberFormatException
            // and out-of-range ones StringIndexOutOfBoundsException.
            return value.substring(start, end);
        }
    };

    public static final Function CONTAIN_NUMBER = new Function("containNumber") {
         @Override
         public Boolean eval(String fun,  JSONObject params) {
             fun = getVal(fun);
             Matcher matcher = numeral.matcher(fun);
             return matcher.matches();
         }
    };

    public static final Function STR_LENGTH = new Function("strlength") {
        @Override
        public Integer eval(String fun, JSONObject params) {
            fun = getVal(fun);
            // Counts all characters left after stripping, commas included.
            return fun.length();
        }
    };

    public static final Function STARTS_WITH = new Function("startsWith") {
        @Override
        public Boolean eval(String fun, JSONObject params) {
            fun = getVal(fun);
            String[] split = fun.split(",");
            String value = split[0];
            // A call without a comma has no split[1] and throws ArrayIndexOutOfBoundsException.
            String prefix = split[1];
            return value.startsWith(prefix);
        }
    };

    public static final Function ENDS_WITH = new Function("endsWith") {
        @Override
        public Boolean eval(String fun, JSONObject params) {
            fun = getVal(fun);
            String[] split = fun.split(",");
            String value = split[0];
            String suffix = split[1];
            return value.endsWith(suffix);
        }
    };

    //contains(value,key)：先将 ind 参数替换为 value 参数，value 包含 key 时返回 true，否则返回 false
    public static final Function CONTAINS = new Function("contains") {
        @Override
        //对包含逗号这中情况做简要的处理
        public Boolean eval(String fun, JSONObject params) {
            // Both "ind" and "value" must be in params, since String.replace throws on null; the
            // replacement runs over the whole call text.
            fun = getVal(fun.replace(params.getString("ind"), params.getString("value")));
            String[] split = fun.split(",");
            // The last part is the key and the rest is rejoined with commas: with value "a,b,c"
            // replacing ind "x" in "contains(x,b)", the text becomes "a,b,c,b", key "b", value
            // "a,b,c", result true.
            String key = split[split.length - 1];
            String value = split[0];
            if(split.length > 2){
                for(int i = 1; i < split.length - 1; i++){
                    value = value + "," + split[i];
                }
            }
            return value.contains(key);
        }
    };


    public static final Function ROUND = new Function("round") {
        @Override
        public Integer eval(String fun, JSONObject params) {
            fun = getVal(fun);
            // Math.round on a float rounds half up to an int: "2.5" gives 3, "-2.5" gives -2.
            float v = Float.parseFloat(fun);
            return Math.round(v);
        }
    };

    public static final Function CEIL = new Function("ceil") {
        @Override
        public Double eval(String fun, JSONObject params) {
            fun = getVal(fun);
            double v = Double.parseDouble(fun);
            // Returns a Double, so "ceil(1.2)" gives 2.0.
            return Math.ceil(v);
        }
    };

    public static final Function FLOOR = new Function("floor") {
        @Override
        public Double eval(String fun, JSONObject params) {
            fun = getVal(fun);
            double v = Double.parseDouble(fun);
            return Math.floor(v);
        }
    };

    public static final Function SQRT = new Function("sqrt") {
        @Override
        public Double eval(String fun, JSONObject params) {
            fun = getVal(fun);
            double v = Double.parseDouble(fun);
            // A negative argument yields NaN.
            return Math.sqrt(v);
        }
    };

    public static final Function ABS = new Function("abs") {
        @Override
        public Double eval(String fun, JSONObject params) {
            fun = getVal(fun);
            double v = Double.parseDouble(fun);
            return Math.abs(v);
        }
    };

    public static final Function LOG = new Function("log") {
        @Override
        public Double eval(String fun, JSONObject params) {
            fun = getVal(fun);
            double v = Double.parseDouble(fun);
            // Zero yields -Infinity and negatives yield NaN.
            return Math.log(v);
        }
    };

    public static final Function EXP = new Function("exp") {
        @Override
        public Double eval(String fun, JSONObject params) {
            fun = getVal(fun);
            double v = Double.parseDouble(fun);
            return Math.exp(v);
        }
    };

    public static final Function POW = new Function("pow") {
        @Override
        public Double eval(String fun, JSONObject params) {
            fun = getVal(fun);
            String[] split = fun.split(",");
            String value = split[0];
            String exponent = split[1];
            double v = Double.parseDouble(value);
            // The exponent must parse as an int: "pow(2,10)" gives 1024.0, while "pow(2,0.5)"
            // throws NumberFormatException.
            return Math.pow(v, Integer.parseInt(exponent));
        }
    };

    public  static final Function IS_NULL = new Function("isNull") {
        @Override
        public Boolean eval(String fun, JSONObject params) {
            fun = getVal(fun);
            // "isNull()" strips to "" and is true; whitespace alone also counts as blank.
            return StringUtils.isBlank(fun);
        }
    };

    public  static final Function IS_NOT_NULL = new Function("isNotNull") {
        @Override
        public Boolean eval(String fun, JSONObject params) {
            fun = getVal(fun);
            return StringUtils.isNotBlank(fun);
        }
    };

    public  static final Function IN = new Function("in") {
        @Override
        public Boolean eval(String fun, JSONObject params) {
            fun = getVal(fun);
            String[] split = fun.split(",");
            String value = split[0];
            for(int i = 1; i < split.length; i++){
                // Exact match against each later item with no trimming: "in(a,b,a)" is true,
                // "in(a, a)" is false.
                if(value.equals(split[i])){
                    return true;
                }
            }
            return false;
        }
    };




}

/*
 * Declares an empty class with no fields or methods of its own.
 */
package welmefen.audit.function;

public class FunctionParser {


}

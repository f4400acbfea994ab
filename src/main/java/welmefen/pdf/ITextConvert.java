/*
 * Declares a public class in the pdf package that has no fields or methods.
 */
package welmefen.pdf;

public class ITextConvert {

}

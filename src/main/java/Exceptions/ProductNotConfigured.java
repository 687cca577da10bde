/*
 * Marks one ITMException kind; the constructor hands all four arguments on unchanged.
 */
package Exceptions;

public class ProductNotConfigured extends ITMException {
  public ProductNotConfigured(Throwable cause, String messageId, Object[] params, int severity) {
    super(cause, messageId, params, severity);
  }
}

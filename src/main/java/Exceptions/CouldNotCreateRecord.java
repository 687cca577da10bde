/*
 * Marks one ITMException kind; the constructor hands all four arguments on unchanged.
 */
package Exceptions;

public class CouldNotCreateRecord extends ITMException {
  public CouldNotCreateRecord(Throwable cause, String messageId, Object[] params, int severity) {
    super(cause, messageId, params, severity);
  }
}

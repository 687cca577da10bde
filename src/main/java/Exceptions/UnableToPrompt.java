package Exceptions;

/**
 * No answer can be read, for example because standard input has ended.
 */
public class UnableToPrompt extends ITMException {
  public UnableToPrompt() {
    super(null, "KCIIN0230E", null, 0);
  }
}

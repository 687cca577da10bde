package Exceptions;

import com.ibm.icu.text.MessageFormat;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;

/**
 * An installer error that carries a message id of the Messages bundle and the parameters of that
 * message.
 */
public class ITMException extends Exception {
  private String messageId;
  private Object[] messageParams;

  public ITMException(Throwable cause, String messageId, Object[] params, int severity) {
    super(messageId, cause);
    this.messageId = messageId;
    this.messageParams = params;
  }

  public String getMessageId() {
    return messageId;
  }

  public Object[] getMessageParams() {
    return messageParams;
  }

  /**
   * The text of the message id, formatted with the parameters. A text given where an id goes is
   * handed back by Messages as itself, so it is formatted the same way.
   */
  public String getUserMessage() {
    String text = Messages.getString(messageId);
    if (messageParams == null) {
      return text;
    }
    return MessageFormat.format(text, messageParams);
  }

  public String getLocalizedMessage() {
    return getUserMessage();
  }
}

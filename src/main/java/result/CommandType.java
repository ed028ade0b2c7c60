package result;

/**
 * Command Type.
 *
 */
public enum CommandType {

  /**
   * Card Status.
   */
  CardStatus("card_status"),

  /**
   * Card Wait.
   */
  CardWait("card_wait"),

  /**
   * Text Display: Insert Card.
   */
  DisplayInsertCard("display_text_insert_card"),

  /**
   * Text Display: Please Wait.
   */
  DisplayPleaseWait("display_text_please_wait"),

  /**
   * Text Display: Transaction Aborted.
   */
  DisplayTxAborted("display_text_tx_aborted"),

  /**
   * Enter Protected Session.
   */
  EnterProtectedSession("enter_protected_session"),

  /**
   * Transaction Initialization.
   */
  InitTransaction("init");

  /**
   * getText returns these strings, which differ from the constant names, so name() and getText are
   * not interchangeable.
   */
  private final String mType;

  CommandType(String text) {
    this.mType = text;
  }

  /**
   * Get text.
   *
   * @return text.
   */
  public String getText() {
    return this.mType;
  }
}

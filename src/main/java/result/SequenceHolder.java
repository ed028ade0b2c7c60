package result;

/** Sequence Number Holder. */
public final class SequenceHolder {
  /**
   * Plain field with no synchronization; a new holder starts at 0.
   */
  public int sequence;
}

/*
 * Plain mutable flags describing a card's reader state; each flag is false until it is set.
 */
package result;

/**
 * Card Status.
 *
 */
public final class CardStatus {
  public boolean responseStatusOk;
  public boolean cardMute;
  public boolean chipCardAvailable;
  public boolean magneticStripeSource;
  public boolean chipSource;

  /**
   * The three track flags always print as false, and the masks print as literals: card 1, tracks
   * 3, 2 and 1 as 0x04, 0x08 and 0x10, chip 0x40, stripe 0x80. No fields back these values.
   */
  @Override
  public String toString() {
    return "CardStatus{"
        + "mResponseStatusOk="
        + responseStatusOk
        + ", mChipCardAvailable="
        + chipCardAvailable
        + ", mMagneticStripeSource="
        + magneticStripeSource
        + ", mChipSource="
        + chipSource
        + ", mTrack1Available="
        + false
        + ", mTrack2Available="
        + false
        + ", mTrack3Available="
        + false
        + ", mCardMute="
        + cardMute
        + ", mCardAvailableMask="
        + 1
        + ", mTrack3AvailableMask="
        + 0x04
        + ", mTrack2AvailableMask="
        + 0x08
        + ", mTrack1AvailableMask="
        + 0x10
        + ", mChipSourceMask="
        + 0x40
        + ", mMagneticStripeSourceMask="
        + 0x80
        + '}';
  }
}

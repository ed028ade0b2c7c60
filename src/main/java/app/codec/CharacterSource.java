package app.codec;

/**
 * Indexed access to a character sequence, where each position also gives an int value and a set
 * flag.
 */
public interface CharacterSource {
    public char charAt(int i);

    public int valueAt(int i);

    public int length();

    public CharSequence subSequence(int start, int end);

    public boolean isSet(int i);
}

package text;

/**
 * A range of characters from start to end, the alphabet TypedHolder.decodeString maps digit
 * groups into.
 */
public final class CharRange {
    public final char start;
    public final char end;

    public CharRange(char start, char end) {
        this.start = start;
        this.end = end;
    }
}

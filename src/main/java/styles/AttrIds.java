/*
 * Holds a fixed table of twelve attribute ids in one static array, built once when the class is
 * first loaded; the class has no instance members.
 */
package styles;

/**
 * Attribute ids of a styleable.
 */
public abstract class AttrIds {

    public static final int[] attributeIds;

    static {
        // Entries are listed in ascending numeric order.
        attributeIds = new int[]{
                0x010100c4,
                0x010100eb,
                0x010100f1,
                0x7f0301dd,
                0x7f0301de,
                0x7f0301df,
                0x7f0301e0,
                0x7f0301e1,
                0x7f03027c,
                0x7f0303b7,
                0x7f030406,
                0x7f030411
        };
    }
}

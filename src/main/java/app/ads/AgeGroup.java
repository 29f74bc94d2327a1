package app.ads;

/**
 * The age groups of the age form; the ordinal is what is stored, so the order must stay.
 */
public enum AgeGroup {
    UNKNOWN,
    UNDER_13,
    UNDER_16,
    OVER_OR_16
}

/*
 * Holds 21 consecutive int ids in ascending order; final fixes only the array reference, so
 * callers can still change its entries.
 */
package app.settings;

public abstract class AttrIds {
    public static final int[] attrIds = {2130904023, 2130904024, 2130904025, 2130904026, 2130904027, 2130904028,
            2130904029, 2130904030, 2130904031, 2130904032, 2130904033, 2130904034, 2130904035, 2130904036,
            2130904037, 2130904038, 2130904039, 2130904040, 2130904041, 2130904042, 2130904043};
}

/*
 * Holds named public arrays of attribute id values for a container, indicator, badge, tab and
 * toolbar, with no behaviour of their own. Each array lists its ids in ascending order. If an
 * array is passed to Android's obtainStyledAttributes, which expects sorted ids, results are read
 * back by array index, so inserting an entry shifts every later index.
 */
package app.theme;

public abstract class ThemeAttrs {

    public static final int[] containerAttrs = {
            16842927,
            2130968689,
            2130968690,
            2130969361
    };

    public static final int[] indicatorAttrs = {
            2130969975,
            2130969977,
            2130969988,
            2130969989,
            2130970000,
            2130970001,
            2130970007
    };

    public static final int[] badgeAttrs = {
            2130969163,
            2130969164
    };

    /**
     * Its first id also opens containerAttrs.
     */
    public static final int[] tabAttrs = {
            16842927, 16843639
    };

    public static final int[] toolbarAttrs = {
            2130969974,
            2130969976,
            2130969978,
            2130969979,
            2130969980,
            2130969981,
            2130969982,
            2130969983,
            2130969984,
            2130969985,
            2130969986,
            2130969987,
            2130969990,
            2130969991,
            2130969992,
            2130969993,
            2130969994,
            2130969995,
            2130969996,
            2130969997,
            2130969998,
            2130969999,
            2130970003,
            2130970004,
            2130970006,
            2130970008,
            2130970009
    };

}

/*
 * Shared tables of integer attribute ids, grouped into five public arrays.
 */
package app.styleids;

public abstract class AttrIds {
    /**
     * Final fixes only the array references; any caller can still overwrite elements. themeAttrIds
     * and surfaceAttrIds both start with the same id.
     */
    public static final int[] themeAttrIds = {16843173, 16843551, 16844359, 2130968622, 2130969205};
    public static final int[] colorAttrIds = {2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094};
    public static final int[] textAttrIds = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969086, 2130969095, 2130969096,
            2130969097, 2130969810};
    public static final int[] layoutAttrIds = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};
    public static final int[] surfaceAttrIds = {16843173, 16844052};
}

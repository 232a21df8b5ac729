/*
 * Pixel sizes read once, when the class is first loaded, from dimension resources through
 * AppConfig.context. ImageRequest's constructor uses them to pick a target width and height by
 * image type and mode. getDimensionPixelSize converts each dimension to whole pixels for the
 * current display. AppConfig.context must be set before this class is first used; if it is null,
 * class initialisation fails. The values are final, so they keep the figures from load time even
 * if the configuration later changes.
 */
package com.garvolio.util.dmimage.task;

import com.garvolio.ring.R;
import com.quarolor.contacts.AppConfig;

/**
 * 图片尺寸
 */
public final class ImageDimens {
    /**
     * dimension A
     */
    public static final int DIM_A = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.dim_a);
    /**
     * dimension B
     */
    public static final int DIM_B = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.dim_b);
    /**
     * dimension C
     */
    public static final int DIM_C = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.dim_c);
    /**
     * dimension D
     */
    public static final int DIM_D = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.dim_d);
    /**
     * dimension E
     */
    public static final int DIM_E = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.dim_e);
    /**
     * dimension F
     */
    public static final int DIM_F = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.dim_f);


    /**
     * Width and height pairs for type 3, with G1 to G3 matching modes 1 to 3 in ImageRequest's
     * constructor.
     */
    public static final int TYPE3_G1_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type3_g1_width);

    public static final int TYPE3_G1_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type3_g1_height);

    public static final int TYPE3_G2_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type3_g2_width);

    public static final int TYPE3_G2_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type3_g2_height);

    public static final int TYPE3_G3_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type3_g3_width);

    public static final int TYPE3_G3_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type3_g3_height);


    /**
     * Width and height pairs for type 6, with G1 to G3 matching modes 1 to 3.
     */
    public static final int TYPE6_G1_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type6_g1_width);

    public static final int TYPE6_G1_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type6_g1_height);

    public static final int TYPE6_G2_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type6_g2_width);

    public static final int TYPE6_G2_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type6_g2_height);

    public static final int TYPE6_G3_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type6_g3_width);

    public static final int TYPE6_G3_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type6_g3_height);

    /**
     * Width and height pairs for type 2, with G1 to G3 matching modes 1 to 3.
     */
    public static final int TYPE2_G1_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type2_g1_width);

    public static final int TYPE2_G1_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type2_g1_height);

    public static final int TYPE2_G2_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type2_g2_width);

    public static final int TYPE2_G2_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type2_g2_height);

    public static final int TYPE2_G3_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type2_g3_width);

    public static final int TYPE2_G3_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type2_g3_height);

    /**
     * Size for type 1, where the constructor forces the mode to 1 and so ignores the mode passed
     * in.
     */
    public static final int TYPE1_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type1_width);

    public static final int TYPE1_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type1_height);

    /**
     * Height for type 8, which is paired with SCREEN_WIDTH as its width.
     */
    public static final int TYPE8_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            R.dimen.type8_height);

    /**
     * Display width in pixels at class load, also used as the width for any request that would
     * otherwise get width 0.
     */
    public static final int SCREEN_WIDTH = AppConfig.context.getResources().getDisplayMetrics().widthPixels;

    /**
     * Also the display width, so a request with no size becomes square: on a 1080-pixel-wide
     * display, type 7 gets 1080×1080.
     */
    public static final int DEFAULT_HEIGHT = AppConfig.context.getResources().getDisplayMetrics().widthPixels;
}

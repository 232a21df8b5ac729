package com.garvolio.util.dmimage.task;

import com.quarolor.contacts.AppConfig;

/**
 * 图片尺寸
 */
public final class ImageDimens {
    /**
     * dimension A
     */
    public static final int DIM_A = AppConfig.context.getResources().getDimensionPixelSize(
            2131230757);
    /**
     * dimension B
     */
    public static final int DIM_B = AppConfig.context.getResources().getDimensionPixelSize(
            2131230758);
    /**
     * dimension C
     */
    public static final int DIM_C = AppConfig.context.getResources().getDimensionPixelSize(
            2131230759);
    /**
     * dimension D
     */
    public static final int DIM_D = AppConfig.context.getResources().getDimensionPixelSize(
            2131230760);
    /**
     * dimension E
     */
    public static final int DIM_E = AppConfig.context.getResources().getDimensionPixelSize(
            2131230761);
    /**
     * dimension F
     */
    public static final int DIM_F = AppConfig.context.getResources().getDimensionPixelSize(
            2131230762);


    /**
     * Every size here is read once, when the class is first used, as pixels from AppConfig.context
     * resources; ImageRequest's constructor picks among them by type and mode. Type 3 sizes, modes
     * 1 to 3.
     */
    public static final int TYPE3_G1_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            2131230763);

    public static final int TYPE3_G1_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            2131230764);

    public static final int TYPE3_G2_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            2131230765);

    public static final int TYPE3_G2_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            2131230766);

    public static final int TYPE3_G3_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            2131230767);

    public static final int TYPE3_G3_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            2131230768);


    /**
     * Type 6 sizes, modes 1 to 3.
     */
    public static final int TYPE6_G1_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            2131230769);

    public static final int TYPE6_G1_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            2131230770);

    public static final int TYPE6_G2_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            2131230771);

    public static final int TYPE6_G2_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            2131230772);

    public static final int TYPE6_G3_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            2131230773);

    public static final int TYPE6_G3_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            2131230774);

    /**
     * Type 2 sizes, modes 1 to 3.
     */
    public static final int TYPE2_G1_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            2131230751);

    public static final int TYPE2_G1_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            2131230752);

    public static final int TYPE2_G2_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            2131230753);

    public static final int TYPE2_G2_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            2131230754);

    public static final int TYPE2_G3_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            2131230755);

    public static final int TYPE2_G3_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            2131230756);

    /**
     * Type 1 size, used whatever mode is passed.
     */
    public static final int TYPE1_WIDTH = AppConfig.context.getResources().getDimensionPixelSize(
            2131230749);

    public static final int TYPE1_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            2131230750);

    /**
     * Type 8 uses this height with SCREEN_WIDTH as its width.
     */
    public static final int TYPE8_HEIGHT = AppConfig.context.getResources().getDimensionPixelSize(
            2131230776);

    /**
     * Width in pixels when the class was first loaded; later rotation or resizing does not change
     * it.
     */
    public static final int SCREEN_WIDTH = AppConfig.context.getResources().getDisplayMetrics().widthPixels;

    /**
     * Also reads widthPixels, so fallback sizes come out square.
     */
    public static final int DEFAULT_HEIGHT = AppConfig.context.getResources().getDisplayMetrics().widthPixels;
}

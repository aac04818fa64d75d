/*
 * Static tables of drawable resource ids for the logo, symbol and background pickers, plus the
 * reward-lockable items and a colour list. Each category table has one thumbnail per picture list.
 * The picture lists below are declared in the same order as those thumbnails, so a position in a
 * category table lines up with one list. AppUtils.isLocked scans LOCKABLE_ITEMS.
 * DataUtil.getBGResIDForId finds textures by their bg<n> field names rather than through
 * BACKGROUNDS.
 */
package com.renlazo.hindilogoart.utils;

import com.renlazo.hindilogoart.R;

/** The picture lists the sticker and background dialogs show; the activity tells them apart by identity. */
public class AppConstants {
    /**
     * Sixteen logo category thumbnails. The logo lists follow in this same order, from
     * AGRICULTURE_LOGOS to EDUCATION_LOGOS, so index 9 (logo_category_etc) lines up with
     * OTHER_LOGOS.
     */
    public static final int[] LOGO_CATEGORIES = {
            R.drawable.logo_category_agriculture, R.drawable.logo_category_animal, R.drawable.logo_category_entertainment, R.drawable.logo_category_food,
            R.drawable.logo_category_shapes, R.drawable.logo_category_health, R.drawable.logo_category_retail, R.drawable.logo_category_sports,
            R.drawable.logo_category_travels, R.drawable.logo_category_etc, R.drawable.logo_category_beauty, R.drawable.logo_category_business,
            R.drawable.logo_category_event, R.drawable.logo_category_kids, R.drawable.logo_category_lifestyle, R.drawable.logo_category_education };
    /**
     * Five symbol category thumbnails, matched in order by STROKES, STICKERS, SMILEYS, HEARTS and
     * FEATHERS further down.
     */
    public static final int[] SYMBOL_CATEGORIES = {
            R.drawable.symbol_category_strokes, R.drawable.symbol_category_stickers, R.drawable.symbol_category_smileys, R.drawable.symbol_category_heart,
            R.drawable.symbol_category_feather };
    /**
     * Each logo list holds three drawables; a new list keeps the pairing only if its thumbnail
     * sits at the matching position in LOGO_CATEGORIES.
     */
    public static final int[] AGRICULTURE_LOGOS = {
            R.drawable.logo_agriculture_1, R.drawable.logo_agriculture_2, R.drawable.logo_agriculture_3 };
    public static final int[] ANIMAL_LOGOS = {
            R.drawable.logo_animal_1, R.drawable.logo_animal_2, R.drawable.logo_animal_3 };
    public static final int[] ENTERTAINMENT_LOGOS = {
            R.drawable.logo_entertainment_1, R.drawable.logo_entertainment_2, R.drawable.logo_entertainment_3 };
    public static final int[] FOOD_LOGOS = {
            R.drawable.logo_food_1, R.drawable.logo_food_2, R.drawable.logo_food_3 };
    public static final int[] SHAPE_LOGOS = {
            R.drawable.logo_shape_1, R.drawable.logo_shape_2, R.drawable.logo_shape_3 };
    public static final int[] HEALTH_LOGOS = {
            R.drawable.logo_health_1, R.drawable.logo_health_2, R.drawable.logo_health_3 };
    public static final int[] RETAIL_LOGOS = {
            R.drawable.logo_retail_1, R.drawable.logo_retail_2, R.drawable.logo_retail_3 };
    public static final int[] SPORTS_LOGOS = {
            R.drawable.logo_sports_1, R.drawable.logo_sports_2, R.drawable.logo_sports_3 };
    public static final int[] TRAVEL_LOGOS = {
            R.drawable.logo_travel_1, R.drawable.logo_travel_2, R.drawable.logo_travel_3 };
    /**
     * The list that lines up with the logo_category_etc thumbnail.
     */
    public static final int[] OTHER_LOGOS = {
            R.drawable.logo_other_1, R.drawable.logo_other_2, R.drawable.logo_other_3 };
    public static final int[] BEAUTY_LOGOS = {
            R.drawable.logo_beauty_1, R.drawable.logo_beauty_2, R.drawable.logo_beauty_3 };
    public static final int[] BUSINESS_LOGOS = {
            R.drawable.logo_business_1, R.drawable.logo_business_2, R.drawable.logo_business_3 };
    public static final int[] EVENT_LOGOS = {
            R.drawable.logo_event_1, R.drawable.logo_event_2, R.drawable.logo_event_3 };
    public static final int[] KIDS_LOGOS = {
            R.drawable.logo_kids_1, R.drawable.logo_kids_2, R.drawable.logo_kids_3 };
    public static final int[] LIFESTYLE_LOGOS = {
            R.drawable.logo_lifestyle_1, R.drawable.logo_lifestyle_2, R.drawable.logo_lifestyle_3 };
    public static final int[] EDUCATION_LOGOS = {
            R.drawable.logo_education_1, R.drawable.logo_education_2, R.drawable.logo_education_3 };
    /**
     * Symbol lists of three drawables each, in SYMBOL_CATEGORIES order.
     */
    public static final int[] STROKES = {
            R.drawable.stroke_1, R.drawable.stroke_2, R.drawable.stroke_3 };
    public static final int[] STICKERS = {
            R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3 };
    /**
     * smiley_3 here, and heart_3 and feather_3 below, are also in LOCKABLE_ITEMS.
     * AppUtils.isLocked therefore reports them locked unless the stored reward time is less than a
     * day old.
     */
    public static final int[] SMILEYS = {
            R.drawable.smiley_1, R.drawable.smiley_2, R.drawable.smiley_3 };
    public static final int[] HEARTS = {
            R.drawable.heart_1, R.drawable.heart_2, R.drawable.heart_3 };
    public static final int[] FEATHERS = {
            R.drawable.feather_1, R.drawable.feather_2, R.drawable.feather_3 };
    /**
     * The first four entries (b0, b_camera, b_gallery, text_color_picker) come before the sixty
     * textures bg1 to bg60, so texture n sits at index n + 3. For example, bg1 is at index 4 and
     * bg60 at index 63, for 64 entries in all. bg58 to bg60 are also lockable.
     */
    public static final int[] BACKGROUNDS = {
            R.drawable.b0, R.drawable.b_camera, R.drawable.b_gallery, R.drawable.text_color_picker, R.drawable.bg1, R.drawable.bg2,
            R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8,
            R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14,
            R.drawable.bg15, R.drawable.bg16, R.drawable.bg17, R.drawable.bg18, R.drawable.bg19, R.drawable.bg20,
            R.drawable.bg21, R.drawable.bg22, R.drawable.bg23, R.drawable.bg24, R.drawable.bg25, R.drawable.bg26,
            R.drawable.bg27, R.drawable.bg28, R.drawable.bg29, R.drawable.bg30, R.drawable.bg31, R.drawable.bg32,
            R.drawable.bg33, R.drawable.bg34, R.drawable.bg35, R.drawable.bg36, R.drawable.bg37, R.drawable.bg38,
            R.drawable.bg39, R.drawable.bg40, R.drawable.bg41, R.drawable.bg42, R.drawable.bg43, R.drawable.bg44,
            R.drawable.bg45, R.drawable.bg46, R.drawable.bg47, R.drawable.bg48, R.drawable.bg49, R.drawable.bg50,
            R.drawable.bg51, R.drawable.bg52, R.drawable.bg53, R.drawable.bg54, R.drawable.bg55, R.drawable.bg56,
            R.drawable.bg57, R.drawable.bg58, R.drawable.bg59, R.drawable.bg60 };
    // Unlocked for a day by a reward; the first one stands for all of them. RewardPagerAdapter
    // shows the first three (backgrounds) on one page and the rest (stickers) on the next.
    public static final int[] LOCKABLE_ITEMS = {
            R.drawable.bg58, R.drawable.bg59, R.drawable.bg60,
            R.drawable.smiley_3, R.drawable.heart_3, R.drawable.feather_3 };
    /**
     * Seven colours as packed ARGB ints, the form that Color and Paint take.
     */
    public static final int[] RAINBOW_COLORS = {
            0xFFFF0000, 0xFFFF7F00, 0xFFFFFF00, 0xFF00FF00, 0xFF0000FF, 0xFF4B0082, 0xFF8B00FF };
}

/*
 * Builds the logo editor screen, where several canvases are stacked inside editingLayout in order:
 * a background canvas, an image collage, a freehand and magic-brush paint layer, and a canvas for
 * stickers and texts on top. Tool buttons switch panels and paint modes. Dialogs add texts (typed,
 * or from an on-screen Hindi keyboard), fonts, colors, stickers and backgrounds, and images picked
 * or photographed pass through a crop screen before onActivityResult routes them back using
 * boolean flags. The filter screen renders a snapshot of the layout through a GLES view with a
 * vignette-plus-filter chain. Saving writes an art record and a flattened bitmap. Rewarded video
 * ads unlock locked items. onCreate must bind views before it attaches listeners, and paintView
 * and collageView exist only when collageType is "mannualCollage".
 */
package com.renlazo.hindilogoart;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlazo.hindilogoart.gles.FilterFactory;
import com.renlazo.hindilogoart.gles.MyGLESView;
import com.renlazo.hindilogoart.gles.filters.FilterChain;
import com.renlazo.hindilogoart.gles.filters.GlesFilter;
import com.renlazo.hindilogoart.gles.filters.VignetteParams;
import com.renlazo.hindilogoart.listeners.ColorPickListener;
import com.renlazo.hindilogoart.listeners.ImagePickListener;
import com.renlazo.hindilogoart.listeners.PositionChangeListener;
import com.renlazo.hindilogoart.listeners.TextEditListener;
import com.renlazo.hindilogoart.store_data.Art;
import com.renlazo.hindilogoart.store_data.ArtInfo;
import com.renlazo.hindilogoart.store_data.DataUtil;
import com.renlazo.hindilogoart.store_data.FilterClass;
import com.renlazo.hindilogoart.store_data.NameArtClass;
import com.renlazo.hindilogoart.utils.AppConstants;
import com.renlazo.hindilogoart.utils.AppUtils;
import com.renlazo.hindilogoart.utils.ImageSaveCallback;
import com.renlazo.hindilogoart.utils.PrefsUtils;
import com.renlazo.hindilogoart.viewgroups.ThreeLayoutCreateViewGroup;
import com.renlazo.hindilogoart.views.ColorTabview2;
import com.renlazo.hindilogoart.views.FilterItemView;
import com.renlazo.hindilogoart.views.ImageCollageView;
import com.renlazo.hindilogoart.views.ImageLayerViewB;
import com.renlazo.hindilogoart.views.ImageLayerViewC;
import com.renlazo.hindilogoart.views.ImageLayerViewD;
import com.renlazo.hindilogoart.views.ImageLayerViewE;
import com.renlazo.hindilogoart.views.ImageLayerViewF;
import com.renlazo.hindilogoart.views.MyCustomTextView;
import com.renlazo.hindilogoart.views.NameArtDialogSelectColorView;
import com.renlazo.hindilogoart.views.NameArtPopUpSliderView;
import com.renlazo.hindilogoart.views.NameArtPopUpSliderViewColorize;
import com.renlazo.hindilogoart.views.PageIndicatorView;
import com.renlazo.hindilogoart.views.PaintCanvasView;
import com.renlazo.hindilogoart.views.StickerCanvasView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.Vector;

/**
 * Most state lives in fields that many anonymous listeners share. View fields stay null until
 * bindViews and setupFilterScreen run from onCreate. Which sub-panels are VISIBLE is the only
 * record of the active tool mode, and onBackPressed, onRewarded and showFilterScreen read those
 * visibilities to decide what to collapse.
 */
public class CreateTextActivity extends Activity {

    /**
     * Points at the EditText of the most recently opened text dialog. The on-screen Hindi keys
     * write through it with hindiTextClick and hindiTextClickBackSpace. It is not cleared when
     * that dialog closes.
     */
    private EditText textEditor;
    private ThreeLayoutCreateViewGroup threeLayoutGroup;
    /**
     * stickerView is added to editingLayout last, so it draws above the other layers and receives
     * touches first. bgView is the same canvas class switched into background mode, and on layout
     * it also restores a saved art passed in the intent.
     */
    private StickerCanvasView stickerView, bgView;
    /**
     * Created only in "mannualCollage" mode. Every brush, eraser, undo and redo action and the
     * size sliders call it directly.
     */
    private PaintCanvasView paintView;
    /**
     * In "mannualCollage" mode this is an ImageCollageView. onActivityResult also tests it against
     * the ImageLayerView types before it sets an image.
     */
    private View collageView;
    private ImageView textBtn, stickerBtn, strokeBtn, smileyBtn, flipBtn, textColorBtn, textStyleBtn, paintBtn, textureBgBtn, magicBrushBtn, symbolBtn, hindiTextBtn,rewardedVideoBtn;
    /**
     * Assigned in onCreate. The lifecycle overrides below forward to it without a null check, so
     * they depend on onCreate having run first.
     */
    private RewardedVideoAd mRewardedVideoAd;
    @Override
    public void onPause() {
        // The ad is paused before the activity's own pause, and resumed before the activity's own
        // resume, so the ad follows the screen's visibility.
        mRewardedVideoAd.pause(this);
        super.onPause();
    }
    @Override
    public void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the rewarded ad's hold on this activity before the activity is torn down.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();

    }

    /**
     * Appears only while a colorizable sticker is selected. Its 0..100 position is turned into a
     * hue offset of -180..180 for that sticker.
     */
    private NameArtPopUpSliderViewColorize colorizeSlider;
    /**
     * All of these report a 0..100 position. Opacity drives the selected sticker's alpha, and the
     * three size and smoothing sliders drive the paint layer's current brush or eraser.
     */
    private NameArtPopUpSliderView opacitySlider,magicSizeSlider,paintSizeSlider,paintSmoothSlider;
    /**
     * Tool panels whose visibility encodes the current mode. extraToolsLayout hosts
     * textStyleOptions, paintOptions, the magic brush panels and the opacity panel, and it
     * replaces toolsLayout while a tool is open.
     */
    private LinearLayout undoRedoLayout, collageToolsLayout, textStyleOptions, paintOptions, magicBrushOptions, magicBrushStyleOptions,
            paintBrushBgLayout, eraseBgLayout, magicEraseBgLayout, magicBrushBgLayout;
    private LinearLayout magicEraserSizeOptions;
    private ViewPager toolPager;
    private RelativeLayout editingLayout;

    private ImageView paintBrushBtn, eraseBtn, colorPickerBtn, brushStyleBtn, eraserSizeBtn, magicBrushBtn2, opacityBtn, coupleBtn, iluBtn, featherBtn, fontBtn;
    private LinearLayout toolsLayout;
    private LinearLayout extraToolsLayout;
    /**
     * The color filter chosen on the filter screen. applyFilterPreview chains it after the
     * vignette, and a restored art replaces it with the filter created from its saved id.
     */
    private GlesFilter currentFilter = new GlesFilter();
    /**
     * Vignette start and end shared by the filter slider, the filter thumbnails and art restore.
     * filterState keeps copies of the same values for saving.
     */
    private VignetteParams vignetteFilter = new VignetteParams();
    /**
     * Read from the "collageType" intent extra in onCreate and compared with "mannualCollage" or
     * "predefinedCollage" in many places. The launching intent must supply it, because equals is
     * called on it directly.
     */
    private String collageType;

    /**
     * Styling for the text dialog's preview. It is reset for new text, loaded from the TextItem
     * being edited, and written back on Done. The shadow radius stays within 0..20 from its
     * slider, and textAlpha is 0..1, stored on the item as 0..255.
     */
    float textShadowRadius = 0;
    float textAlpha = 1.0f;
    int textShadowColor = 0xff000000;

    /**
     * Looks up the editor's panels, buttons and sliders from the content view. It must run after
     * setContentView and before setupToolListeners, which dereferences every field set here.
     */
    private void bindViews() {
        undoRedoLayout = (LinearLayout) findViewById(R.id.undoRedoLayout);
        opacityOptionLayout = (LinearLayout) findViewById(R.id.opacityOption);
        fontBtn = (ImageView) findViewById(R.id.naBtnFont);
        textBtn = (ImageView) findViewById(R.id.naBtnText);
        hindiTextBtn = (ImageView) findViewById(R.id.naBtnHindiText);
        stickerBtn = (ImageView) findViewById(R.id.naBtnSticker);
        featherBtn = (ImageView) findViewById(R.id.naBtnFeather);
        opacityBtn = (ImageView) findViewById(R.id.naBtnOpacity);
        coupleBtn = (ImageView) findViewById(R.id.naBtnCouple);
        iluBtn = (ImageView) findViewById(R.id.naBtnIlu);
        strokeBtn = (ImageView) findViewById(R.id.naBtnStroke);
        smileyBtn = (ImageView) findViewById(R.id.naBtnSmiley);
        flipBtn = (ImageView) findViewById(R.id.naBtnFlip);
        symbolBtn = (ImageView) findViewById(R.id.naBtnSymbol);
        textStyleBtn = (ImageView) findViewById(R.id.naBtnTextStyle);
        textColorBtn = (ImageView) findViewById(R.id.naBtnTextColor);
        paintBtn = (ImageView) findViewById(R.id.naBtnPaint);
        magicBrushBtn = (ImageView) findViewById(R.id.naBtnMagicBrush);
        textureBgBtn = (ImageView) findViewById(R.id.naBtnTextureBg);
        eraserSizeBtn = (ImageView) findViewById(R.id.btn_magic_paint_eraser_size);
        brushStyleBtn = (ImageView) findViewById(R.id.btn_magic_paint_brush_style_image);
        eraseBtn = (ImageView) findViewById(R.id.btnPaintErase);
        paintBrushBtn = (ImageView) findViewById(R.id.naBtnPaintPaintBarush);
        colorPickerBtn = (ImageView) findViewById(R.id.naBtnPaintColorPicker);
        magicBrushBtn2 = (ImageView) findViewById(R.id.btn_magic_paint_brush);
        eraseBgLayout = (LinearLayout) findViewById(R.id.naBtnPaintEraseBGLL);
        paintBrushBgLayout = (LinearLayout) findViewById(R.id.naBtnPaintPaintBarushBGLL);
        magicEraseBgLayout = (LinearLayout) findViewById(R.id.naBtnMagicEraseBGLL);
        magicBrushBgLayout = (LinearLayout) findViewById(R.id.naBtnMagicBarushBGLL);
        textStyleOptions = (LinearLayout) findViewById(R.id.textStyleOptions);
        paintOptions = (LinearLayout) findViewById(R.id.paintOption);
        magicBrushOptions = (LinearLayout) findViewById(R.id.magicBrushOption);
        magicEraserSizeOptions = (LinearLayout) findViewById(R.id.magicBrushEraserSizeOption);
        magicBrushStyleOptions = (LinearLayout) findViewById(R.id.magicBrushPaintBrushStyleOptions);
        toolsLayout = (LinearLayout) findViewById(R.id.toolsParentLayout);
        editingLayout = (RelativeLayout) findViewById(R.id.editingLayout);
        extraToolsLayout = (LinearLayout) findViewById(R.id.extraToolsParentlayout);
        collageToolsLayout = (LinearLayout) findViewById(R.id.collageToolsLayout);
        opacitySlider = (NameArtPopUpSliderView) findViewById(R.id.opacitySlider);
        paintSizeSlider = (NameArtPopUpSliderView) findViewById(R.id.paintSizeSliderView);
        paintSmoothSlider = (NameArtPopUpSliderView) findViewById(R.id.paintSmoothSliderView);
        magicSizeSlider = (NameArtPopUpSliderView) findViewById(R.id.magicBrushSizeSliderView);
        toolPager = (ViewPager) findViewById(R.id.view_pager);
        threeLayoutGroup = (ThreeLayoutCreateViewGroup) findViewById(R.id.threeLayoutViewGroup1);
    }

    /**
     * Attaches every tool handler. Most buttons use an OnTouchListener that acts only on ACTION_UP
     * and returns true for all events, so each button consumes the whole gesture and reacts once,
     * on release.
     */
    private void setupToolListeners() {

        opacitySlider = (NameArtPopUpSliderView) findViewById(R.id.opacitySlider);
        colorizeSlider = (NameArtPopUpSliderViewColorize) findViewById(R.id.colorizeSlider);


        // Maps the slider to the selected sticker's hue. The inverse used in onStickerSelected is
        // (hue + 180) / 360 * 100, so a hue of 90 sits at thumb 75 and a hue of -180 at thumb 0.
        colorizeSlider.setOnPositionChangeListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(float q) {
                StickerItem p = stickerView.getSeletectedSticker();
                if (p != null) {
                    p.setHue((int) (AppUtils.mapPercent(0f, 360f, q)) - 180);
                }
                // Redraws whether or not a sticker is selected, so an unselected move is harmless.
                stickerView.postInvalidate();

            }
        });

        // The scale is inverted: thumb 0 gives alpha 255 (opaque) and thumb 100 gives alpha 0. The
        // opacity button seeds the thumb with the same inversion.
        opacitySlider.setOnPositionChangeListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(float q) {

                if (stickerView.getSeletectedSticker() != null) {
                    int val = 255 - (int) AppUtils.mapPercent(0f, 255f, q);
                    stickerView.getSeletectedSticker().setAlpha(val);
                    stickerView.postInvalidate();
                }
            }
        });
        // Both the magic size slider and the paint size slider feed setSize. Which size the paint
        // layer changes (brush or eraser) depends on the mode set by the last tool button.
        magicSizeSlider.setOnPositionChangeListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(float q) {
                paintView.setSize(q);
            }
        });
        paintSizeSlider.setOnPositionChangeListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(float q) {
                Log.d("size change", "sizse " + q);
                paintView.setSize(q);
            }
        });
        // Forwards the raw 0..100 position as the edge smoothing setting of the paint layer.
        paintSmoothSlider.setOnPositionChangeListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(float q) {
                paintView.setSmoothEdgePosition(q);
            }
        });

        // Mirrors the currently selected sticker on the sticker canvas.
        flipBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    stickerView.flipSelected();
                }
                return true;
            }
        });

        // Opens the text dialog with no existing item and in Hindi mode, which uses the on-screen
        // Hindi keyboard layout and hides the system keyboard.
        hindiTextBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    showTextEditorDialog(null,true);
                }
                return true;
            }
        });

        // Opens the Latin text dialog for a new text item, because showTextEditor passes
        // hindi=false.
        textBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    showTextEditor(null);
                }
                return true;
            }
        });

        // Changing the font needs a selected text item. Without one, only a toast is shown.
        fontBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);

                    TextItem p = stickerView.getSeletectedTextView();
                    if (p != null) {
                        showFontDialog(p);
                    } else {
                        Toast.makeText(CreateTextActivity.this, "Please select a Text first !!!", Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            }
        });

        // Opens the two-level logo picker: first a list of categories, then the logos of the
        // chosen category.
        stickerBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    showStickerCategories(AppConstants.LOGO_CATEGORIES);
                }
                return true;
            }
        });

        // Same two-level picker as logos, but over the symbol categories.
        symbolBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    showStickerCategories(AppConstants.SYMBOL_CATEGORIES);
                }
                return true;
            }
        });

        // Passes true so the dialog skips the category list and shows the smileys at once.
        smileyBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    showStickerCategories(AppConstants.SMILEYS, true);
                }
                return true;
            }
        });

        // Opens the opacity panel only when a sticker is selected. The main tool row becomes
        // INVISIBLE rather than GONE, and the other sub-panels are hidden so only the opacity
        // slider shows.
        opacityBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    StickerItem p = stickerView.getSeletectedSticker();
                    if (p != null) {
                        toolsLayout.setVisibility(View.INVISIBLE);
                        paintOptions.setVisibility(View.GONE);
                        textStyleOptions.setVisibility(View.GONE);
                        collageToolsLayout.setVisibility(View.GONE);
                        opacityOptionLayout.setVisibility(View.VISIBLE);
                        extraToolsLayout.setVisibility(View.VISIBLE);
                        // Seeds the thumb from the sticker's alpha: alpha 51 gives 0.2, so the
                        // thumb goes to 80; alpha 255 puts it at 0.
                        float val = p.getAlpha() / 255.0f;
                        opacitySlider.setThumb((1 - val) * 100);
                    } else {
                        Toast.makeText(CreateTextActivity.this, "Please select a Sticker first !!!", Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            }
        });

        // Mode 1 of showColorPicker recolors the selected text item, so a selection is required
        // first.
        textColorBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    if (stickerView.getSeletectedTextView() == null) {
                        Toast.makeText(CreateTextActivity.this, "Please select a Text first !!!", Toast.LENGTH_LONG).show();
                    } else {
                        showColorPicker(1);
                    }
                }
                return true;
            }
        });

        // Feathers, strokes and backgrounds also go straight to their item list without
        // categories.
        featherBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    showStickerCategories(AppConstants.FEATHERS, true);
                }
                return true;
            }
        });
        iluBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                }
                return true;
            }
        });
        coupleBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                }
                return true;
            }
        });
        strokeBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    showStickerCategories(AppConstants.STROKES, true);
                }
                return true;
            }
        });
        // Enters magic brush mode. Touch handling is turned off on the sticker canvas, which lies
        // above the paint layer, and undo/redo is shown. The magic brush panel opens with the
        // brush highlighted and the eraser highlight cleared.
        magicBrushBtn.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {

                }
                if (e.getAction() == MotionEvent.ACTION_UP) {

                    stickerView.setTouchEnable(false);
                    undoRedoLayout.setVisibility(View.VISIBLE);
                    paintView.setMagicBrush(true);
                    toolsLayout.setVisibility(View.INVISIBLE);


                    extraToolsLayout.setVisibility(View.VISIBLE);
                    magicEraserSizeOptions.setVisibility(View.GONE);
                    magicBrushOptions.setVisibility(View.VISIBLE);
                    magicBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    // Setting a color with alpha 0 removes the focus highlight from the other
                    // toggle.
                    magicEraseBgLayout.setBackgroundColor(0x00ff0000);
                    paintOptions.setVisibility(View.GONE);

                    textStyleOptions.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.GONE);

                }
                if (e.getAction() == MotionEvent.ACTION_CANCEL) {

                }

                return true;
            }
        });
        // Enters freehand paint mode. The size label image switches to the brush caption and the
        // size slider is moved to the current brush size, so the slider and the brush agree before
        // the user drags.
        paintBtn.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {

                }
                if (e.getAction() == MotionEvent.ACTION_UP) {

                    stickerView.setTouchEnable(false);
                    undoRedoLayout.setVisibility(View.VISIBLE);
                    ((ImageView) (findViewById(R.id.paintEraserSizeTextForChange))).setImageResource(R.drawable.na_paint_brush_size_text);
                    paintView.setPainting(true);

                    float pp = paintView.getPaintPercentageSize();
                    paintSizeSlider.setThumb(pp);
                    toolsLayout.setVisibility(View.INVISIBLE);

                    extraToolsLayout.setVisibility(View.VISIBLE);
                    paintOptions.setVisibility(View.VISIBLE);
                    paintBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    eraseBgLayout.setBackgroundColor(0x00ff0000);
                    textStyleOptions.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.GONE);

                }
                if (e.getAction() == MotionEvent.ACTION_CANCEL) {

                }

                return true;
            }
        });

        // Switches the open paint panel to erasing. Only the mode, the label and the slider thumb
        // change, because the paint panel is expected to be open already from paintBtn.
        eraseBtn.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {

                }
                if (e.getAction() == MotionEvent.ACTION_UP) {

                    paintView.setPainting(false);
                    paintView.setErase(true);

                    ((ImageView) (findViewById(R.id.paintEraserSizeTextForChange))).setImageResource(R.drawable.na_paint_eraser_size_text);

                    // The slider shares setSize with the brush, so its thumb is reset to the
                    // eraser's percentage. Otherwise the first drag would jump from the brush's
                    // value.
                    float eraserp = paintView.getEraserSizePercentage();
                    paintSizeSlider.setThumb(eraserp);
                    paintBrushBgLayout.setBackgroundColor(0x00ff0000);
                    eraseBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                }
                if (e.getAction() == MotionEvent.ACTION_CANCEL) {

                }

                return true;
            }
        });

        // Mode 2 of showColorPicker sets the paint layer's brush color.
        colorPickerBtn.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {

                }
                if (e.getAction() == MotionEvent.ACTION_UP) {

                    showColorPicker(2);
                }
                if (e.getAction() == MotionEvent.ACTION_CANCEL) {

                }

                return true;
            }
        });
        // Returns from eraser to brush inside the paint panel and restores the brush caption and
        // the brush size on the slider.
        paintBrushBtn.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {

                }
                if (e.getAction() == MotionEvent.ACTION_UP) {

                    ((ImageView) (findViewById(R.id.paintEraserSizeTextForChange))).setImageResource(R.drawable.na_paint_brush_size_text);
                    float brushp = paintView.getPaintPercentageSize();
                    paintSizeSlider.setThumb(brushp);
                    paintView.setErase(false);
                    paintView.setPainting(true);
                    paintBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    eraseBgLayout.setBackgroundColor(0x00ff0000);

                }
                if (e.getAction() == MotionEvent.ACTION_CANCEL) {

                }

                return true;
            }
        });
        // Shows the text style panel in place of the main tool row.
        textStyleBtn.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {

                }
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    toolsLayout.setVisibility(View.INVISIBLE);

                    extraToolsLayout.setVisibility(View.VISIBLE);
                    textStyleOptions.setVisibility(View.VISIBLE);
                    collageToolsLayout.setVisibility(View.GONE);
                }
                if (e.getAction() == MotionEvent.ACTION_CANCEL) {

                }

                return true;
            }
        });
        // Goes back to the magic brush from the magic eraser inside the magic panel. Erase and
        // paint are turned off before magic brush is turned on, so only one mode is active.
        magicBrushBtn2.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {

                }
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    paintView.setErase(false);
                    paintView.setPainting(false);
                    paintView.setMagicBrush(true);
                    magicEraseBgLayout.setBackgroundColor(0x00ff0000);
                    magicBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                }
                if (e.getAction() == MotionEvent.ACTION_CANCEL) {

                }

                return true;
            }
        });
        // Switches to the magic eraser. magicSizeSlider is seeded with the eraser size, and the
        // eraser size sub-panel is opened next to the magic options.
        eraserSizeBtn.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {

                }
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    float eraserp = paintView.getEraserSizePercentage();
                    magicSizeSlider.setThumb(eraserp);
                    paintView.setErase(true);
                    paintView.setPainting(false);
                    paintView.setMagicBrush(false);
                    magicBrushBgLayout.setBackgroundColor(0x00ff0000);
                    magicEraseBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    toolsLayout.setVisibility(View.INVISIBLE);

                    extraToolsLayout.setVisibility(View.VISIBLE);
                    magicEraserSizeOptions.setVisibility(View.VISIBLE);
                    textStyleOptions.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.GONE);
                }
                if (e.getAction() == MotionEvent.ACTION_CANCEL) {

                }

                return true;
            }
        });
        // Opens the grid of magic brush styles in place of the magic options. Back, in
        // onBackPressed or onRewarded, first returns from this grid to the magic options rather
        // than closing the tools.
        brushStyleBtn.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {

                }
                if (e.getAction() == MotionEvent.ACTION_UP) {

                    paintView.setErase(false);
                    paintView.setPainting(false);
                    paintView.setMagicBrush(true);
                    magicEraseBgLayout.setBackgroundColor(0x00ff0000);
                    magicBrushBgLayout.setBackgroundResource(R.drawable.na_paint_focus_lower);
                    toolsLayout.setVisibility(View.INVISIBLE);

                    extraToolsLayout.setVisibility(View.VISIBLE);
                    magicBrushStyleOptions.setVisibility(View.VISIBLE);
                    magicBrushOptions.setVisibility(View.GONE);
                    magicEraserSizeOptions.setVisibility(View.GONE);
                    textStyleOptions.setVisibility(View.GONE);
                    collageToolsLayout.setVisibility(View.GONE);
                }
                if (e.getAction() == MotionEvent.ACTION_CANCEL) {

                }

                return true;
            }
        });
        // Shows the background list directly. Its special entries (transparent, camera, gallery,
        // color picker) are handled in showStickerList.
        textureBgBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    showStickerCategories(AppConstants.BACKGROUNDS, true);
                }
                return true;
            }
        });
    }

    /**
     * Called from the layout for each style tile. The style number comes from the tile's tag,
     * every tile's highlight is cleared, and then only the tapped one is highlighted.
     */
    public void magicBrushStyleClicked(View view) {
        int id = AppUtils.getIntTag(view);
        clearMagicBrushStyles();
        view.setBackgroundResource(R.drawable.mgbg);
        paintView.setMagicBrushStyle(id);
    }

    /**
     * Lists every style tile id for clearing. Each id must exist in the current content view,
     * because findViewById's result is used without a null check.
     */
    private void clearMagicBrushStyles() {
        int ids[] = { R.id.magicBrushStyle1, R.id.magicBrushStyle2, R.id.magicBrushStyle3, R.id.magicBrushStyle4, R.id.magicBrushStyle5,
                R.id.magicBrushStyle6, R.id.magicBrushStyle7, R.id.magicBrushStyle8, R.id.magicBrushStyle9, R.id.magicBrushStyle10, R.id.magicBrushStyle11,
                R.id.magicBrushStyle12, R.id.magicBrushStyle13, R.id.magicBrushStyle14, R.id.magicBrushStyle15, R.id.magicBrushStyle16, R.id.magicBrushStyle17,
                R.id.magicBrushStyle18, R.id.magicBrushStyle19, R.id.magicBrushStyle20, R.id.magicBrushStyle21, R.id.magicBrushStyle22, R.id.magicBrushStyle23,
                R.id.magicBrushStyle24, R.id.magicBrushStyle25, R.id.magicBrushStyle26, R.id.magicBrushStyle27, R.id.magicBrushStyle28, R.id.magicBrushStyle29,
                R.id.magicBrushStyle30, R.id.magicBrushStyle50, R.id.magicBrushStyle51, R.id.magicBrushStyle52, R.id.magicBrushStyle53, R.id.magicBrushStyle54,
                R.id.magicBrushStyle55, R.id.magicBrushStyle56, R.id.magicBrushStyle57, R.id.magicBrushStyle58, R.id.magicBrushStyle59, R.id.magicBrushStyle60,
                R.id.magicBrushStyle61,
                };
        for (int i = 0; i < ids.length; i++) {
            View v = findViewById(ids[i]);
            v.setBackgroundColor(0x00ffffff);
        }
    }

    /**
     * Handler for the on-screen Hindi keys. The key label "SPACE" inserts a space, and any other
     * label is inserted as it stands. The text replaces the current selection, or is inserted at
     * the cursor when start equals end.
     */
    public void hindiTextClick(View v) {
        Button tv = (Button) v;
        if (textEditor != null) {
            String txt = null;
            if ((tv.getText()).equals("SPACE")) {
                txt = " ";
            } else {
                txt = tv.getText().toString();
            }
            // A selection index of -1 is raised to 0, and min/max order the ends. A reversed
            // selection with start 5 and end 2 replaces characters 2..5.
            int start = Math.max(textEditor.getSelectionStart(), 0);
            int end = Math.max(textEditor.getSelectionEnd(), 0);
            textEditor.getText().replace(Math.min(start, end), Math.max(start, end), txt, 0, txt.length());
        }
    }
    public void hindiTextClickBackSpace(View v) {
        if (textEditor != null) {
            // Sends a DEL key down and up pair, so the EditText deletes the selection or the
            // character before the cursor, as a hardware backspace would.
            textEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL));
            textEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DEL));
        }
    }

    private boolean isSaveAllowed() {
        return true;
    }

    /**
     * Order matters here. The reward button and the ads are set up first. Views are then bound
     * before listeners, collageType is read before the canvases that test it, and layers are added
     * bottom to top. setupFilterScreen runs last because it needs the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_text_edit_screen_layout);
        rewardedVideoBtn = (ImageView)findViewById(R.id.rewardedVideoAdBtn);
        // Opens the reward dialog with no parent dialog to close first.
        rewardedVideoBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showRewardDialog(null);
            }
        });
        // The listener keeps the reward button in step with the ad: the button is shown when the
        // first callback fires, and it is hidden once the lockable items become unlocked.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            
            @Override
            public void a() {
                
                // Plays the bobble animation on the reward button and makes it visible, so the
                // user notices that an ad can be watched.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bobble_anim);
                rewardedVideoBtn.startAnimation(animation);
                rewardedVideoBtn.setVisibility(View.VISIBLE);
                
            }
            
            @Override
            public void onRewardedVideoAdFailedToLoad(int arg0) {
            }
            
            @Override
            public void onRewarded(RewardItem arg0) {
                // Stored as a Long of milliseconds since the epoch, before the panels are collapsed.
                PrefsUtils.saveValue(CreateTextActivity.this, PrefsUtils.REWARD_TIME_KEY, Long.valueOf(System.currentTimeMillis()));
                // Collapses an open tool panel in the same steps as onBackPressed: the magic style
                // grid first returns to the magic options, and any other panel closes entirely and
                // resets the paint modes.
                if (extraToolsLayout.getVisibility()==View.VISIBLE){
                    if(magicBrushStyleOptions.getVisibility()==View.VISIBLE){
                        magicBrushOptions.setVisibility(View.VISIBLE);
                        magicBrushStyleOptions.setVisibility(View.GONE);
                        magicEraserSizeOptions.setVisibility(View.GONE);
                        return;
                    }
                    stickerView.setTouchEnable(true);
                    undoRedoLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.GONE);
                    textStyleOptions.setVisibility(View.GONE);
                    paintOptions.setVisibility(View.GONE);
                    magicBrushOptions.setVisibility(View.GONE);
                    toolsLayout.setVisibility(View.VISIBLE);
                    paintView.setMagicBrush(false);
                    paintView.setPainting(false);
                    paintView.setErase(false);
                }
            }
            
            @Override
            public void b() {
            }
            
            @Override
            public void c() {
            }
            
            @Override
            public void d() {
                // The first lockable item is used as the probe for lock status. If it is still
                // locked, another ad is requested; if not, the button is hidden and a one-day
                // unlock message is shown.
                if(AppUtils.isLocked(CreateTextActivity.this, AppConstants.LOCKABLE_ITEMS[0])){
                    loadRewardedVideAd();
                }else{
                    rewardedVideoBtn.clearAnimation();
                    rewardedVideoBtn.setVisibility(View.GONE);
                    Toast.makeText(CreateTextActivity.this, "Congratulations, Stickers and Backgrounds are Unlocked For One Day. Enjoy!!", Toast.LENGTH_LONG).show();
                }
            }
            
            @Override
            public void e() {
            }
        });
        // A rewarded ad is requested only while items are still locked, so the button stays hidden
        // for users who already unlocked them.
        if(AppUtils.isLocked(this, AppConstants.LOCKABLE_ITEMS[0])){
            loadRewardedVideAd();
        }
        

        // The interstitial is loaded up front and shown later, when the user leaves through the
        // exit dialog or after a save.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(AdRequestHelper.newRequest(CreateTextActivity.this));
        loadBannerAd();
        bindViews();
        setupToolListeners();
        // Keeps two pages on each side of the current tool page in memory, and the padding and
        // margin let neighbouring pages peek in at the edges.
        toolPager.setOffscreenPageLimit(2);
        toolPager.setPadding(20, 5, 20, 5);
        toolPager.setPageMargin(10);

        collageType = getIntent().getStringExtra("collageType");

        // Subclasses the sticker canvas to react to its selection and content callbacks.
        stickerView = new StickerCanvasView(this) {

            @Override
            public void onStickerDeselected() {
                // Hides the colorize slider whenever no sticker is selected.
                CreateTextActivity.this.findViewById(R.id.colorizeSliderLayout).setVisibility(View.INVISIBLE);

            }

            @Override
            public void onStickerSelected() {
                // Shows the hue slider only for colorizable stickers and moves its thumb to the
                // sticker's hue with the inverse of the slider mapping.
                StickerItem p = getSeletectedSticker();
                if (getSeletectedSticker() != null && p.isColorizable()) {
                    CreateTextActivity.this.findViewById(R.id.colorizeSliderLayout).setVisibility(View.VISIBLE);
                    colorizeSlider.setThumb(((p.getHue() + 180.0f) / 360.0f) * 100.0f);
                }
            }

            @Override
            public void onContentChanged() {
                // In manual mode the collage view is redrawn as well when sticker content changes,
                // so both layers stay in sync on screen.
                if (collageType.equals("mannualCollage")) {
                    collageView.postInvalidate();
                } else if (collageType.equals("predefinedCollage")) {
                }
            }

        };
        // The top canvas holds only stickers and texts. The background belongs to bgView.
        stickerView.setHasBackground(false);

        // Tapping to edit a text reopens the dialog in that text's own mode, Latin or Hindi.
        stickerView.setOnTextEditListener(new TextEditListener() {

            @Override
            public void onTextEdit(TextItem t) {
                showTextEditorDialog(t,t.isHindi());
            }
        });
        // bgView is subclassed so a saved art is loaded only once it has a real width, since every
        // saved size is scaled against getWidth().
        bgView = new StickerCanvasView(this) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                // Restore a saved art once the canvas has its final size
                if (changed && getIntent().getBooleanExtra("is path there", false)) {
                    String path = getIntent().getStringExtra("path_string");
                    String userText = getIntent().getStringExtra("user_text");
                    NameArtClass n = null;
                    String arr[];
                    if(userText!=null){
                        // Splits the user's text on single spaces, trims each token and drops
                        // empty ones: "  Ram  Sita " yields ["Ram", "Sita"].
                        String u[] =userText.trim().split(" ");
                        Vector<String> words = new Vector<String>();
                        for(int i=0;i<u.length;i++){
                            String word = u[i].trim();
                            if(word.length()>0){
                                words.add(word);
                            }
                        }
                        arr= new String[words.size()];
                        words.copyInto(arr);
                    }else{
                        arr = null;
                    }
                    // The "from_assets" extra selects the loader that reads the art from bundled
                    // assets instead of from storage.
                    if (getIntent().getBooleanExtra("from_assets", false)) {
                        n = Art.getNameArt(getApplicationContext(), path, getAssets());
                    } else {
                        n = Art.getNameArt(getApplicationContext(), path);
                    }
                    if (n != null) {
                        // The scale is the canvas width over the saved layout width, or over 1048
                        // when the art has no size info. A 1572 px wide canvas with no info scales
                        // by 1572 / 1048 = 1.5.
                        DataUtil.updateDimensions(n, n.artInfo != null ? getWidth() / n.artInfo.width : getWidth() / 1048.0f);
                        bgView.setBgClass(n.bg);
                        // Background type 2 refers to a drawable looked up by id, and that
                        // drawable decides the size of the print logo.
                        if (n.bg.type == 2) {
                            int resid = DataUtil.getBGResIDForId(n.bg.id);
                            updatePrintLogo(resid);
                        }
                        // Any background other than type 0 clears the collage view's own color in
                        // manual mode, so the restored background shows through.
                        if (n.bg.type != 0 && collageType.equals("mannualCollage")) {
                            collageView.setBackgroundColor(0);
                        }
                        // When the intent carries user text, its words are applied to the art's
                        // texts. Otherwise the saved texts are used as they are.
                        if(arr!=null){
                            stickerView.setStickersAndTextsWithUserText(n.stickersAndTexts,arr);
                        }else{
                            stickerView.setStickersAndTextClassArray(n.stickersAndTexts);
                        }
                        // Restores the paint strokes, the vignette and the filter. filterState is
                        // replaced with the saved one so that a re-save keeps the same filter.
                        paintView.setPaintDataFromJSON(n.touchClasses);
                        vignetteFilter.setVignetteStart(n.filter.vignetteStart);
                        vignetteFilter.setVignetteEnd(n.filter.vignetteEnd);
                        currentFilter = FilterFactory.createFilter(n.filter.id,CreateTextActivity.this,null);
                        filterState = n.filter;
                        applyFilterPreview();
                        bgView.postInvalidate();
                        stickerView.postInvalidate();
                        paintView.postInvalidate();
                    }
                }

            }
        };
        // Marks this canvas as the background layer.
        bgView.setBackgroundClass(true);
        // Adds layers bottom to top (background, collage, paint, stickers); later views draw over
        // and receive touches before earlier ones.
        if (collageType.equals("mannualCollage")) {

            editingLayout.addView(bgView);

            collageView = new ImageCollageView(this);
            collageView.setBackgroundColor(0);
            editingLayout.addView(collageView);
            paintView = new PaintCanvasView(CreateTextActivity.this);
            editingLayout.addView(paintView);

            editingLayout.addView(stickerView);

            // With no background chosen, the collage view is kept transparent as well.
            if (!bgView.hasBackground()) {
                collageView.setBackgroundColor(0);
            }

            ((ImageCollageView) collageView).setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onImagePick(float x, float y) {
                }
            });
        } else if (collageType.equals("predefinedCollage")) {
            
        }
        // On the first launch, as counted by AppConfig.launchCount, the help screen is opened over
        // the editor.
        if (AppConfig.launchCount == 1L) {
            Intent i = new Intent(CreateTextActivity.this, HelpActivity.class);
            startActivity(i);
        }
        // Built last because it looks up views in the content view set above.
        this.setupFilterScreen();
    }


    
    /**
     * Undo and redo act only on the paint layer's strokes, not on stickers or texts.
     */
    public void btnUndoClick(View v) {
        paintView.undo();
    }
    
    public void btnRedoClick(View v) {
        paintView.redo();
    }
    
    /**
     * Switches to the filter screen with a snapshot of the current art. The print-logo flag is
     * turned on for the capture, and onBackPressed turns it off when leaving the filter screen.
     */
    public void showFilterScreen(View v){
        
        stickerView.setPrintLogo(true);
        // Dispatch a touch far outside the canvas to clear the current selection
        if (collageType.equals("mannualCollage")) {
            MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis() + 100,MotionEvent.ACTION_DOWN, -1100, -100,5363534);
            collageView.dispatchTouchEvent(ev);
            stickerView.dispatchTouchEvent(ev);
            // The pooled event is recycled only after every view has received it.
            ev.recycle();
            editingLayout.postInvalidate();
        } else if (collageType.equals("predefinedCollage")) {
            MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis() + 100,MotionEvent.ACTION_DOWN, -1100, -100,5363534);
            stickerView.dispatchTouchEvent(ev);
            ev.recycle();
            editingLayout.postInvalidate();
        }
        // The 300 ms delay gives the deselection time to redraw before the drawing cache is
        // captured. Without it, selection handles could appear in the snapshot.
        editingLayout.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                
                stickerView.setTouchEnable(true);
                undoRedoLayout.setVisibility(View.INVISIBLE);
                editingLayout.setDrawingCacheEnabled(true);
                editingLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // The bitmap is taken from the cache before caching is turned off on the next
                // line. The GLES view then filters this bitmap while the editor is hidden.
                snapshotBitmap = Bitmap.createBitmap(editingLayout.getDrawingCache());
                editingLayout.setDrawingCacheEnabled(false);
                filterGlesView.setImage(snapshotBitmap);
                filterGlesView.forceLayout();
                filterGlesView.postInvalidate();
                threeLayoutGroup.setVisibility(View.GONE);
                filterScreenLayout.setVisibility(View.VISIBLE);
                // Collapses any open tool panel in the same steps as Back, so the editor is in its
                // normal state when the user returns from filters.
                if (extraToolsLayout.getVisibility()==View.VISIBLE){
                    if(magicBrushStyleOptions.getVisibility()==View.VISIBLE){
                        magicBrushOptions.setVisibility(View.VISIBLE);
                        magicBrushStyleOptions.setVisibility(View.GONE);
                        magicEraserSizeOptions.setVisibility(View.GONE);
                    }else{
                        extraToolsLayout.setVisibility(View.GONE);
                        textStyleOptions.setVisibility(View.GONE);
                        paintOptions.setVisibility(View.GONE);
                        magicBrushOptions.setVisibility(View.GONE);
                        toolsLayout.setVisibility(View.VISIBLE);
                        paintView.setMagicBrush(false);
                        paintView.setPainting(false);
                        paintView.setErase(false);
                    }
                }
            }
        }, 300);
    }
    
    /**
     * Views of the filter screen, which replaces threeLayoutGroup while it is visible.
     */
    private MyGLESView filterGlesView;
    private LinearLayout filterScreenLayout,filterBottomTool;
    private ImageView filterBtn,vignetteBtn;
    /**
     * The filter id and vignette range that saveArt writes into the art and that bgView restores
     * from it.
     */
    private FilterClass filterState = new FilterClass();
    /**
     * The last snapshot of editingLayout taken by showFilterScreen, kept as the image the filter
     * view renders.
     */
    private Bitmap snapshotBitmap;
    /**
     * Builds the filter screen once. Each id in FilterFactory.FILTER_IDS gets one thumbnail,
     * rendered from the same sample image and given that id as its view id, so a click can
     * recreate the filter from v.getId().
     */
    private void setupFilterScreen(){
        filterScreenLayout = (LinearLayout)findViewById(R.id.filterScreenMainlayout);
        filterGlesView = (MyGLESView)findViewById(R.id.filterViewCenterImageView);
        filterBottomTool = (LinearLayout)findViewById(R.id.filterMainBottomTool);
        filterToolLayout = (LinearLayout)findViewById(R.id.filterFilterToolBottomLayout);
        vignetteToolLayout = (LinearLayout)findViewById(R.id.filterVignetteToolBottomLayout);
        filterBtn = (ImageView)findViewById(R.id.naFilterFilter);
        vignetteBtn = (ImageView)findViewById(R.id.naFilterVignette);
        
        // Clears any earlier thumbnails so the loop below adds exactly one per filter id.
        filterToolLayout.removeAllViews();
        filterBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                filterBottomTool.setVisibility(View.INVISIBLE);
                vignetteToolLayout.setVisibility(View.GONE);
                filterToolLayout.setVisibility(View.VISIBLE);
            }
        });
        vignetteBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                filterBottomTool.setVisibility(View.INVISIBLE);
                filterToolLayout.setVisibility(View.GONE);
                vignetteToolLayout.setVisibility(View.VISIBLE);
                
            }
        });
        // Moves the focus frame to the tapped thumbnail, keeps or resets the vignette, creates the
        // filter from the thumbnail's id, records it in filterState and redraws the preview.
        OnClickListener filterClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(v instanceof FilterItemView){
                    int j = filterToolLayout.getChildCount();
                    for(int i=0;i<j;i++){
                        
                        if(filterToolLayout.getChildAt(i) instanceof FilterItemView){
                            ((FilterItemView)(filterToolLayout.getChildAt(i))).setFilterFocus(false);
                        }
                        
                    }
                    ((FilterItemView)(v)).setFilterFocus(true);
                }
                // Choosing the filter with id 1 also sets vignette start and end to 1. Any other
                // filter keeps the vignette currently set by the slider.
                if(v.getId()==1){
                    vignetteFilter.setVignetteStart(1);
                    vignetteFilter.setVignetteEnd(1);
                    filterState.vignetteEnd = 1;
                    filterState.vignetteStart = 1;
                }else{
                    filterState.vignetteEnd = vignetteFilter.getVignetteEnd();
                    filterState.vignetteStart = vignetteFilter.getVignetteStart();
                }
                currentFilter = FilterFactory.createFilter(v.getId(),CreateTextActivity.this , null);
                filterState.id = v.getId();
                applyFilterPreview();
            }
        };
        Bitmap filterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.na_filter_image);
        for(int i=0;i<FilterFactory.FILTER_IDS.length;i++){
            FilterItemView filterItem = new FilterItemView(this);
            // The first thumbnail starts focused, matching the GlesFilter that currentFilter holds
            // before any choice.
            if(i==0){
                filterItem.setFilterFocus(true);
            }
            Bitmap b = FilterFactory.getFilteredBitmap(FilterFactory.FILTER_IDS[i],filterBitmap,CreateTextActivity.this);
            filterItem.setImageBitmap(b);
            filterItem.setId(FilterFactory.FILTER_IDS[i]);
            filterItem.setOnClickListener(filterClickListener);
            filterToolLayout.addView(filterItem);
        }
        PositionChangeListener positionChangeListener = new PositionChangeListener() {
            
            @Override
            public void onPositionChanged(float x) {
                // The position is truncated to an int before interpolation. Start and end are then
                // each taken as 1 minus an interpolated value, over 0.35..1 for the start and
                // 0..0.25 for the end, and stored in both filterState and the live vignette.
                int xi = (int)x;
                filterState.vignetteStart = (1.0f - FilterFactory.interpolate(xi, 0.35f, 1.0f));
                filterState.vignetteEnd = (1.0f - FilterFactory.interpolate(xi, 0f, 0.25f));
                vignetteFilter.setVignetteStart(filterState.vignetteStart);
                vignetteFilter.setVignetteEnd(filterState.vignetteEnd);
                applyFilterPreview();
            }
        };
        NameArtPopUpSliderView vignetteSlider = (NameArtPopUpSliderView)findViewById(R.id.vignetteSlider);
        // The slider starts with its thumb at 30.
        vignetteSlider.setThumb(30);
        vignetteSlider.setOnPositionChangeListener(positionChangeListener);
        
    }
    
    /**
     * Builds a fresh chain on each change: the vignette is added first and the color filter
     * second. The GLES view is then asked to redraw with it.
     */
    private void applyFilterPreview(){
        FilterChain chain = new FilterChain();
        chain.addFilter(vignetteFilter);
        chain.addFilter(currentFilter);
        filterGlesView.setFilter(chain);
        filterGlesView.postInvalidate();
    }

    /**
     * Backgrounds bg21 to bg60 switch the sticker canvas to the small print logo, and every other
     * resource switches it back to the normal size. Called when a background is chosen and when an
     * art is restored.
     */
    private void updatePrintLogo(int resid) {
        if (resid == R.drawable.bg21 ||
                resid == R.drawable.bg22 ||
                resid == R.drawable.bg23 ||
                resid == R.drawable.bg24 ||
                resid == R.drawable.bg25 ||
                resid == R.drawable.bg26 ||
                resid == R.drawable.bg27 ||
                resid == R.drawable.bg28 ||
                resid == R.drawable.bg29 ||
                resid == R.drawable.bg30 ||
                resid == R.drawable.bg31 ||
                resid == R.drawable.bg32 ||
                resid == R.drawable.bg33 ||
                resid == R.drawable.bg34 ||
                resid == R.drawable.bg35 ||
                resid == R.drawable.bg36 ||
                resid == R.drawable.bg37 ||
                resid == R.drawable.bg38 ||
                resid == R.drawable.bg39 ||
                resid == R.drawable.bg40 ||
                resid == R.drawable.bg41 ||
                resid == R.drawable.bg42 ||
                resid == R.drawable.bg43 ||
                resid == R.drawable.bg44 ||
                resid == R.drawable.bg45 ||
                resid == R.drawable.bg46 ||
                resid == R.drawable.bg47 ||
                resid == R.drawable.bg48 ||
                resid == R.drawable.bg49 ||
                resid == R.drawable.bg50 ||
                resid == R.drawable.bg51 ||
                resid == R.drawable.bg52 ||
                resid == R.drawable.bg53 ||
                resid == R.drawable.bg54 ||
                resid == R.drawable.bg55 ||
                resid == R.drawable.bg56 ||
                resid == R.drawable.bg57 ||
                resid == R.drawable.bg58 ||
                resid == R.drawable.bg59 ||
                resid == R.drawable.bg60) {
            stickerView.setPrintLogoSmall(true);
        } else {
            stickerView.setPrintLogoSmall(false);
        }
    }

    /**
     * These flags tell onActivityResult what a pending pick was for. Each is set just before
     * launching and cleared once its result, OK or cancelled, has been routed.
     */
    private boolean capturingPhoto;
    /**
     * Set for a background taken from camera or gallery, and cleared when that result is routed or
     * the pick is cancelled.
     */
    private boolean awaitingCameraOrGallery;
    /**
     * File that receives the camera photo through EXTRA_OUTPUT. Results read its path, because the
     * camera returns no image data in the intent.
     */
    private File tempPhotoFile;

    /**
     * Routes results by checking in order: request 5467, request 1000, the three pick flags, then
     * requests 2000, 100, 321 and 200. For a logo, startGalleryForLogo sets awaitingLogoPick and
     * the gallery result goes to the crop screen with 321. Since the flag is cleared by then, the
     * crop result reaches the 321 branch and becomes a sticker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (resultCode == RESULT_OK) {
            if(requestCode == 5467){
                if (resultCode == RESULT_OK) {
                    // Logs each invitation id returned after sending invites from the save dialog.
                    String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                    for (String id : ids) {
                        Log.d("NAME_ART", "onActivityResult: sent invitation " + id);
                    }
                } else {
                    Log.d("NAME_ART", "onActivityResult: senting failed");
                }
            }
            // Request 1000 sends a camera photo, or a gallery item resolved to a file path, to the
            // crop screen with request 200. That result is later applied to the collage.
            if (requestCode == 1000) {
                if (capturingPhoto) {
                    Intent i = new Intent(getApplicationContext(), CropActivity.class);
                    i.putExtra("image", tempPhotoFile.getAbsolutePath());
                    startActivityForResult(i, 200);
                    capturingPhoto = false;
                } else {
                    Intent i = new Intent(getApplicationContext(), CropActivity.class);
                    i.putExtra("image", AppUtils.getPath(data.getData(), getApplicationContext()));
                    startActivityForResult(i, 200);
                }
            } else if (awaitingLogoPick) {
                // The gallery result goes to the crop screen with 321, which the 321 branch below
                // turns into a sticker.
                handlePickedImage(321, requestCode, data);
                awaitingLogoPick = false;
            } else if (awaitingCameraOrGallery) {
                // A background photo goes straight to cropping with 100, and a gallery pick is
                // resolved through handlePickedImage first. Both crops come back to the 100
                // branch.
                if (capturingPhoto) {
                    Intent i = new Intent(getApplicationContext(), CropActivity.class);
                    i.putExtra("image", tempPhotoFile.getAbsolutePath());
                    startActivityForResult(i, 100);
                    capturingPhoto = false;
                } else {
                    handlePickedImage(100, requestCode, data);
                }
                awaitingCameraOrGallery = false;
            } else if (awaitingBgImage) {
                stickerView.setImage(AppUtils.getPath(data.getData(), getApplicationContext()), 0, false);
                awaitingBgImage = false;
            } else if (requestCode == 2000) {
                if (capturingPhoto) {
                    if (collageView instanceof ImageLayerViewD) {
                        ((ImageLayerViewD) collageView).setImage(tempPhotoFile.getAbsolutePath(), false);
                    } else if (collageView instanceof ImageLayerViewF) {
                        ((ImageLayerViewF) collageView).setImage(tempPhotoFile.getAbsolutePath(), false);
                    } else if (collageView instanceof ImageLayerViewE) {
                        ((ImageLayerViewE) collageView).setImage(tempPhotoFile.getAbsolutePath(), false);
                    } else if (collageView instanceof ImageLayerViewC) {
                        ((ImageLayerViewC) collageView).setImage(tempPhotoFile.getAbsolutePath(), false);
                    } else if (collageView instanceof ImageLayerViewB) {
                        ((ImageLayerViewB) collageView).setImage(tempPhotoFile.getAbsolutePath(), false);
                    }
                    capturingPhoto = false;
                    
                    historyPaths.add(tempPhotoFile.getAbsolutePath());
                } else {
                    if (collageView instanceof ImageLayerViewD) {
                        ((ImageLayerViewD) collageView).setImage(AppUtils.getPath(data.getData(),getApplicationContext()), false);
                    } else if (collageView instanceof ImageLayerViewF) {
                        ((ImageLayerViewF) collageView).setImage(AppUtils.getPath(data.getData(),getApplicationContext()), false);
                    } else if (collageView instanceof ImageLayerViewE) {
                        ((ImageLayerViewE) collageView).setImage(AppUtils.getPath(data.getData(),getApplicationContext()), false);
                    } else if (collageView instanceof ImageLayerViewC) {
                        ((ImageLayerViewC) collageView).setImage(AppUtils.getPath(data.getData(),getApplicationContext()), false);
                    } else if (collageView instanceof ImageLayerViewB) {
                        ((ImageLayerViewB) collageView).setImage(AppUtils.getPath(data.getData(),getApplicationContext()), false);
                    }
                    
                    historyPaths.add(AppUtils.getPath(data.getData(), this));
                }
            } else if (requestCode == 100) {
                // After a background crop, bgView.setImage is called with no path and no resource
                // id. The collage's own color is then cleared so bgView shows through.
                bgView.setImage(null, 0, false);
                if (collageType.equals("mannualCollage")) {
                    collageView.setBackgroundColor(0);
                } else if (collageType.equals("predefinedCollage")) {
                }
            } else if (requestCode == 321) {
                // The logo is placed at a random spot: x is drawn from 0..|canvas width - bitmap
                // width|. A 1000 px canvas and a 300 px logo give nextInt(701), so x is in 0..700.
                // With no cropped bitmap the sticker is created at 0,0.
                Bitmap logoBitmap = CropActivity.croppedBitmap;
                int x =0 , y= 0;
                if(logoBitmap!=null){
                  x = new Random().nextInt(Math.abs(stickerView.getWidth()- logoBitmap.getWidth())+1) ;
                  y = new Random().nextInt(Math.abs(stickerView.getHeight()- logoBitmap.getHeight())+1) ;
                }
                StickerItem s = new StickerItem(this, x, y, logoBitmap, true);
                // Custom logos are not colorizable, so selecting one never shows the hue slider,
                // and its crop data is kept with the sticker.
                s.setColorizable(false);
                s.setCropData(CropActivity.cropData);
                s.setCustomLogo(true);
                stickerView.addSticker(s);
                
            } else if (requestCode == 200) {
                ((ImageCollageView)collageView).setCroppedImage(CropActivity.croppedBitmap, CropActivity.cropData);
            }
        } else if (awaitingCameraOrGallery && !bgView.hasBackground()) {
            if (collageType.equals("mannualCollage")) {
                collageView.setBackgroundColor(0xffffffff);
            } else if (collageType.equals("predefinedCollage")) {
            }
        }
        // capturingPhoto is cleared on every result. On a non-OK result both pick flags are
        // cleared too, so a cancelled pick cannot misroute the next result.
        capturingPhoto = false;
        if (resultCode != RESULT_OK) {
            awaitingLogoPick = awaitingCameraOrGallery = false;
        }

    }
    /**
     * The first parameter is the request code for the crop screen, not a result code. Requests 65
     * (content chooser) and 64 (pick from media store) are both resolved to a file path through
     * the MediaStore DATA column. Any other request code does nothing.
     */
    private void handlePickedImage(int resultCode, int requestCode, Intent data) {
        if (requestCode == 65) {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            Intent i = new Intent(getApplicationContext(), CropActivity.class);
            i.putExtra("image", picturePath);
            startActivityForResult(i, resultCode);
        } else if (requestCode == 64) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            Intent i = new Intent(getApplicationContext(), CropActivity.class);
            i.putExtra("image", picturePath);
            startActivityForResult(i, resultCode);
        }
    }

    /**
     * Opens the picker with the built-in handling chosen by mode.
     */
    private void showColorPicker(int mode) {
        showColorPicker(mode, null);
    }

    /**
     * Modes: 1 colors the selected text, 2 sets the paint color, 3 colors the preview TextView
     * passed in, and 4 sets a solid background color. Any other mode picks nothing. Mode 3 uses
     * the non-fullscreen translucent theme; every other mode uses the fullscreen one.
     */
    private void showColorPicker(final int mode, final TextView fontDialogTextView) {
        int style = mode == 3 ? android.R.style.Theme_Translucent_NoTitleBar
                : android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        final Dialog d = new Dialog(this, style);
        LayoutInflater inflater = LayoutInflater.from(this);

        View inflated = inflater.inflate(R.layout.color_picker_dialog, null);
        d.setContentView(inflated);
        ColorTabview2 view = (ColorTabview2) d.findViewById(R.id.colorView);

        view.setOnView2ClickListener(new ColorPickListener() {

            @Override
            public void onColorPicked(int c) {

                if (mode == 4) {
                    bgView.setBgColorCode(c);
                    bgView.setHasBackground(true);
                    if (collageType.equals("mannualCollage")) {
                        collageView.setBackgroundColor(0);
                    } else if (collageType.equals("predefinedCollage")) {
                    }
                } else if (mode == 2) {
                    paintView.setPaintColor(c);
                } else if (mode == 1) {
                    stickerView.setSelectedTextColor(c);
                } else if (mode == 3) {
                    // Resetting the text to a plain String removes any rainbow spans, which would
                    // otherwise override the single color set next.
                    fontDialogTextView.setText(fontDialogTextView.getText().toString());
                    fontDialogTextView.setTextColor(c);
                }
            }

        });
        d.findViewById(R.id.colorDialogOK).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.findViewById(R.id.colorDialogCancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }
    /**
     * Same dialog as showColorPicker, but a listener passed in replaces the mode switch entirely.
     * This dialog wires only OK, which just dismisses it, so every pick takes effect as it is
     * made.
     */
    private void showColorPickerWithListener(final int mode, final TextView fontDialogTextView, ColorPickListener colorPickListener) {
        int style = mode == 3 ? android.R.style.Theme_Translucent_NoTitleBar
                : android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        final Dialog d = new Dialog(this, style);
        LayoutInflater inflater = LayoutInflater.from(this);

        View inflated = inflater.inflate(R.layout.color_picker_dialog, null);
        d.setContentView(inflated);
        ColorTabview2 view = (ColorTabview2) d.findViewById(R.id.colorView);
        if (colorPickListener != null) {
            view.setOnView2ClickListener(colorPickListener);
        } else {
            view.setOnView2ClickListener(new ColorPickListener() {

                @Override
                public void onColorPicked(int c) {
    
                    if (mode == 4) {
                        bgView.setBgColorCode(c);
                        bgView.setHasBackground(true);
                        if (collageType.equals("mannualCollage")) {
                            collageView.setBackgroundColor(0);
                        } else if (collageType.equals("predefinedCollage")) {
                        }
                    } else if (mode == 2) {
                        paintView.setPaintColor(c);
                    } else if (mode == 1) {
                        stickerView.setSelectedTextColor(c);
                    } else if (mode == 3) {
                        fontDialogTextView.setText(fontDialogTextView.getText().toString());
                        fontDialogTextView.setTextColor(c);
                    }
                }
    
            });
        }
        d.findViewById(R.id.colorDialogOK).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               d.dismiss();
                
            }
        });
        d.show();
    }
    /**
     * Shows the pages explaining rewards in a pager with a page indicator. Watching an ad first
     * closes parentDialog, when one is given and showing, so the ad is not hidden behind it.
     */
    private void showRewardDialog(final Dialog parentDialog){
        final Dialog rewardDialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        rewardDialog.setContentView(R.layout.reward_dialog);
        ImageView rewardDialogWatchAdBtn = (ImageView)rewardDialog.findViewById(R.id.reward_watch_ad_btn);
        ImageView rewardDialigCloseBtn = (ImageView)rewardDialog.findViewById(R.id.reward_dilog_close_btn);
        LinearLayout viewPagerContainer = (LinearLayout)rewardDialog.findViewById(R.id.reward_dialog_view_pager);
        ViewPager viewPager = new ViewPager(CreateTextActivity.this){
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Size the pager to its tallest page
                int maxChildHeight = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View c = getChildAt(i);
                    c.measure(widthMeasureSpec, heightMeasureSpec);
                    int h = c.getMeasuredHeight();
                    if (h > maxChildHeight) {
                        maxChildHeight = h;
                    }
                }
                // With no children the height is 0. Otherwise the pager's height is forced to the
                // tallest page's measured height.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY));
                
            }
        };
        final PageIndicatorView indicatorView = new PageIndicatorView(CreateTextActivity.this, true);
        indicatorView.setCurrentPage(0);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int arg0) {
                indicatorView.setCurrentPage(arg0);
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
        WindowManager wmManager = (WindowManager) CreateTextActivity.this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics  = new DisplayMetrics();
        wmManager.getDefaultDisplay().getMetrics(displayMetrics);
        
        // The adapter receives the screen's pixel width and height for sizing its pages.
        viewPager.setAdapter(new RewardPagerAdapter(CreateTextActivity.this,displayMetrics.widthPixels,displayMetrics.heightPixels));
        viewPagerContainer.addView(viewPager);
        viewPagerContainer.addView(indicatorView);
        rewardDialogWatchAdBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The ad is shown only when loaded; otherwise a toast asks the user to try later.
                // The reward dialog closes in both cases.
                if(mRewardedVideoAd.isLoaded()){
                    if(parentDialog!=null && parentDialog.isShowing()){
                        parentDialog.dismiss();
                    }
                    mRewardedVideoAd.show();
                }else{
                    Toast.makeText(CreateTextActivity.this, "Unable to Show Ad. Please Try Again Later.", Toast.LENGTH_SHORT).show();
                }
                rewardDialog.dismiss();
            }
        });
        rewardDialigCloseBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                rewardDialog.dismiss();
            }
        });
        rewardDialog.show();
    }
    /**
     * Fills the item list inside parentDialog. The header is chosen by comparing array identity
     * with ==, so only those exact constant arrays change the title. A tap on a locked item opens
     * the reward dialog and keeps the list open; an unlocked choice is applied and the list dialog
     * closes.
     */
    private void showStickerList(final Dialog parentDialog, final int[] stickerList) {

        if (stickerList == AppConstants.BACKGROUNDS) {
            ((TextView) parentDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Background");
        } else if (stickerList == AppConstants.HEARTS) {
            ((TextView) parentDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Heart");
        } else if (stickerList == AppConstants.FEATHERS) {
            ((TextView) parentDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Feather");
        } else if (stickerList == AppConstants.STROKES) {
            ((TextView) parentDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Strokes");
        } else if (stickerList == AppConstants.SMILEYS) {
            ((TextView) parentDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Smiley");
        } else if (stickerList == AppConstants.STICKERS) {
            ((TextView) parentDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Sticker");
        }
        ListView lv = (ListView) parentDialog.findViewById(R.id.stickersDialogListView);
        
        lv.setAdapter(new StickerListAdapter(CreateTextActivity.this, 0, stickerList) {
            
            @Override
            public void onItemClick(int pos) {
                if (AppUtils.isLocked(CreateTextActivity.this, stickerList[pos])) {
                    showRewardDialog(parentDialog);
                } else {
                    if (stickerList == AppConstants.BACKGROUNDS) {
                        // The first background entries are actions rather than images: b0 sets a
                        // fully transparent color, camera and gallery start a pick for the
                        // background, and the picker entry opens the color dialog in mode 4.
                        if (stickerList[pos] == R.drawable.b0) {
                            bgView.setBgColorCode(0x00FFFFFF);
                            bgView.setHasBackground(true);
                        } else if (stickerList[pos] == R.drawable.b_camera) {
                            // The flag is set before launching so onActivityResult routes the
                            // photo to the background crop.
                            awaitingCameraOrGallery = true;
                            startCamera(1);
                        } else if (stickerList[pos] == R.drawable.b_gallery) {
                            awaitingCameraOrGallery = true;
                            startGallery(1);
                        } else if (stickerList[pos] == R.drawable.text_color_picker) {
                            showColorPicker(4);
                        } else {
                            // A plain background image is drawn by bgView, the collage color is
                            // cleared so it shows, and the logo size is updated for this
                            // background.
                            bgView.setHasBackground(true);
                            bgView.setImage(null, stickerList[pos], true);
                            if (collageType.equals("mannualCollage")) {
                                collageView.setBackgroundColor(0);
                            } else if (collageType.equals("predefinedCollage")) {
                            }
                            updatePrintLogo(stickerList[pos]);
                        }
                    } else {
                        // Any non-background list adds the chosen drawable as a new sticker.
                        stickerView.addStickerResource(stickerList[pos]);
                    }
                    parentDialog.dismiss();
                }
            }
        });
    }

    private void startGallery(int requestCode) {
        Log.d("DEBUG", "startGallery " + requestCode);
        // KitKat and later pick from the media store with request 64; older versions use a content
        // chooser with 65. handlePickedImage tells the two apart by these codes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 64);

        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Choose Image"), 65);
        }
    }

    /**
     * capturingPhoto is set before launching so the result is read from tempPhotoFile rather than
     * from the intent. The photo is written to a timestamped .jpg in the external storage root.
     */
    private void startCamera(int requestCode) {
        capturingPhoto = true;

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempPhotoFile = new File(Environment.getExternalStorageDirectory() + File.separator + AppUtils.getTimeStamp() + ".jpg");
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));

        startActivityForResult(i, requestCode);

    }

    /**
     * Shows a confirmation that cannot be cancelled by tapping outside. The button with id
     * noButtonSureToExit closes the screen (after the interstitial, if loaded), and the one with
     * id yesButtonSureToExit only closes the dialog.
     */
    public void back(View v) {
        final Dialog sureToExitDialog =  new Dialog(CreateTextActivity.this);
        sureToExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sureToExitDialog.setCancelable(false);
        sureToExitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        sureToExitDialog.setContentView(R.layout.sure_to_exit_dialog);
        sureToExitDialog.findViewById(R.id.noButtonSureToExit).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                sureToExitDialog.dismiss();
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                finish();
            }
        });
        sureToExitDialog.findViewById(R.id.yesButtonSureToExit).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                sureToExitDialog.dismiss();
            }
        });
        sureToExitDialog.show();
    }

     /**
      * Shortcut for the Latin-keyboard version of the text dialog.
      */
     private void showTextEditor(TextItem editText) {
                showTextEditorDialog(editText,false);
     }

    /**
     * One dialog both adds and edits text. editText null means a new item is added on Done;
     * otherwise the given item is updated. hindi picks the layout with the on-screen keyboard. The
     * preview hintTextView holds the text, color, font, alpha and shadow that Done commits.
     */
    private void showTextEditorDialog(final TextItem editText,final boolean hindi) {

        final Dialog dialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar){
            @Override
            public void onBackPressed() {
                // Close the on-screen Hindi keyboard before the dialog itself
                View view = findViewById(R.id.mainHindiKeyboardLayout);
                if(hindi && view!=null && view.getVisibility()==View.VISIBLE){
                    // Back with the Hindi keyboard showing only hides the keyboard; a second Back
                    // closes the dialog.
                    view.setVisibility(View.GONE);
                }else{
                    super.onBackPressed();
                }
            }
        };
        LayoutInflater inflater;
        View inflated;
        if(hindi){
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            // The second call replaces the first. It stops the window resizing for a keyboard and
            // keeps the system keyboard hidden, since the Hindi keys are part of the layout.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            inflater = LayoutInflater.from(CreateTextActivity.this);
            inflated = inflater.inflate(R.layout.name_art_add_text_hindi_dialog_layout, null);
            Button btn = (Button) inflated.findViewById(R.id.backspacebtn);
            Button btn1 = (Button) inflated.findViewById(R.id.backspacebtn1);
            Button btn2 = (Button) inflated.findViewById(R.id.backspacebtn2);
            // The three backspace keys use the Hindi keyboard font loaded from the asset path
            // stored in a string resource.
            Typeface hindikeyboardtypeface = Typeface.createFromAsset(getAssets(), getString(R.string.fontfilenamehindi4));
            btn.setTypeface(hindikeyboardtypeface);
            btn1.setTypeface(hindikeyboardtypeface);
            btn2.setTypeface(hindikeyboardtypeface);
        }else{
            inflater = LayoutInflater.from(CreateTextActivity.this);
            inflated = inflater.inflate(R.layout.name_art_add_text_dialog_layout, null);
        }
        dialog.setContentView(inflated);
        LinearLayout bottomTextTools = (LinearLayout) dialog.findViewById(R.id.textEditorBottom);
        final ImageView textFont = (ImageView) dialog.findViewById(R.id.font_text_pager_btn);
        final ImageView textColor = (ImageView) dialog.findViewById(R.id.color_text_pager_btn);
        final ImageView textFilter = (ImageView) dialog.findViewById(R.id.filter_text_pager_btn);
        
        final LinearLayout textFontSelect = (LinearLayout) dialog.findViewById(R.id.font_text_pager_ll_select);
        final LinearLayout textColorSelect = (LinearLayout) dialog.findViewById(R.id.color_text_pager_ll_select);
        final LinearLayout textFilterSelect = (LinearLayout) dialog.findViewById(R.id.filter_text_pager_ll_select);
        
        
        
        // The three pages already exist in the dialog layout, so instantiateItem only returns them
        // by id and adds nothing. A position outside 0..2 leaves resid at 0 and returns whatever
        // findViewById(0) finds.
        class TextPagerAdapter extends PagerAdapter {

            @Override
            public Object instantiateItem(View container, int position) {

                int resid = 0;
                switch (position) {

                case 0:
                    resid = R.id.page_one;
                    break;
                case 1:
                    resid = R.id.page_two;
                    break;
                case 2:
                    resid = R.id.page_three;
                    break;
                default:
                    break;
                }
                View currentPage = dialog.findViewById(resid);
                return currentPage;
            }

            @Override
            public int getCount() {
               return 3;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                
                // Pages are matched by identity because instantiateItem returns the page view
                // itself as the key.
                return arg0 == arg1;
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are part of the dialog layout and are never removed
            }

        }
        TextPagerAdapter textPagerAdapter = new TextPagerAdapter();
        final ViewPager viewPager = (ViewPager)dialog.findViewById(R.id.naTextMainPager); 
        viewPager.setAdapter(textPagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        // Moves the tab highlight under font, color or style to match the visible page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
                
            }
            
            @Override
            public void onPageSelected(int arg0) {
                if(arg0==0){
                    textFontSelect.setBackgroundResource(R.drawable.na_tab_slider);
                    textColorSelect.setBackgroundColor(0x00ffffff);
                    textFilterSelect.setBackgroundColor(0x00ffffff);
                }else if(arg0 == 1){
                    textFontSelect.setBackgroundColor(0x00ffffff);
                    textFilterSelect.setBackgroundColor(0x00ffffff);
                    textColorSelect.setBackgroundResource(R.drawable.na_tab_slider);
                }else if(arg0 == 2 ){
                    textFilterSelect.setBackgroundResource(R.drawable.na_tab_slider);
                    textFontSelect.setBackgroundColor(0x00ffffff);
                    textColorSelect.setBackgroundColor(0x00ffffff);
                }
            }
        });

        textFont.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0,true);
                
            }
        });
        textColor.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1,true);
                
            }
        });
        textFilter.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2,true);
            }
        });
        


        // The 56 font views. Each view's tag holds its font path, and its array index is what
        // TextItem stores as the font index.
        final MyCustomTextView fontTypeTextViews[] ={
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView0),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView1),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView2),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView3),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView4),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView5),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView6),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView7),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView8),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView9),
                 
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView10),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView11),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView12),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView13),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView14),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView15),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView16),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView17),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView18),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView19),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView20),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView21),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView22),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView23),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView24),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView25),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView26),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView27),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView28),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView29),
                 
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView30),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView31),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView32),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView33),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView34),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView35),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView36),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView37),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView38),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView39),
                 
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView40),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView41),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView42),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView43),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView44),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView45),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView46),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView47),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView48),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView49),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView50),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView51),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView52),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView53),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView54),
                 (MyCustomTextView) inflated.findViewById(R.id.fontTypetextView55),
        };
        // Hindi text only offers the Hindi fonts
        if(hindi){
            // For Hindi text, every row from index 30 on and the row of font 0 are hidden. Each
            // font view sits two levels inside its row, so a whole row is hidden at once. Font
            // 33's row is re-shown after the loop because the loop hid it.
            for(int i=30;i<fontTypeTextViews.length;i++){
                ((View)fontTypeTextViews[i].getParent().getParent()).setVisibility(View.GONE);
            }
            ((View)fontTypeTextViews[0].getParent().getParent()).setVisibility(View.GONE);
            ((View)fontTypeTextViews[33].getParent().getParent()).setVisibility(View.VISIBLE);
        }

        // The 20 color slots. Index 0 selects rainbow coloring in the text watcher, and index 1
        // opens the custom color picker.
        final NameArtDialogSelectColorView[] diloagSelectColorViews = {(NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView1),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView2),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView3),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView4),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView5),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView6),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView7),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView8),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView9),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView10),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView11),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView12),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView13),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView14),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView15),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView16),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView17),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView18),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView19),
                                                                (NameArtDialogSelectColorView) inflated.findViewById(R.id.dialogSelectColorView20),
                                                                };
        // Slot 1 is given the value -2 so it differs from the fixed colors; tapping it opens the
        // picker instead of applying a color.
        diloagSelectColorViews[1].setColor(-2);

        
        hintTextView = (MyCustomTextView) inflated.findViewById(R.id.hinttextView);
        // The preview starts black. A new text keeps this color until a slot is tapped.
        hintTextView.setTextColor(0xff000000);
        // A new text starts with a default font (index 21 for Hindi, 4 for Latin), color slot 2,
        // full opacity and no shadow. The previous dialog's style does not carry over.
        if(editText == null){
            if(hindi){
                hintTextView.setFontType(getString(R.string.fontfilenamehindi22));
                selectFontView(fontTypeTextViews, 21);
                selectColorView(diloagSelectColorViews,2);
            }else{
                hintTextView.setFontType(getString(R.string.fontfilename5));
                selectFontView(fontTypeTextViews, 4);
                selectColorView(diloagSelectColorViews,2);
            }
            textAlpha = 1.0f;
            textShadowRadius = 0;
            textShadowColor = 0xff000000;
        }else{
            // Editing loads the item's style: alpha 128 becomes 128 / 255 ≈ 0.50, and it is
            // applied to the preview with the item's shadow.
            textAlpha = (editText.getAlpha()/255.0f);
            textShadowColor = editText.getShadowColor();
            textShadowRadius = editText.getShadowRadius();
            hintTextView.setAlpha(textAlpha);
            hintTextView.setShadowLayer(textShadowRadius, 0,0, textShadowColor);
        }
        
        textEditor = (EditText) inflated.findViewById(R.id.addeditText);
        if(hindi){
            // Keep the system keyboard hidden; the Hindi keyboard is part of the layout
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // On Lollipop and later the editor is told not to open the system keyboard on
                // focus. Older versions try the same method by reflection, and any failure there
                // is ignored.
                textEditor.setShowSoftInputOnFocus(false);
            }else{
                try {

                    final Method method = EditText.class.getMethod(
                          "setShowSoftInputOnFocus"
                        , new Class[] { boolean.class });
                    method.setAccessible(true);
                    method.invoke(textEditor, false);
                } catch (Exception nsme) {}
            }
            // Tapping the editor shows the Hindi keyboard again after Back has hidden it.
            textEditor.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    View view = dialog.findViewById(R.id.mainHindiKeyboardLayout);
                    if(view.getVisibility()==View.GONE){
                        view.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        ImageView shadowColorPicBtn = (ImageView)inflated.findViewById(R.id.btn_text_shadow_color_pick);
        // The shadow color uses the picker with its own listener, so the mode switch is bypassed
        // and only the preview's shadow changes.
        shadowColorPicBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showColorPickerWithListener(0, null, new ColorPickListener() {
                    @Override
                    public void onColorPicked(int c) {
                        textShadowColor = c;
                        hintTextView.setShadowLayer(textShadowRadius, 0,0, textShadowColor);
                        hintTextView.postInvalidate();
                    }
                });
            }
        });
        NameArtPopUpSliderView naSliderTextOpacity = (NameArtPopUpSliderView)dialog.findViewById(R.id.naSliderTextOpacity);
        // The thumb is seeded as (1 - alpha) * 100, so alpha 0.75 puts it at 25. The listener
        // inverts the same scale, with thumb 0 meaning fully opaque.
        naSliderTextOpacity.setThumb((1.0f - textAlpha) * 100.0f);
        naSliderTextOpacity.setOnPositionChangeListener(new PositionChangeListener() {
            
            @Override
            public void onPositionChanged(float x) {
                textAlpha = (1.0f- AppUtils.mapPercent(0.0f, 255.0f, x)/255.0f);
                hintTextView.setAlpha(textAlpha);
                hintTextView.postInvalidate();
            }
        });
        NameArtPopUpSliderView naSliderTextShadow = (NameArtPopUpSliderView)dialog.findViewById(R.id.naSliderTextShadow);
        // Seeds the thumb as radius * 5, the inverse of mapping 0..100 onto radius 0..20, so
        // radius 4 puts the thumb at 20.
        naSliderTextShadow.setThumb(textShadowRadius * 5.0f);
        naSliderTextShadow.setOnPositionChangeListener(new PositionChangeListener() {
            
            @Override
            public void onPositionChanged(float x) {
                textShadowRadius = AppUtils.mapPercent(0.0f, 20.0f, x);
                hintTextView.setShadowLayer(textShadowRadius, 0,0, textShadowColor);
                hintTextView.postInvalidate();
            }
        });
        // Editing fills the preview and editor with the item's text. An item color of -1 marks
        // rainbow text, and the preview is rebuilt with one span per character.
        if(editText !=null){
            hintTextView.setText(editText.getText());
            if (editText.getTextColor() == -1) {
                int parts[] = AppConstants.RAINBOW_COLORS;
                String text = hintTextView.getText().toString();

                Spannable spanRange = new SpannableString(text);

                int k = 0;
                for (int j = 0; j < text.length(); j++) {
                    spanRange.setSpan(new ForegroundColorSpan(parts[k]), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Colors cycle through RAINBOW_COLORS. With three colors, "ABCD" would get
                    // colors 0, 1, 2, 0.
                    k = (k + 1) % parts.length;
                }
                hintTextView.setText(spanRange);
            } else {
                hintTextView.setTextColor(editText.getTextColor());
            }
            selectColorView(diloagSelectColorViews, editText.getColorIndex());

            // The item's font index must be within 0..55, since it indexes this array to recover
            // the font path from the tag.
            hintTextView.setFontType((String) fontTypeTextViews[editText.getFontIndex()].getTag());
            selectFontView(fontTypeTextViews, editText.getFontIndex());
            textEditor.setText(editText.getText());
            // Puts the cursor after the loaded text so typing continues at the end.
            textEditor.setSelection(editText.getText().length());
        }
        // Mirrors every edit into the preview. With slot 0 selected the spans are rebuilt for the
        // whole text on each change. Otherwise plain text is set, which keeps the color already on
        // the preview.
        textEditor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first color entry paints each letter in a rainbow color
                if (diloagSelectColorViews[0].isSelected()) {
                    int parts[] = AppConstants.RAINBOW_COLORS;
                    String text = s.toString();
                    Spannable spanRange = new SpannableString(text);
                    int k = 0;
                    for (int i = 0; i < text.length(); i++) {

                        spanRange.setSpan(new ForegroundColorSpan(parts[k]), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        k = (k + 1) % parts.length;
                    }

                    hintTextView.setText(spanRange);
                } else {
                    hintTextView.setText(s.toString());

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Each font tap changes the preview font at once and moves the selection. Done later reads
        // whichever view is marked selected.
        for (int i = 0; i < fontTypeTextViews.length; i++) {
            final MyCustomTextView fontView = fontTypeTextViews[i];
            final int index = i;
            fontTypeTextViews[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    hintTextView.setFontType((String) fontView.getTag());
                    selectFontView(fontTypeTextViews, index);
                }
            });
        }
        // Slot 1 opens the picker in mode 3, which colors the preview. Any other slot strips spans
        // and applies its own color. Either way the slot becomes the selected one.
        for (int i = 0; i < diloagSelectColorViews.length; i++) {
            final NameArtDialogSelectColorView view = diloagSelectColorViews[i];
            final int index = i;
            diloagSelectColorViews[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (index == 1) {
                        showColorPicker(3, hintTextView);

                    } else {
                        hintTextView.setText(hintTextView.getText().toString());
                        hintTextView.setTextColor(view.getColor());
                    }
                    selectColorView(diloagSelectColorViews, index);

                }
            });
        }
        // Commits the dialog. The first selected color slot and font are read. An empty preview
        // text is skipped, so no empty text item is created. The dialog closes in every case.
        View.OnClickListener doneListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("DEBUG", "Adding Text");
                int selectedColor = 0xff000000;
                for (int i = 0; i < diloagSelectColorViews.length; i++) {
                    if (diloagSelectColorViews[i].isSelected()) {
                        // These indices are fields. If no slot or font is selected, the values
                        // from an earlier dialog stay and are stored on the item.
                        selectedColorIndex = i;
                        selectedColor = diloagSelectColorViews[i].getColor();
                        break;
                    }
                }
                String fontPath = null;
                for (int i = 0; i < fontTypeTextViews.length; i++) {
                    if (fontTypeTextViews[i].isSelected()) {
                        selectedFontIndex = i;
                        fontPath = (String) fontTypeTextViews[i].getTag();
                        break;
                    }
                }

                if (!TextUtils.isEmpty(hintTextView.getText().toString())) {
                    if (editText == null) {
                        Log.d("DEBUG", "Adding new Text object");
                        TextItem stickerText = new TextItem(hintTextView.getText().toString(), stickerView.getWidth(), stickerView.getHeight(),
                                CreateTextActivity.this);
                        stickerText.setHindi(hindi);
                        stickerText.setShadowColor(textShadowColor);
                        stickerText.setShadowRadius(textShadowRadius);
                        // textAlpha is scaled back to 0..255 with truncation: 0.5 becomes 127.
                        stickerText.setAlpha((int)(textAlpha*255.0f));
                        if (fontPath != null) {
                            stickerText.setFontPath(fontPath);
                        } else {
                            stickerText.setFontPath(null);
                        }
                        stickerText.setFontIndex(selectedFontIndex);
                        stickerText.setColorIndex(selectedColorIndex);
                        // The -1 rainbow marker is stored as the color itself. Every other choice,
                        // including a custom pick, is taken from the preview's current color,
                        // where the slot or picker already put it.
                        if (selectedColor == -1) {
                            stickerText.setTextColor(selectedColor);
                        } else {
                            stickerText.setTextColor(hintTextView.getCurrentTextColor());
                        }
                        stickerView.addText(stickerText);
                    } else {
                        Log.d("DEBUG", "Setting text to previous ");
                        editText.setText(hintTextView.getText().toString());
                        editText.setShadowColor(textShadowColor);
                        editText.setShadowRadius(textShadowRadius);
                        editText.setAlpha((int)(textAlpha*255.0f));
                        if (fontPath != null) {
                            editText.setFontPath(fontPath);
                        } else {
                            editText.setFontPath(null);
                        }
                        editText.setFontIndex(selectedFontIndex);
                        editText.setColorIndex(selectedColorIndex);
                        if (selectedColor == -1) {
                            editText.setTextColor(selectedColor);
                        } else {
                            editText.setTextColor(hintTextView.getCurrentTextColor());
                        }
                        // Editing changes the existing item in place, so the canvas only needs a
                        // redraw.
                        stickerView.invalidate();
                    }

                } else {
                    Log.d("DEBUG", "Empty Text");
                }
                dialog.dismiss();
            }
        };
        LinearLayout doneButtonLayout = (LinearLayout) inflated.findViewById(R.id.doneButtonLayout);
        doneButtonLayout.setOnClickListener(doneListener);
        // In Hindi mode the OK key on each of the three keyboard tabs also commits, like the Done
        // button.
        if(hindi){
            dialog.findViewById(R.id.hindiKeyboardOK1).setOnClickListener(doneListener);
            dialog.findViewById(R.id.hindiKeyboardOK2).setOnClickListener(doneListener);
            dialog.findViewById(R.id.hindiKeyboardOK3).setOnClickListener(doneListener);
            // The keyboard has three tabs and only one is visible at a time. The first listener
            // shows tab 2, the next two show tab 1, and the number keys show tab 3.
            View.OnClickListener changeKeyListener1 = new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dialog.findViewById(R.id.hindiKeyboardTab3).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab1).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab2).setVisibility(View.VISIBLE);
                }
            };
            View.OnClickListener changeKeyListener2 = new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dialog.findViewById(R.id.hindiKeyboardTab3).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab2).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab1).setVisibility(View.VISIBLE);
                }
            };
            
            View.OnClickListener changeKeyListener3 = new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dialog.findViewById(R.id.hindiKeyboardTab3).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab2).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab1).setVisibility(View.VISIBLE);
                }
            };
            View.OnClickListener changeKeyListener4 = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.findViewById(R.id.hindiKeyboardTab2).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab1).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab3).setVisibility(View.VISIBLE);
                }
            };
            dialog.findViewById(R.id.keyboardChange1).setOnClickListener(changeKeyListener1);
            dialog.findViewById(R.id.keyboardChange2).setOnClickListener(changeKeyListener2);
            dialog.findViewById(R.id.keyboardChange3).setOnClickListener(changeKeyListener3);
            dialog.findViewById(R.id.keyboardChangeNum).setOnClickListener(changeKeyListener4);
            dialog.findViewById(R.id.keyboardChangeNum1).setOnClickListener(changeKeyListener4);
            
        }
        dialog.show();
    }
    
    /**
     * Font index written by the Done handlers of both dialogs, read from the selected view.
     */
    private int selectedFontIndex;

    /**
     * Preview view of the open text dialog, shared with the listeners that restyle it.
     */
    private MyCustomTextView hintTextView;

    /**
     * Marks exactly one font as selected and puts the focus frame on its parent. An index outside
     * the array leaves none selected, so Done then finds no font path.
     */
    private void selectFontView(MyCustomTextView[] fontTypeTextViews, int index) {
        for (int i = 0; i < fontTypeTextViews.length; i++) {
            if (i == index) {

                ((LinearLayout) (fontTypeTextViews[i].getParent())).setBackgroundResource(R.drawable.na_text_bg_focus);
                fontTypeTextViews[i].setSelected(true);

            } else {
                ((LinearLayout) (fontTypeTextViews[i].getParent())).setBackgroundResource(R.drawable.na_text_bg);
                fontTypeTextViews[i].setSelected(false);

            }
        }

    }

    /**
     * Color slot written by the text dialog's Done handler. It starts at slot 2, the default slot
     * for new text.
     */
    private int selectedColorIndex = 2;

    /**
     * Marks only the slot at index as selected; the slot views draw their own selected state.
     */
    private void selectColorView(NameArtDialogSelectColorView[] diloagSelectColorViews, int index) {
        for (int i = 0; i < diloagSelectColorViews.length; i++) {
            if (i == index) {

                diloagSelectColorViews[i].setSelected(true);

            } else {
                diloagSelectColorViews[i].setSelected(false);

            }
        }

    }

    /**
     * Changes only the font of an existing text. A Hindi item gets the Hindi font layout with the
     * same rows hidden as in the text dialog. No font starts selected, and Done applies the path
     * of the tapped font, if any, together with selectedFontIndex.
     */
    private void showFontDialog(final TextItem editText) {

        final Dialog dialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        
        if (editText != null && editText.isHindi()) {
            dialog.setContentView(R.layout.name_art_font_hindi_dialog_layout);
        } else {
            dialog.setContentView(R.layout.name_art_font_dialog_layout);
        }

        final MyCustomTextView fontTypeTextViews[] = { (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView0),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView1), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView2),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView3), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView4),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView5), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView6),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView7), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView8),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView9), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView10),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView11), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView12),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView13), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView14),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView15), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView16),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView17), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView18),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView19), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView20),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView21), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView22),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView23), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView24),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView25), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView26),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView27), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView28),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView29),

                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView30), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView31),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView32), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView33),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView34), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView35),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView36), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView37),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView38), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView39),

                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView40), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView41),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView42), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView43),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView44), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView45),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView46), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView47),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView48), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView49),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView50), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView51),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView52), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView53),
                (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView54), (MyCustomTextView) dialog.findViewById(R.id.fontTypetextView55),

        };
        if (editText != null && editText.isHindi()) {
            for (int i = 30; i < fontTypeTextViews.length; i++) {
                ((View) fontTypeTextViews[i].getParent().getParent()).setVisibility(View.GONE);
            }
            ((View) fontTypeTextViews[0].getParent().getParent()).setVisibility(View.GONE);
            ((View) fontTypeTextViews[33].getParent().getParent()).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < fontTypeTextViews.length; i++) {

            final int index = i;
            fontTypeTextViews[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                   
                    selectFontView(fontTypeTextViews, index);
                   
                }
            });
        }
        LinearLayout doneButtonLayout = (LinearLayout) dialog.findViewById(R.id.doneButtonLayout);
        doneButtonLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("DEBUG", "Adding Text");

                String fontPath = null;
                // The loop does not stop at the first match, but selectFontView leaves at most one
                // view selected, so the result is the same.
                for (int i = 0; i < fontTypeTextViews.length; i++) {
                    if (fontTypeTextViews[i].isSelected()) {
                        selectedFontIndex = i;
                        fontPath = (String) fontTypeTextViews[i].getTag();
                    }
                }

                if (editText != null) {
                    Log.d("DEBUG", "Setting text to previous ");
                    if (fontPath != null) {
                        editText.setFontPath(fontPath);
                    }
                    editText.setFontIndex(selectedFontIndex);

                    stickerView.invalidate();

                }

                dialog.dismiss();
            }
        });

       
        dialog.show();
    }

    /**
     * Offers two formats. PNG captures editingLayout itself, and JPEG captures the view with id
     * saveViewForJpeg.
     */
    public void save(View v) {

        final Dialog saveJpegPngDialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        saveJpegPngDialog.setContentView(R.layout.save_jpg_png_dialog);
        saveJpegPngDialog.findViewById(R.id.saveJpeg).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveCollage(false, false);
            }
        });
        saveJpegPngDialog.findViewById(R.id.savePng).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveCollage(false, true);
            }
        });
        saveJpegPngDialog.findViewById(R.id.saveDialogCancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveJpegPngDialog.dismiss();
            }
        });
        saveJpegPngDialog.show();
    }
    /**
     * Writes the art's layout size, background, stickers and texts, filter and paint strokes. The
     * layout size is the reference restore scales against. The part of the name before the first
     * '.' becomes the art name: "MyLogoArt123.png" gives "MyLogoArt123". Any exception, including
     * a name with no '.', yields null.
     */
    private String saveArt(String name) {
        String path = null;
        try {
            int i = name.indexOf('.');
            String s = name.substring(0, i);
            NameArtClass n = new NameArtClass();
            ArtInfo info = new ArtInfo();
            info.width = editingLayout.getWidth();
            info.height = editingLayout.getHeight();
            n.artInfo = info;
            n.bg = bgView.getBgClass();
            n.stickersAndTexts = stickerView.getStickersAndTextClassArray();
            n.filter = filterState;
            n.touchClasses = paintView.getJSONPaintData();
            path = Art.saveNameArt(this, n, s);
        } catch (Exception ex) {

        }
        return path;
    }
    /**
     * Clears the selection, shows a progress dialog and waits 300 ms for the redraw. It then saves
     * the art record, captures the chosen view and saves the bitmap. When the save callback fires
     * it either opens a share chooser (forShare) or shows the save dialog, and dismissing the save
     * dialog finishes the activity.
     */
    private void saveCollage(final boolean forShare,final boolean png) {

        // Dispatch a touch far outside the canvas to clear the current selection
        if (collageType.equals("mannualCollage")) {
            MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis() + 100,MotionEvent.ACTION_DOWN, -1100, -100,5363534);
            collageView.dispatchTouchEvent(ev);
            stickerView.dispatchTouchEvent(ev);
            ev.recycle();
            editingLayout.postInvalidate();
        } else if (collageType.equals("predefinedCollage")) {
            MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis() + 100,MotionEvent.ACTION_DOWN, -1100, -100,5363534);
            stickerView.dispatchTouchEvent(ev);
            ev.recycle();
            editingLayout.postInvalidate();
        }

        if(isSaveAllowed()){
        final ProgressDialog progressDialog = new ProgressDialog(CreateTextActivity.this, 0);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getResources().getString(R.string.saving_collage));
        progressDialog.show();
        editingLayout.postDelayed(new Runnable() {

            @Override
            public void run() {

                String fName = "MyLogoArt";
                if(forShare){
                    fName += "_share";
                }
                // The file name is "MyLogoArt", plus "_share" when sharing, then the timestamp,
                // then ".png". The same name is passed to saveArt.
                fName += AppUtils.getTimeStamp()+ ".png";
                saveArt(fName);
                View v = png?editingLayout:findViewById(R.id.saveViewForJpeg);
                v.setDrawingCacheEnabled(true);
                v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                v.buildDrawingCache();
                // The cache bitmap is taken before the cache is destroyed, so previewBitmap stays
                // valid for saving and for the save dialog.
                final Bitmap previewBitmap = Bitmap.createBitmap(v.getDrawingCache());
                v.destroyDrawingCache();
                v.setDrawingCacheEnabled(false);
                
                AppUtils.saveImage("HindiLogoMakerApp",fName, previewBitmap, CreateTextActivity.this.getApplicationContext(), new ImageSaveCallback(){
                    @Override
                    public void onSaved(final Uri imageUri) {
                        // The save callback's result is posted to the UI thread, since it creates
                        // dialogs and starts activities.
                        runOnUiThread(new Runnable(){
                            public void run() {
                                if (forShare) {
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by this awesome app https://app.example/get");
                                    shareIntent.setType("image/jpeg");
                                    CreateTextActivity.this.startActivity(Intent.createChooser(shareIntent, CreateTextActivity.this.getResources().getString(R.string.share_collage)));
                                    progressDialog.dismiss();
                                } else {
                                    final Dialog saveDialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                                    saveDialog.setContentView(R.layout.save_dialog);
                                    LinearLayout adLayout = (LinearLayout)saveDialog.findViewById(R.id.saveDialogAdView);
                                    // The banner stays GONE until an ad loads and then becomes
                                    // visible, so an empty ad slot takes no space.
                                    final AdView adView = new AdView(CreateTextActivity.this);
                                    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                                    adView.setAdSize(AdSize.g);
                                    AdListener adListener = new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            adView.setVisibility(View.VISIBLE);
                                            adView.requestLayout();
                                        }
                                    };
                                    adView.setVisibility(View.GONE);
                                    adView.setAdListener(adListener);
                                    adView.loadAd(AdRequestHelper.newRequest(CreateTextActivity.this));
                                    adLayout.addView(adView);
                                    ((ImageView)saveDialog.findViewById(R.id.afterSaveMainImage)).setImageBitmap(previewBitmap);
                                    saveDialog.findViewById(R.id.imageButtonShareCollage).setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent shareIntent = new Intent();
                                                    shareIntent.setAction(Intent.ACTION_SEND);
                                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                                    shareIntent.putExtra(Intent.EXTRA_TEXT,"Created by this awesome app https://app.example/get");
                                                    shareIntent.setType("image/jpeg");
                                                    saveDialog.dismiss();
                                                    CreateTextActivity.this.startActivity(Intent.createChooser(shareIntent, CreateTextActivity.this.getResources().getString(R.string.share_collage)));
                                                }
                                            });
                
                                            saveDialog.findViewById(R.id.imageButtonRateApp).setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                   AppUtils.openPlayStore(CreateTextActivity.this, true);
                                                }
                                            });
                
                                            saveDialog.findViewById(R.id.imageButtonMoreApps).setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AppUtils.openPlayStore(CreateTextActivity.this, false);
                                                }
                                            });
                                            saveDialog.findViewById(R.id.buttonInviteFromSave).setOnClickListener(new View.OnClickListener() {
                                                
                                                @Override
                                                public void onClick(View v) {
                                                    Resources res = CreateTextActivity.this.getResources();
                                                    // Builds an android.resource Uri for the app icon
                                                    // from its package, type and entry names, for the
                                                    // invitation.
                                                    Uri iconUri = Uri.parse("android.resource://" + res.getResourcePackageName(R.drawable.icon)
                                                        + "/" + res.getResourceTypeName(R.drawable.icon) + "/" + res.getResourceEntryName(R.drawable.icon));
                                                    Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                                                            .a(getString(R.string.invitation_message))
                                                            .a(iconUri)
                                                            .b(getString(R.string.invitation_cta))
                                                            .build();
                                                    // Request 5467 is the code onActivityResult checks
                                                    // to log the sent invitation ids.
                                                    CreateTextActivity.this.startActivityForResult(intent, 5467);
                                                    
                                                }
                                            });
                                            // Closing the save dialog in any way also closes the
                                            // editor.
                                            saveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    finish();
                                                }
                                            });
                                            progressDialog.dismiss();
                                            saveDialog.show();
                                            if(!forShare && interstitialAd.isLoaded()){
                                                interstitialAd.show();
                                            }
                                }
                            }
                        });
                    }
                    
                });
                
            }
        }, 300);
        }
        

    }

    /**
     * Shortcut that starts at the category list.
     */
    private void showStickerCategories(int[] stickerCategoryArray) {
        showStickerCategories(stickerCategoryArray,false);
    }
    /**
     * The dialog holds a category list and, inside llStickers, an item list. With directToStickers
     * the item list opens at once over the given array and Back closes the dialog. Otherwise Back
     * first hides the item list and returns to the categories.
     */
    private void showStickerCategories(final int[] stickerCategoryArray,final boolean directToStickers) {
        final Dialog stickersDialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                
                if(directToStickers){
                    super.onBackPressed();
                }else{
                    if(findViewById(R.id.llStickers).getVisibility()==View.VISIBLE){
                        findViewById(R.id.llStickers).setVisibility(View.GONE);
                    }else{
                        super.onBackPressed();
                    }
                }
            }
        };
        LayoutInflater inflater = LayoutInflater.from(this);
        View inflated = inflater.inflate(R.layout.sticker_select_dialog, null);
        stickersDialog.setContentView(inflated);
        stickersDialog.findViewById(R.id.pickLogoFromGallery).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Starts the gallery pick for a custom logo and closes the picker; the result
                // becomes a sticker after cropping.
                startGalleryForLogo(v);
                stickersDialog.dismiss();
            }
        });

        ListView stickerCategoriesListView = (ListView) stickersDialog.findViewById(R.id.stickersDialogMainListView);

        stickerCategoriesListView.setAdapter(new StickerCategoryAdapter(CreateTextActivity.this, 0, stickerCategoryArray) {

            @Override
            public void onItemClick(int pos) {
                
                stickersDialog.findViewById(R.id.llStickers).setVisibility(View.VISIBLE);
                // Maps each category drawable to its item array. A category not listed here falls
                // back to the food logos.
                if (stickerCategoryArray[pos] == R.drawable.logo_category_agriculture) {
                    showStickerList(stickersDialog,AppConstants.AGRICULTURE_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_animal) {
                    showStickerList(stickersDialog,AppConstants.ANIMAL_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_entertainment) {
                    showStickerList(stickersDialog,AppConstants.ENTERTAINMENT_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_food) {
                    showStickerList(stickersDialog,AppConstants.FOOD_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_shapes) {
                    showStickerList(stickersDialog,AppConstants.SHAPE_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_health) {
                    showStickerList(stickersDialog,AppConstants.HEALTH_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_retail) {
                    showStickerList(stickersDialog,AppConstants.RETAIL_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_sports) {
                    showStickerList(stickersDialog,AppConstants.SPORTS_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_travels) {
                    showStickerList(stickersDialog,AppConstants.TRAVEL_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_etc) {
                    showStickerList(stickersDialog,AppConstants.OTHER_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_beauty) {
                    showStickerList(stickersDialog,AppConstants.BEAUTY_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_business) {
                    showStickerList(stickersDialog,AppConstants.BUSINESS_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_event) {
                    showStickerList(stickersDialog,AppConstants.EVENT_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_kids) {
                    showStickerList(stickersDialog,AppConstants.KIDS_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_lifestyle) {
                    showStickerList(stickersDialog,AppConstants.LIFESTYLE_LOGOS);
                } else if (stickerCategoryArray[pos] == R.drawable.logo_category_education) {
                    showStickerList(stickersDialog,AppConstants.EDUCATION_LOGOS);
                }  else if (stickerCategoryArray[pos] == R.drawable.symbol_category_strokes) {
                    showStickerList(stickersDialog,AppConstants.STROKES);
                } else if (stickerCategoryArray[pos] == R.drawable.symbol_category_stickers) {
                    showStickerList(stickersDialog,AppConstants.STICKERS);
                } else if (stickerCategoryArray[pos] == R.drawable.symbol_category_smileys) {
                    showStickerList(stickersDialog,AppConstants.SMILEYS);
                } else if (stickerCategoryArray[pos] == R.drawable.symbol_category_heart) {
                    showStickerList(stickersDialog,AppConstants.HEARTS);
                }else if (stickerCategoryArray[pos] == R.drawable.symbol_category_feather) {
                    showStickerList(stickersDialog,AppConstants.FEATHERS);
                }else{
                    showStickerList(stickersDialog,AppConstants.FOOD_LOGOS);
                }

            }
        });
        // In direct mode the dialog is shown first, then the item list is revealed and filled with
        // the given array.
        stickersDialog.show();
        if(directToStickers){
            stickersDialog.findViewById(R.id.llStickers).setVisibility(View.VISIBLE);
            showStickerList(stickersDialog,stickerCategoryArray);
        }
    }

    /**
     * Adds a banner to the adViewLayout container. It stays GONE until an ad has loaded, so an
     * empty slot takes no space.
     */
    private void loadBannerAd() {
        LinearLayout bannerAdLayout = (LinearLayout) findViewById(R.id.adViewLayout);
        final AdView adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.g);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        };
        adView.setVisibility(View.GONE);
        adView.setAdListener(adListener);
        adView.loadAd(AdRequestHelper.newRequest(CreateTextActivity.this));
        bannerAdLayout.addView(adView);
        
    }
    /**
     * Image paths placed into collage layers by request 2000, in the order they were set.
     */
    private Vector<String> historyPaths = new Vector<String>();
    private InterstitialAd interstitialAd;
    private LinearLayout filterToolLayout;
    private LinearLayout vignetteToolLayout;
    /**
     * Back unwinds one level at a time. A filter or vignette tool panel returns to the filter
     * tools. The filter screen returns to the editor and turns the print logo off. The magic style
     * grid returns to the magic options. Any other tool panel closes and resets all paint modes.
     * With nothing open, the exit confirmation is shown.
     */
    @Override
    public void onBackPressed() {
        if(filterToolLayout.getVisibility()==View.VISIBLE || vignetteToolLayout.getVisibility()==View.VISIBLE){
            vignetteToolLayout.setVisibility(View.GONE); 
            filterToolLayout.setVisibility(View.GONE);     
            filterBottomTool.setVisibility(View.VISIBLE);
        }else if(filterScreenLayout.getVisibility()==View.VISIBLE){
            threeLayoutGroup.setVisibility(View.VISIBLE);
            filterScreenLayout.setVisibility(View.GONE);
            stickerView.setPrintLogo(false);
        }else{
            if (extraToolsLayout.getVisibility()==View.VISIBLE){
                if(magicBrushStyleOptions.getVisibility()==View.VISIBLE){
                    magicBrushOptions.setVisibility(View.VISIBLE);
                    magicBrushStyleOptions.setVisibility(View.GONE);
                    magicEraserSizeOptions.setVisibility(View.GONE);
                }else{
                    stickerView.setTouchEnable(true);
                    undoRedoLayout.setVisibility(View.INVISIBLE);
                    extraToolsLayout.setVisibility(View.GONE);
                    textStyleOptions.setVisibility(View.GONE);
                    opacityOptionLayout.setVisibility(View.GONE);
                    paintOptions.setVisibility(View.GONE);
                    magicBrushOptions.setVisibility(View.GONE);
                    toolsLayout.setVisibility(View.VISIBLE);
                    paintView.setMagicBrush(false);
                    paintView.setPainting(false);
                    paintView.setErase(false);
                }
            }else{
                back(null);
            }
        }
    }
    
    /**
     * Opacity panel, opened by opacityBtn inside extraToolsLayout and hidden again by
     * onBackPressed.
     */
    private LinearLayout opacityOptionLayout;

    /**
     * Requests a new rewarded video, called at start-up and after a reward while items are still
     * locked.
     */
    private void loadRewardedVideAd() {
        
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().b("").build());
    }

    /**
     * Sets awaitingLogoPick before launching, so onActivityResult sends the picked image to the
     * logo crop with request 321. It uses the same 64/65 request codes as startGallery.
     */
    public void startGalleryForLogo(View v) {
        awaitingLogoPick = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 64);

        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Choose Image"), 65);
        }
    }
    private boolean awaitingLogoPick = false;
    /**
     * Checked by onActivityResult to put a picked image straight onto the sticker canvas, and
     * cleared after use.
     */
    private boolean awaitingBgImage;
    /**
     * Shares without a save dialog: the JPEG view is captured, saved, and offered to a share
     * chooser.
     */
    public void share(View v) {
        saveCollage(true, false);
    }
    /**
     * Opens the help screen on demand, the same screen onCreate shows on the first launch.
     */
    public void showHelp(View v) {
        Intent i = new Intent(CreateTextActivity.this, HelpActivity.class);
        startActivity(i);
    }
}

/*
 * Lets the user decorate a photo and save the result as a PNG. The photo comes from a static
 * bitmap on MainActivity. The user can add a frame overlay, stickers and text as EditableImageItem
 * views inside imageFrame, and apply GPU filters picked from a strip of thumbnails. The frame,
 * text, effect and sticker buttons each show one panel and hide the others. activeItem tracks the
 * single item in edit mode, and effectIndex counts filter thumbnails as callbacks arrive.
 * EditorData's static fields carry sticker items, image size and filtered bitmaps. The close menu
 * item loads an interstitial ad, and its dismissal or error runs SaveImageTask, which snapshots
 * imageFrame, writes the file and opens ShareActivity.
 */
package com.zenroro.photo.frame.editor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenroro.photo.frame.editor.gpuimage.GpuFilterItem;
import com.zenroro.photo.frame.editor.gpuimage.GpuImageProcessor;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect01;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect02;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect03;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect04;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect05;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect06;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect07;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect08;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect09;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect10;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect11;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect12;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect13;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect14;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect15;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect16;
import com.zenroro.photo.frame.editor.gpuimage.filter.effect.FilterEffect17;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Show extends AppCompatActivity {
    /**
     * Log tag used by the interstitial ad listener.
     */
    private static final String TAG ="ContentValues" ;
    /**
     * Frame drawables offered in the frame grid; a grid position indexes this array directly.
     */
    public int[] frameResIds;
    /**
     * Sticker drawables offered in the sticker grid; a grid position indexes this array directly.
     */
    public int[] stickerResIds;

    /**
     * Stacking order of the sticker and text items: onBringToFront moves an item to the end and
     * onRemove drops it.
     */
    private ArrayList<View> stickerViews;
    /**
     * Screen width in pixels, read from the display metrics in onCreate.
     */
    private int screenWidth;
    private int screenHeight;
    PhotoEditorApplication appState;

    /**
     * Font asset file names; a spinner position, appState's font position and an index here all
     * refer to the same font.
     */
    String[] fontFiles;
    /**
     * The item currently in edit mode; setActiveItem turns the previous one off first, so at most
     * one item is in edit at a time.
     */
    private EditableImageItem activeItem;
    /**
     * Passed to every EditableImageItem; nothing in this class assigns it, so it keeps its default
     * of 0.
     */
    private int itemType;
    /**
     * Value of the "camera" intent extra, read in onCreate.
     */
    private String cameraSource;
    private ImageGridAdapter frameAdapter;
    GridView frameGrid;
    private RelativeLayout editorLayout;
    RelativeLayout imageFrame;
    ImageView photoView;
    ImageView frameOverlay;
    LinearLayout effectsContainer;
    private GridView stickerGrid;

    List<GpuFilterItem> gpuFilters;
    private GpuImageProcessor gpuImage;

    /**
     * Parent FrameLayout of each thumbnail image, appended in the same order as effectThumbs.
     */
    ArrayList<FrameLayout> thumbFrames = new ArrayList<FrameLayout>();
    /**
     * Clickable thumbnail layouts: index 0 is the Original thumbnail and index i from 1 upward is
     * the thumbnail for filter i - 1.
     */
    ArrayList<LinearLayout> effectThumbs;
    ImageGridAdapter stickerAdapter;
    /**
     * Width and height of photoView, read 500 ms after onCreate. Every sticker and text item uses
     * them as its layout size, and both are 0 until that delayed read runs.
     */
    int itemWidth;
    int itemHeight;
    /**
     * Number of filter thumbnails added so far; it is also the index of the next label in
     * filterNames.
     */
    int effectIndex;
    private Bitmap sourceBitmap;
    /**
     * Bitmap shown in photoView when the effect panel was last opened; each filter is applied to
     * this bitmap, not to the previous filter's output.
     */
    Bitmap effectSourceBitmap;
    /**
     * Gates effect loading: the first click with an empty strip starts EffectLoadTask, a later
     * click finds thumbnails and sets this to false, and every click after that returns before
     * loading.
     */
    private Boolean effectsLoaded = true;
    /**
     * Checked both before posting a thumbnail to the UI thread and again inside the posted
     * runnable; nothing in this class sets it to false.
     */
    boolean thumbsEnabled = true;
    private HorizontalScrollView filterScroll;
    private TextView textView;
    ImageButton colorButton;
    private EditableImageItem textItem;
    Spinner fontSpinner;

    private ProgressDialog progressDialog;

    LinearLayout bannerContainer;
    private AdView bannerAd;

    private InterstitialAd interstitialAd;

    /**
     * Labels for the filter thumbnails, in the same order as gpuFilters; its 17 names match the 17
     * filters added in initGpuFilters.
     */
    String[] filterNames =
            new String[]{"1977", "Amaro", "Brannan", "Earlybird", "Hefe",
                    "Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville",
                    "Rise", "Sierra", "Sutro", "Toaster", "Valencia",
                    "Walden", "Xp roll"};
    EditText textInput;
    /**
     * Static; set to the absolute path of the PNG just written, right before ShareActivity is
     * started.
     */
    public static String savedImagePath;
    View.OnClickListener effectClickListener;
    GpuImageProcessor.ResultCallback<Bitmap> effectCallback;

    /**
     * Builds the listeners and resource tables when the activity object is constructed, before
     * onCreate. gpuFilters starts empty and is filled by initGpuFilters.
     */
    public Show() {
        effectClickListener = new EffectClickListener();
        effectCallback = new EffectCallback();
        fontFiles = new String[]{"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf", "font6.ttf", "font7.ttf", "font8.ttf"};
        frameResIds = new int[]{R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15, R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19, R.drawable.frame20, R.drawable.frame21, R.drawable.frame22};
        stickerResIds = new int[]{R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10, R.drawable.s11, R.drawable.s12, R.drawable.s13, R.drawable.s14, R.drawable.s15, R.drawable.s16, R.drawable.s17, R.drawable.s18, R.drawable.s19, R.drawable.s20, R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24, R.drawable.s25, R.drawable.s26, R.drawable.s27, R.drawable.s28, R.drawable.s29, R.drawable.s30, R.drawable.s31, R.drawable.s32, R.drawable.s33, R.drawable.s34, R.drawable.s35, R.drawable.s36, R.drawable.s37, R.drawable.s38, R.drawable.s39, R.drawable.s40, R.drawable.s41, R.drawable.s42, R.drawable.s43, R.drawable.s44, R.drawable.s45, R.drawable.s46, R.drawable.s47, R.drawable.s48, R.drawable.s49};
        gpuFilters = new ArrayList<GpuFilterItem>();
    }

    /**
     * Loads the photo, starts the banner ad and wires the frame, sticker, text and effect buttons.
     * It then fills the filter list and sets up the frame grid; the photo's on-screen size is read
     * later by a delayed runnable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show);
        cameraSource = getIntent().getStringExtra("camera");
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        photoView = findViewById(R.id.image);
        frameGrid = findViewById(R.id.hsv);
        editorLayout = findViewById(R.id.relative);
        filterScroll = findViewById(R.id.hsFilterList);
        frameOverlay = findViewById(R.id.rl_img);
        imageFrame = findViewById(R.id.frm_img);
        effectsContainer = findViewById(R.id.llhsList);
        stickerGrid = findViewById(R.id.gv);

        // Reset so each visit starts with no registered stickers; only stickers go into this list,
        // text items do not.
        EditorData.stickerItems = new ArrayList<>();
        stickerViews = new ArrayList<>();

        // Source 0 takes the camera bitmap and 1 the gallery bitmap; any other value leaves
        // sourceBitmap null and photoView as the layout set it.
        if (MainActivity.imageSource == 0) {

            sourceBitmap = MainActivity.cameraBitmap;
            photoView.setImageBitmap(sourceBitmap);
        } else if (MainActivity.imageSource == 1) {

            sourceBitmap = MainActivity.galleryBitmap;
            photoView.setImageBitmap(sourceBitmap);
        }
        bannerContainer = findViewById(R.id.banner_container);
        // The banner uses the placement id from the banner string resource and a 50 dp height;
        // loadBannerAd attaches it to bannerContainer and requests it.
        bannerAd = new AdView(getApplicationContext(), getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        loadBannerAd();


        stickerAdapter = new ImageGridAdapter(getApplicationContext(), stickerResIds);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked grid position maps straight to a drawable id, e.g. position 0 gives
                // R.drawable.s1.
                int resId = stickerResIds[position];
                final EditableImageItem item = new EditableImageItem(getApplicationContext(), itemType);
                // Registered here so SaveImageTask.onPreExecute can take every sticker out of edit
                // mode before the snapshot.
                EditorData.stickerItems.add(item);
                item.setBitmap(BitmapFactory.decodeResource(getResources(), resId));
                item.setOperationListener(new EditableImageItem.OperationListener() {
                    @Override
                    public void onRemove() {
                        // Unlinks the item from both the stacking list and the view tree.
                        stickerViews.remove(item);
                        imageFrame.removeView(item);
                    }

                    @Override
                    public void onSelect(EditableImageItem editableImageItem) {

                        // activeItem is already set by the time a user can select another item,
                        // because setActiveItem runs as each item is added.
                        activeItem.setInEdit(false);
                        activeItem = editableImageItem;
                        activeItem.setInEdit(true);

                    }

                    @Override
                    public void onBringToFront(EditableImageItem editableImageItem) {
                        // Moves the item to the end of stickerViews unless it is already last. For
                        // example, [A, B, C] with B brought forward becomes [A, C, B].
                        final int currentIndex = stickerViews.indexOf(editableImageItem);
                        if (currentIndex == stickerViews.size() - 1) {
                            return;
                        }
                        stickerViews.remove(currentIndex);
                        stickerViews.add(stickerViews.size(), editableImageItem);
                    }
                });

                // Each sticker is laid out at the photo's measured size, so its view covers the
                // photo area; this is 0 x 0 if the delayed size read has not run yet.
                final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                imageFrame.addView(item, lp);
                stickerViews.add(item);
                // The sticker grid closes after a pick, and the new sticker becomes the only item
                // in edit mode.
                stickerGrid.setVisibility(View.GONE);
                setActiveItem(item);
            }
        });

        // Read the photo's size once it has been laid out.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The measured size is also published in EditorData for code outside this
                // activity.
                itemHeight = photoView.getHeight();
                itemWidth = photoView.getWidth();

                EditorData.imageHeight = itemHeight;
                EditorData.imageWidth = itemWidth;
            }
        }, 500);

        gpuImage = new GpuImageProcessor(this);


        // Shows the frame grid above the other views and hides the filter strip and the sticker
        // grid.
        findViewById(R.id.frame).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                frameGrid.setVisibility(View.VISIBLE);
                frameGrid.bringToFront();
                filterScroll.setVisibility(View.GONE);
                stickerGrid.setVisibility(View.GONE);
            }
        });


        // A text item exists from the start.
        textItem = new EditableImageItem(getApplicationContext(), itemType);
        // appState holds the chosen text color and the font position, an index into fontFiles.
        appState = new PhotoEditorApplication();

        // Opens a non-cancelable text dialog with a text field, a font spinner and a color button.
        // OK renders the text to a bitmap and places it as a new editable item.
        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                frameGrid.setVisibility(View.GONE);
                filterScroll.setVisibility(View.GONE);
                stickerGrid.setVisibility(View.GONE);

                final Dialog dialog = new Dialog(Show.this, 0);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                // A transparent window background so only the dialog layout's own drawing shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.setContentView(R.layout.text_custom_dialog);
                // Back and outside taps do nothing; only the cancel button, or a successful OK,
                // closes the dialog.
                dialog.setCancelable(false);

                textInput = dialog.findViewById(R.id.et_view);
                dialog.setTitle("Text Appearance");
                dialog.show();
                fontSpinner = dialog.findViewById(R.id.spinner_text_style);
                colorButton = dialog.findViewById(R.id.ibtn_color_text);
                fontSpinner.setAdapter(new FontAdapter(Show.this, R.layout.spinner_row, fontFiles));
                // The chosen spinner position is stored in appState and used as the index into
                // fontFiles when OK is pressed.
                fontSpinner.setOnItemSelectedListener(new FontSelectedListener());
                // Initially set color picker button background color to current text color.
                colorButton.setBackgroundColor(appState.getSelectedColor());
                colorButton.setOnClickListener(new ColorButtonListener());

                dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // Builds a TextView with the chosen color and font, checks that it is not empty,
                // adds it invisibly to imageFrame, and after one second captures its drawing cache
                // as the bitmap of a new text item.
                dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        // A fresh item per OK, so earlier text items stay on screen as separate
                        // views.
                        textItem = new EditableImageItem(getApplicationContext(), itemType);

                        textView = new TextView(Show.this);


                        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        textView.setTextColor(appState.getSelectedColor());
                        // Loads the typeface from assets each time, using the spinner's last
                        // selected index.
                        textView.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[appState.getFontPosition()]));
                        // Text size 60 in scaled pixels, the TextView default unit.
                        textView.setTextSize(60);

                        String t = textInput.getText().toString().trim();
                        Log.e("et text", t);

                        // Padded with a space on each side so the captured bitmap has a margin
                        // around the glyphs.
                        textView.setText(" " + t + " ");

                        // Trimming again means whitespace-only input counts as empty. For example,
                        // "   " trims to "", the text becomes "  ", and that trims to "", so the
                        // snackbar shows and the dialog stays open.
                        if (textView.getText().toString().trim().length() == 0) {

                            Snackbar snackbar = Snackbar.make(editorLayout, "Please Enter Text", Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            snackbar.show();
                        } else {
                            // Added while invisible so the view gets measured and laid out before
                            // its drawing cache is built; the TextView then stays in imageFrame,
                            // invisible.
                            textView.setVisibility(View.INVISIBLE);
                            textView.setDrawingCacheEnabled(false);
                            imageFrame.addView(textView);
                            // Give the text view time to render before capturing it as a bitmap.
                            new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // Enabling and building the cache now renders the laid-out
                                    // text into the bitmap that becomes the item's image.
                                    textView.setDrawingCacheEnabled(true);
                                    textView.buildDrawingCache();


                                    textItem.setVisibility(View.VISIBLE);
                                    textItem.setBitmap(textView.getDrawingCache());

                                    // A final copy, so this listener keeps pointing at this item
                                    // after a later OK replaces the textItem field.
                                    final EditableImageItem item = textItem;
                                    textItem.setOperationListener(new EditableImageItem.OperationListener() {
                                        @Override
                                        public void onRemove() {
                                            stickerViews.remove(item);
                                            imageFrame.removeView(item);
                                        }

                                        @Override
                                        public void onSelect(EditableImageItem editableImageItem) {

                                            activeItem.setInEdit(false);
                                            activeItem = editableImageItem;
                                            activeItem.setInEdit(true);

                                        }

                                        @Override
                                        public void onBringToFront(EditableImageItem editableImageItem) {
                                            final int currentIndex = stickerViews.indexOf(editableImageItem);
                                            if (currentIndex == stickerViews.size() - 1) {
                                                return;
                                            }
                                            stickerViews.remove(currentIndex);
                                            stickerViews.add(stickerViews.size(), editableImageItem);
                                        }
                                    });
                                    // addView throws IllegalStateException when the view already
                                    // has a parent. This can happen if two timers finish with the
                                    // same textItem, for example when OK is tapped twice within a
                                    // second; the exception is only logged and the dialog still
                                    // closes.
                                    try {
                                        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                                        imageFrame.addView(textItem, lp);
                                        stickerViews.add(textItem);
                                        setActiveItem(textItem);
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                    // The dialog closes only after the text has been placed.
                                    dialog.dismiss();
                                }
                            }.start();

                        }

                    }
                });
            }
        });

        // Shows the filter strip and, the first time, builds thumbnails of the current photo with
        // every filter.
        findViewById(R.id.effect).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The cast below relies on photoView holding a BitmapDrawable, which both
                // setImageBitmap and the filter code give it.
                if (photoView.getDrawable() != null) {

                    frameGrid.setVisibility(View.GONE);
                    stickerGrid.setVisibility(View.GONE);
                    filterScroll.setVisibility(View.VISIBLE);

                    // Captured on every click, so reopening the panel after applying a filter
                    // makes the filtered image the base for later filters and for the Original
                    // thumbnail.
                    effectSourceBitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();

                    if (!effectsLoaded) {
                        return;
                    }

                    // Thumbnails are built only while the strip is empty; the task's onPreExecute
                    // adds the Original thumbnail at once, so later clicks find a child.
                    if (effectsContainer.getChildCount() < 1) {
                        EffectLoadTask effectTask = new EffectLoadTask();
                        effectTask.execute();
                    } else {
                        effectsLoaded = false;
                    }
                }
            }
        });


        // Shows the sticker grid above the other views and hides the frame grid and the filter
        // strip.
        findViewById(R.id.sticker).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                stickerGrid.setVisibility(View.VISIBLE);
                stickerGrid.bringToFront();
                frameGrid.setVisibility(View.GONE);
                filterScroll.setVisibility(View.GONE);

            }
        });


        // Must run before any EffectLoadTask, because the task applies every entry of gpuFilters.
        initGpuFilters();


        if (frameGrid != null) {

            frameAdapter = new ImageGridAdapter(this, frameResIds);
            frameGrid.setAdapter(frameAdapter);

            frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The grid position indexes frameResIds directly, and bringToFront raises the
                    // overlay within its parent.
                    frameOverlay.setImageResource(frameResIds[position]);
                    frameOverlay.bringToFront();
                    frameGrid.setVisibility(View.GONE);
                    // The photo gets its touch listener only after a frame has been chosen.
                    photoView.setOnTouchListener(new TransformTouchListener());
                }
            });
        }
    }


    /**
     * Keeps at most one item in edit mode: the previous active item, if any, is turned off before
     * the new one is turned on.
     */
    private void setActiveItem(EditableImageItem editableImageItem) {
        if (activeItem != null) {
            activeItem.setInEdit(false);
        }
        activeItem = editableImageItem;
        activeItem.setInEdit(true);
    }

    class EffectClickListener implements View.OnClickListener {
        /**
         * Swap out the image for the corresponding effect.
         */
        @Override
        public void onClick(View v) {
            // Finds the clicked thumbnail by identity. Index 0 (Original) is skipped, and
            // thumbnail i selects filter i - 1; for example, a click on effectThumbs[3] applies
            // gpuFilters[2].
            for (int i = 1; i < effectThumbs.size(); i++) {
                if (v == effectThumbs.get(i)) {
                    EditorData.selectedFilterIndex = (i - 1);
                    EditorData.filteredBitmap = effectSourceBitmap;
                    // The filter runs on effectSourceBitmap, and the output becomes both the
                    // filtered and the edited bitmap in EditorData as well as the photo on screen.
                    gpuImage.setFilter(gpuFilters.get(EditorData.selectedFilterIndex));
                    gpuImage.setImage(EditorData.filteredBitmap);
                    EditorData.filteredBitmap = gpuImage.getOutputBitmap();
                    EditorData.editedBitmap = EditorData.filteredBitmap;
                    photoView.setImageDrawable(new BitmapDrawable(EditorData.filteredBitmap));
                }
            }
        }
    }

    class FontSelectedListener implements Spinner.OnItemSelectedListener {
        public FontSelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Set appState variable for text style to current position in Spinner.
            appState.setFontPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }

    class ColorButtonListener implements View.OnClickListener {
        public ColorButtonListener() {
        }

        @Override
        public void onClick(View v) {
            // Launch dialog where user picks text color from color picker.
            openColorPicker();
        }
    }

    /**
     * Receives the color chosen in ColorPickerDialog.
     */
    class ColorPickedListener implements ColorPickerDialog.OnColorPickedListener {
        public ColorPickedListener() {
        }

        @Override
        public void onColorPicked(int color) {
            // Save current text color to appState and set color of colorButton
            // to the text color when a new color is picked.
            colorButton.setBackgroundColor(color);
            appState.setSelectedColor(color);
        }
    }

    /**
     * Launch color picker dialog.
     */
    public void openColorPicker() {

        // The picker opens on the color currently stored in appState.
        ColorPickerDialog colorDlg = new ColorPickerDialog(this, appState.getSelectedColor(),
                new ColorPickedListener());
        colorDlg.show();
    }


    /**
     * Builds the filter thumbnails. onPreExecute, on the UI thread, creates effectThumbs and adds
     * Original at index 0. doInBackground shrinks the photo to 120 x 120 and passes it to
     * GpuImageProcessor.applyFilters, which reports each filtered thumbnail through
     * effectCallback. The method itself always returns null.
     */
    private class EffectLoadTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // extractThumbnail scales and center-crops to exactly 120 x 120, so every filter
                // runs on a small square instead of the full photo.
                Bitmap bm = ThumbnailUtils.extractThumbnail(effectSourceBitmap, 120, 120);
                GpuImageProcessor.applyFilters(bm, gpuFilters, effectCallback);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onThumbsReady(result);
        }

        protected void onThumbsReady(Bitmap thumb) {
            // thumb will be null; thumbnails are received via result callback
            effectIndex = 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaced each time the task runs, so thumbnail indexes restart with Original at 0.
            effectThumbs = new ArrayList<LinearLayout>();
            addOriginalThumb();
        }
    }

    /**
     * Initialize list of GPU effect filters.
     * The filters are added in the same order as their labels in filterNames.
     */
    public void initGpuFilters() {
        // One filter per label in filterNames. If a constructor throws, the list keeps the filters
        // added before it, the exception is logged, and effectIndex is not reset.
        try {
            gpuFilters.add(new FilterEffect01(getApplicationContext()));
            gpuFilters.add(new FilterEffect02(getApplicationContext()));
            gpuFilters.add(new FilterEffect03(getApplicationContext()));
            gpuFilters.add(new FilterEffect04(getApplicationContext()));
            gpuFilters.add(new FilterEffect05(getApplicationContext()));
            gpuFilters.add(new FilterEffect06(getApplicationContext()));
            gpuFilters.add(new FilterEffect07(getApplicationContext()));
            gpuFilters.add(new FilterEffect08(getApplicationContext()));
            gpuFilters.add(new FilterEffect09(getApplicationContext()));
            gpuFilters.add(new FilterEffect10(getApplicationContext()));
            gpuFilters.add(new FilterEffect11(getApplicationContext()));
            gpuFilters.add(new FilterEffect12(getApplicationContext()));
            gpuFilters.add(new FilterEffect13(getApplicationContext()));
            gpuFilters.add(new FilterEffect14(getApplicationContext()));
            gpuFilters.add(new FilterEffect15(getApplicationContext()));
            gpuFilters.add(new FilterEffect16(getApplicationContext()));
            gpuFilters.add(new FilterEffect17(getApplicationContext()));
            effectIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the Original thumbnail as the first child of the strip and the first entry of
     * effectThumbs, with tag 0. Tapping its image restores effectSourceBitmap; tapping its layout
     * reaches effectClickListener, which skips index 0.
     */
    public void addOriginalThumb() {
        LinearLayout lay = new LinearLayout(getApplicationContext());
        lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        lay.setGravity(Gravity.CENTER);
        // Top and bottom padding come from one dimension and left and right padding from another.
        int padtop = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
        int padright = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
        lay.setPadding(padright, padtop, padright, padtop);
        View optionView = getLayoutInflater().inflate(R.layout.lay_thumb, null);
        LinearLayout thumb = optionView.findViewById(R.id.llThumb);
        CircleImageView thumbView = optionView.findViewById(R.id.ivThumb);
        // The same 120 x 120 center crop the filter thumbnails are made from, so the strip looks
        // uniform.
        thumbView.setImageBitmap(ThumbnailUtils.extractThumbnail(effectSourceBitmap, 120, 120));
        TextView thumbTxt = optionView.findViewById(R.id.tvEffectName);
        thumbTxt.setText("Original");
        thumbTxt.setTextColor(Color.WHITE);
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoView.setImageDrawable(new BitmapDrawable(effectSourceBitmap));
            }
        });

        thumb.setTag(0);
        thumb.setOnClickListener(effectClickListener);
        effectThumbs.add(thumb);
        lay.addView(optionView);
        // Assumes lay_thumb places ivThumb directly inside a FrameLayout; any other parent type
        // makes this cast throw ClassCastException.
        FrameLayout frmLay = (FrameLayout) thumbView.getParent();
        thumbFrames.add(frmLay);
        effectsContainer.addView(lay);
    }

    /**
     * Handles each filtered thumbnail from applyFilters. A callback may arrive on the background
     * thread of EffectLoadTask, so all view work is posted to the UI thread. Each thumbnail's
     * label and tag follow arrival order through effectIndex.
     */
    class EffectCallback implements GpuImageProcessor.ResultCallback<Bitmap> {
        @Override
        public void onEffectBitmap(final Bitmap b) {
            if (thumbsEnabled) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        LinearLayout lay = new LinearLayout(getApplicationContext());
                        lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        lay.setGravity(Gravity.CENTER);
                        int padtop = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
                        int padright = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
                        lay.setPadding(padright, padtop, padright, padtop);
                        View optionView = getLayoutInflater().inflate(R.layout.lay_thumb, null);
                        LinearLayout thumb = optionView.findViewById(R.id.llThumb);
                        ImageView thumbView = optionView.findViewById(R.id.ivThumb);
                        thumbView.setImageBitmap(b);
                        TextView thumbTxt = optionView.findViewById(R.id.tvEffectName);
                        // The label is read before the increment and the tag after it. The first
                        // filter thumbnail is labeled filterNames[0] and tagged 1, which is also
                        // its index in effectThumbs.
                        thumbTxt.setText(filterNames[effectIndex]);
                        // Black labels for filters, while the Original label is white.
                        thumbTxt.setTextColor(Color.BLACK);
                        effectIndex += 1;
                        thumb.setTag(effectIndex);
                        thumb.setOnClickListener(effectClickListener);
                        if (thumbsEnabled) {
                            effectThumbs.add(thumb);
                            lay.addView(optionView);
                            FrameLayout frmLay = (FrameLayout) thumbView.getParent();
                            thumbFrames.add(frmLay);
                            effectsContainer.addView(lay);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows each spinner row in its own font. Every row shows the app name rather than the file
     * name, so the user judges fonts by their look. convertView is ignored: each call inflates a
     * new row and loads the typeface from assets again.
     */
    public class FontAdapter extends ArrayAdapter<String> {
        public FontAdapter(Context context,
                           int resource, String[] str) {

            super(context, resource, str);
        }

        // view (TextView) for dropdown and spinner list rows
        public View getFontView(int position, View convertView, ViewGroup parent) {
            View localView = getLayoutInflater().
                    inflate(R.layout.spinner_row, parent, false);
            TextView tv = localView.findViewById(R.id.textView1);
            tv.setText(getResources().getString(R.string.app_name));
            Typeface tf = Typeface.createFromAsset(
                    getAssets(), fontFiles[position]);
            tv.setTypeface(tf);
            return localView;
        }

        // called for each spinner item when drop down view is expanded
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getFontView(position, convertView, parent);
        }

        // called for each item when spinner is collapsed and item selected
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getFontView(position, convertView, parent);
        }
    }


    /**
     * Attaches the banner to its container and requests an ad. Only a load error has visible
     * handling, a long toast with the SDK's message; the other callbacks do nothing.
     */
    public void loadBannerAd() {
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                Toast.makeText(getApplicationContext(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
    }


    /**
     * Runs when the close item is tapped. The ad is shown as soon as it loads. The error path and
     * the dismissal path both close the "Ads Loading" dialog and start SaveImageTask, so the image
     * is saved whether or not an ad is shown.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Nulled after dismissal, so a second callback that reaches this path does not
                // dismiss the same dialog twice.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // From Honeycomb on, executeOnExecutor runs the task on the shared thread pool
                // rather than the serial default; older versions only have execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
                } else {
                    new SaveImageTask().execute("load");
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
                } else {
                    new SaveImageTask().execute("load");
                }
                Log.e(TAG, "Interstitial ad dismissed.");
            }
        });
        interstitialAd.loadAd();
    }


    /**
     * Saves the composed image. onPreExecute takes stickers out of edit mode and shows
     * "Saving...". doInBackground posts the whole save to the UI thread and returns "load" at
     * once, and onPostExecute then dismisses the dialog. The file is written inside the posted
     * runnable, which also starts ShareActivity on success.
     */
    private class SaveImageTask extends AsyncTask<String, String, String> {

        /**
         * Returned from doInBackground and passed to dismissSaving, which ignores the value.
         */
        private String loadTag = "load";


        ProgressDialog dialog;


        /**
         * Everything touches views and the drawing cache, so the work is posted to the UI thread
         * instead of running on the task's worker thread.
         */
        protected String saveInBackground(String... params) {
            Show.this.runOnUiThread(new Runnable() {
                public void run() {
                    // Only the selected item is in edit mode. It can be a text, which is not in
                    // EditorData.stickerItems, so it is turned off here, apart from the stickers.
                    if (activeItem != null) {
                        activeItem.setInEdit(false);
                    }
                    frameGrid.setVisibility(View.GONE);
                    filterScroll.setVisibility(View.GONE);
                    stickerGrid.setVisibility(View.GONE);
                    // Captures imageFrame and its children as currently drawn; the panels are
                    // hidden just before, and the cache is turned off again after a successful
                    // write.
                    imageFrame.setDrawingCacheEnabled(true);
                    final Bitmap bm = imageFrame.getDrawingCache();
                    try {
                        // The folder is named after the app and sits under the external storage
                        // root; mkdirs creates any missing parents.
                        File f = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                        // Names follow Square_ + day, month, year + _ + hour, minute, second +
                        // .png, so saves in different seconds get distinct names.
                        String fileName = "Square_" + timeStamp + ".png";
                        File finalFile = new File(f.getAbsolutePath() + "/" + fileName);
                        try {
                            Log.e("path...", "" + finalFile.getAbsolutePath());
                            FileOutputStream fileOutputStream = new FileOutputStream(finalFile);
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            bm.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.close();
                            // The media scan lets gallery apps see the new file; MediaScanListener
                            // only logs the result.
                            MediaScannerConnection.scanFile(Show.this, new String[]{finalFile.toString()}, null, new MediaScanListener());
                            Snackbar snackbar = Snackbar.make(imageFrame, "Image Saved at: " + f.getAbsolutePath(), Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            snackbar.show();
                            imageFrame.setDrawingCacheEnabled(false);
                            savedImagePath = finalFile.getAbsolutePath();
                            AppState.mode = 0;
                            Intent s = new Intent(Show.this, ShareActivity.class);
                            startActivity(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Snackbar.make(imageFrame, "Image not saved", Snackbar.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return loadTag;
        }

        protected void onProgress(String... values) {
        }


        /**
         * Runs on the UI thread after doInBackground returns, which can be before the posted save
         * has run.
         */
        protected void dismissSaving(String result) {

            dialog.dismiss();
        }

        @Override
        protected String doInBackground(String... strings) {
            return saveInBackground(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            dismissSaving(s);
        }

        /**
         * Takes every registered sticker out of edit mode before the snapshot; exceptions from
         * this loop are ignored.
         */
        @Override
        protected void onPreExecute() {

            try {
                for (int i = 0; i < EditorData.stickerItems.size(); i++) {
                    EditorData.stickerItems.get(i).setInEdit(false);
                }
            } catch (Exception e) {
            }
            // A light device-default progress dialog, kept in the task's own field rather than in
            // progressDialog.
            dialog = new ProgressDialog(Show.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setMessage("Saving...");
            dialog.show();

        }

        @Override
        protected void onProgressUpdate(String... values) {

            onProgress(values);
        }
    }

    /**
     * Logs the scanned path and the content URI the media scanner assigned to it.
     */
    class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String str, Uri uri) {
            Log.i("ExternalStorage", "Scanned " + str + ":");
            Log.i("ExternalStorage", "-> uri=" + uri);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return true;
    }


    /**
     * The close item shows a progress dialog and requests the interstitial. The dialog stays up
     * until the ad's error or dismissal callback closes it and starts the save.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.action_close){

            progressDialog = new ProgressDialog(Show.this);
            progressDialog.setMessage("Ads Loading Please Wait....");
            progressDialog.show();

            loadInterstitialAd();
            
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Starts MainActivity without calling super, so this activity is not finished and stays in the
     * back stack.
     */
    @Override
    public void onBackPressed() {

       Intent it = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(it);
    }

}

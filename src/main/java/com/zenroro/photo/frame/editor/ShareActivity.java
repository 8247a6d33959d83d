/*
 * Shows a saved image and lets the user go back, delete it or share it. The path comes from a
 * static field on Show or Save_Images_ShowActivity, picked by AppState.mode, and is kept in
 * imagePath for the delete and share handlers. Sharing first shows a progress dialog and loads an
 * interstitial ad; the ad's dismiss and error callbacks both close the dialog and open the share
 * chooser, so sharing goes ahead whether or not the ad loads. A banner ad is loaded on create, and
 * both ads are released in onDestroy.
 */
package com.zenroro.photo.frame.editor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.IOException;

public class ShareActivity extends android.support.v7.app.AppCompatActivity {

    ImageView backButton, deleteButton, shareButton, shareImage;
    private String imagePath;
    private ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private LinearLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);

        shareImage = findViewById(R.id.shareimg);
        backButton = findViewById(R.id.btn_back_gallary);
        shareButton = findViewById(R.id.btn_share);
        deleteButton = findViewById(R.id.btn_delete);
        bannerContainer = findViewById(R.id.banner_container);
        // The banner must exist, and bannerContainer be found, before loadBannerAd adds one to the
        // other.
        bannerAd = new AdView(getApplicationContext(), getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        loadBannerAd();

        BitmapFactory.Options options;
        Bitmap bitmap;

        // For a mode other than 0 or 1, nothing is decoded and imagePath stays null.
        if (AppState.mode == 0) {
            imagePath = Show.savedImagePath;

            options = new BitmapFactory.Options();

            // decodeFile returns null when the file is missing or can't be decoded, which leaves
            // the ImageView empty.
            bitmap = BitmapFactory.decodeFile(imagePath, options);

            shareImage.setImageBitmap(bitmap);

        } else if (AppState.mode == 1) {
            imagePath = Save_Images_ShowActivity.sharedImagePath;

            options = new BitmapFactory.Options();

            bitmap = BitmapFactory.decodeFile(imagePath, options);

            shareImage.setImageBitmap(bitmap);

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Only a successful delete leads to MainActivity and the media store cleanup; when
                // the file is missing or the delete fails, the activity just finishes.
                File file = new File(imagePath);
                if (file.exists()) {
                    if (file.delete()) {
                        Log.e("-->", "file Deleted :" + imagePath);
                        ShareActivity.this.finish();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ShareActivity.this.startActivity(intent);
                        // Removing the media store row after the file keeps the device's media
                        // index from listing a file that is gone.
                        ShareActivity.deleteFromMediaStore(ShareActivity.this.getContentResolver(), file);
                    } else {
                        Log.e("-->", "file not Deleted :" + imagePath);
                    }
                }
                finish();

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new dialog is made for each tap, in place of an earlier one. The ad callbacks
                // dismiss it and clear the field.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(ShareActivity.this);
                progressDialog.setMessage("Ads Loading Please Wait....");
                progressDialog.show();
                // Instantiate the interstitial ad and load it
                loadInterstitialAd();
            }

        });

    }

    @SuppressLint("NewApi")
    public static void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        try {
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }
            Uri filesUri = MediaStore.Files.getContentUri("external");
            if (contentResolver.delete(filesUri, "_data=?", new String[]{canonicalPath}) == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(filesUri, "_data=?", new String[]{absolutePath});
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void loadInterstitialAd() {
        // An earlier ad is released, so only the newest one opens the chooser.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Create interstitial
        interstitialAd = new InterstitialAd(ShareActivity.this, getResources().getString(R.string.interstitial));

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("ContentValues", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Setting the field to null tells the next share tap there is no dialog left to
                // dismiss.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                String appName = ShareActivity.this.getResources().getString(R.string.app_name);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                // The authority must match a FileProvider declared for the app, and getUriForFile
                // throws IllegalArgumentException if the file lies outside that provider's
                // configured paths.
                Uri uriForFile = FileProvider.getUriForFile(
                        ShareActivity.this, "com.zenroro.photo.frame.editor.provider", new File(imagePath));
                // The chooser gets a content URI as EXTRA_STREAM with an image type, and the app
                // name as subject.
                shareIntent.setType("image/jpg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                Log.e("ContentValues", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // On an error the same share intent is built as in onInterstitialDismissed, so a
                // failed ad still leads to the chooser.
                String appName = ShareActivity.this.getResources().getString(R.string.app_name);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                Uri uriForFile = FileProvider.getUriForFile(
                        ShareActivity.this, "com.zenroro.photo.frame.editor.provider", new File(imagePath));
                shareIntent.setType("image/jpg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the ad when it's done loading.
                Log.d("ContentValues", "Interstitial ad is loaded and ready to be displayed!");
                // The ad is shown as soon as it loads; the share chooser opens only once the user
                // closes it.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("ContentValues", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("ContentValues", "Interstitial ad impression logged!");
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    public void loadBannerAd() {
        // Set a listener to get notified on changes or when the user interact with the ad
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Toast.makeText(
                        getApplicationContext(),
                        "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Add the ad view to our view hierarchy
        bannerContainer.addView(bannerAd);
        // Load errors are shown as a long toast; the other banner callbacks do nothing.
        bannerAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The interstitial exists only after a share tap, hence the null check; the banner always
        // exists once onCreate has run.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Returns to the screen the image came from, chosen by mode; super is not called, so this
        // activity is not finished here and any other mode makes the back key do nothing.
        if (AppState.mode == 0) {
            Intent intent = new Intent(getApplicationContext(), Show.class);
            startActivity(intent);
        } else if (AppState.mode == 1) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
    }

}

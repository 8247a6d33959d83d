/*
 * Starts a camera capture or a gallery pick. On an OK result with data it stores the bitmap in a
 * static field, records which one in imageSource, and opens Show. Show reads those statics, so
 * both must be set before startActivity. The saved-images button opens Save_Images_ShowActivity
 * directly.
 */
package com.zenroro.photo.frame.editor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.FileNotFoundException;

/**
 * Start screen: takes a photo from the camera or the gallery into Show, or opens the saved
 * images.
 */
public class MainActivity extends AppCompatActivity {
    private static final int CAMERA_REQUEST = 1;
    private static final int GALLERY_REQUEST = 2;

    // 0: camera, 1: gallery. Show reads the matching bitmap.
    public static int imageSource;
    public static Bitmap cameraBitmap;
    public static Bitmap galleryBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Show saves into external storage.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Nothing here waits for the answer; the buttons are wired up either way.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }

        findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
            }
        });

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY_REQUEST);
            }
        });

        findViewById(R.id.btn_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Save_Images_ShowActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent leaves the statics as they were and starts
        // nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CAMERA_REQUEST) {
            // The capture intent names no output location, so the camera returns a small bitmap in
            // the "data" extra.
            cameraBitmap = (Bitmap) data.getExtras().get("data");
            imageSource = 0;
        } else {
            try {
                // On FileNotFoundException only the toast shows: Show is not opened and
                // imageSource keeps its previous value.
                galleryBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                Toast.makeText(this, "Image not found", Toast.LENGTH_LONG).show();
                return;
            }
            imageSource = 1;
        }
        startActivity(new Intent(this, Show.class));
    }
}

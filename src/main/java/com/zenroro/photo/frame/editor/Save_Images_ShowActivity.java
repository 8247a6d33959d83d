/*
 * Lists every entry in the app-named folder on external storage in a grid, decoding each image
 * when its cell is shown. A tap puts the file's path in sharedImagePath and sets AppState.mode
 * before starting ShareActivity.
 */
package com.zenroro.photo.frame.editor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * Grid of the images that Show saved. A tap opens ShareActivity on that image.
 */
public class Save_Images_ShowActivity extends AppCompatActivity {

    public static String sharedImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_images);

        File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        File[] listed = folder.listFiles();
        // listFiles returns null when the folder is missing or unreadable, so an empty array is
        // used and the grid is empty.
        final File[] files = listed == null ? new File[0] : listed;

        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new ArrayAdapter<File>(this, R.layout.pesquisa_2, files) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Reuses the recycled cell when the grid passes one, and inflates only when there
                // is none.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.pesquisa_2, parent, false);
                }
                ImageView imageView = view.findViewById(R.id.grid_item_image);
                imageView.setImageBitmap(BitmapFactory.decodeFile(files[position].getAbsolutePath()));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The path travels through a static field, not the intent, so it must be set
                // before startActivity.
                sharedImagePath = files[position].getAbsolutePath();
                AppState.mode = 1;
                startActivity(new Intent(Save_Images_ShowActivity.this, ShareActivity.class));
            }
        });
    }
}

/*
 * Supplies grid cells that each show one drawable resource from the given id array, one cell per
 * id.
 */
package com.zenroro.photo.frame.editor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageGridAdapter extends BaseAdapter {

    private final int[] imageIds;
    Context context;

    public ImageGridAdapter(Context context, int[] imageIds) {
        this.imageIds = imageIds;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position] + "\n" + imageIds[position];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view is reused and the pesquisa_2 layout is inflated only when none is given;
        // the image is set every time because a reused cell still holds its old drawable.
        if (view == null) {
            view = ViewGroup.inflate(viewGroup.getContext(), R.layout.pesquisa_2, null);
        }
        ImageView imageView = view.findViewById(R.id.grid_item_image);
        imageView.setImageResource(imageIds[position]);
        return view;
    }


}

/*
 * Supplies a ViewPager with one full-page, pinch-zoomable image per file in the list it is given,
 * decoding each file from disk as its page is created. instantiateItem inflates a page, attaches
 * it to the container and returns the view itself as the page key, which isViewFromObject checks
 * by identity; destroyItem clears the image and detaches that same view.
 */
package com.selnelia.whatsappstatuspros.Controller;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.selnelia.whatsappstatuspros.R;

import java.io.File;
import java.util.ArrayList;

public class CustomSwip extends PagerAdapter {

    ArrayList<File> fileArrayList = new ArrayList<File>();
    private LayoutInflater layoutInflater;
    private Context context;

    public CustomSwip(Context context, ArrayList<File> fileArrayList) {
        this.context = context;
        this.fileArrayList = fileArrayList;
    }

    public int getCount() {
        return fileArrayList.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.image_custom_swip, container, false);

        ImageView imageView = view.findViewById(R.id.swip_image_view);
        imageView.setOnTouchListener(new ImageMatrixTouchHandler(context));


        // Decodes the whole file each time a page is created; if the file can't be decoded,
        // decodeFile returns null and the page shows no image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(fileArrayList.get(position).getAbsolutePath()));


        container.addView(view);
        return view;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ImageView imageView = view.findViewById(R.id.swip_image_view);
        // Resource id 0 empties the view, so the bitmap is let go before the page is removed.
        imageView.setImageResource(0);
        container.removeView(view);
    }

    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate each live page on notifyDataSetChanged,
        // so a changed file list shows at once.
        return POSITION_NONE;
    }
}

/*
 * Stand-in for com.lzy.imagepicker (not served by any registry here): a screen built in code that lists the
 * device's photos from MediaStore in a grid; a tap returns that photo with its file path under
 * ImagePicker.EXTRA_RESULT_ITEMS and result code ImagePicker.RESULT_CODE_ITEMS. Opened with
 * EXTRAS_TAKE_PICKERS (take a photo) it needs the camera, a device that is not rebuilt: it returns
 * RESULT_CANCELED at once.
 */
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Unlike the library's picker, which opens the camera for EXTRAS_TAKE_PICKERS and offers folders,
 * preview, multi-select and crop as ImagePicker is set, this stub shows one flat grid and returns
 * only the single image tapped. It lists photos only once READ_EXTERNAL_STORAGE is granted. If
 * that is refused, the empty grid stays with its 没有图片 text.
 */
public class ImageGridActivity extends Activity {
    /** Boolean extra: open the camera directly. */
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    private static final int REQUEST_STORAGE = 1;

    private ArrayAdapter<ImageItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new ArrayAdapter<ImageItem>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(getContext());
                    iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setBackgroundColor(Color.LTGRAY);
                }
                Glide.with(ImageGridActivity.this).load(new File(getItem(position).path)).centerCrop().into(iv);
                return iv;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ImageItem> items = new ArrayList<>();
                items.add(adapter.getItem(position));
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        root.addView(empty, new FrameLayout.LayoutParams(-1, -1));
        root.addView(grid, new FrameLayout.LayoutParams(-1, -1));
        grid.setEmptyView(empty);
        setContentView(root);

        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    /** Newest first; only rows whose file still exists. */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    ImageItem item = new ImageItem();
                    item.path = path;
                    adapter.add(item);
                }
            }
        } finally {
            cursor.close();
        }
    }
}

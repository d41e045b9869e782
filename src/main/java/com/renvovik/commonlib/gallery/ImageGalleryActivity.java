/*
 * Multi-select picker over the device's images. loadPaths reads every image path from MediaStore
 * once in onCreate, and a three-column GridView shows them as square Fresco thumbnails. Taps
 * toggle paths in the ordered selected list, up to count. updateConfirm keeps the button text and
 * enabled state in step with the selection. Confirming wraps each selected path in an Image and
 * returns them as the activity result.
 */
package com.renvovik.commonlib.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvovik.commonlib.R;
import com.renvovik.commonlib.bean.Image;
import com.renvovik.commonlib.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：最多选 extra "count" 张，确定后以 extra "images"（ArrayList&lt;Image&gt;）返回
 */
public class ImageGalleryActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGES = "images";
    /**
     * Used for both the column count and the thumbnail size, which keeps cells square.
     */
    private static final int COLUMNS = 3;

    /**
     * File paths in query order, newest first. Grid positions index directly into this list.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Selection in tap order, which is also the order of the returned images. It never grows past
     * count.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int count;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the caller passes no count. A count of 0 or less lets nothing be
        // selected, so confirm stays disabled.
        count = getIntent().getIntExtra("count", 1);
        // Runs before the grid exists, so every path is known before the first getView.
        loadPaths();

        // Integer division. For example, a 1080 px wide screen gives 360 px square cells.
        final int size = DensityUtil.getScreenWidth(this) / COLUMNS;
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is always a view this adapter created, so the cast holds. New views
                // get the square size once and keep it when reused.
                SimpleDraweeView view = (SimpleDraweeView) convertView;
                if (view == null) {
                    view = new SimpleDraweeView(ImageGalleryActivity.this);
                    view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                String path = paths.get(position);
                // 选中的图片加一圈有色边框
                boolean checked = selected.contains(path);
                // A 4 dp padding exposes the background color as a border. Unselected cells get
                // zero padding and a transparent background, so a reused view loses its old
                // border.
                int border = checked ? DensityUtil.dpToPx(ImageGalleryActivity.this, 4) : 0;
                view.setPadding(border, border, border, border);
                view.setBackgroundColor(checked ? getResources().getColor(R.color.lib_checked) : Color.TRANSPARENT);
                view.setImageURI(Uri.fromFile(new File(path)));
                return view;
            }
        };

        GridView gridView = new GridView(this);
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (selected.contains(path)) {
                    // remove(Object) removes by value. Passing a String picks that overload, not
                    // remove(int).
                    selected.remove(path);
                } else if (selected.size() < count) {
                    selected.add(path);
                }
                // Rebinds every visible cell so the borders match the new selection.
                adapter.notifyDataSetChanged();
                updateConfirm();
            }
        });

        confirmButton = new Button(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Image> images = new ArrayList<>();
                for (String path : selected) {
                    Image image = new Image(path, "file://" + path);
                    image.setFile_path(path);
                    images.add(image);
                }
                Intent data = new Intent();
                // The list goes through putExtra(String, Serializable), so each Image is
                // serialized along with it.
                data.putExtra(EXTRA_IMAGES, images);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Must run after confirmButton is assigned, because updateConfirm dereferences it. The
        // button starts disabled, showing 0 of count.
        updateConfirm();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 lets the grid take all the space the button leaves.
        root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(confirmButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * 按添加时间倒序读取相册图片路径
     */
    private void loadPaths() {
        // Projects only the DATA column, the file path, and sorts by DATE_ADDED descending so the
        // newest images come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query can return null, and the grid then stays empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Column 0 is DATA, the only projected column.
            paths.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void updateConfirm() {
        // For example, 2 picked out of 9 shows the lib_confirm text followed by (2/9).
        confirmButton.setText(getString(R.string.lib_confirm) + " (" + selected.size() + "/" + count + ")");
        confirmButton.setEnabled(!selected.isEmpty());
    }
}

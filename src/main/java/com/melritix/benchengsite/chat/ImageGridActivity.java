/*
 * Lists the videos found by the media store as "title  N seconds" rows in a grid and, when one is
 * tapped, returns its file path and its duration in milliseconds to the caller as extras "path"
 * and "dur" with RESULT_OK. loadVideos fills paths and durations in the same order as the names it
 * returns, so a grid position indexes all three lists. An empty query shows the tv_empty view
 * instead.
 */
package com.melritix.benchengsite.chat;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.melritix.benchengsite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本机视频: 返回 path(文件路径) 和 dur(时长, 毫秒)
 */
public class ImageGridActivity extends BaseActivity {

    /**
     * Kept in step with the adapter's names: entry i of each list comes from the same cursor row.
     */
    private List<String> paths = new ArrayList<>();
    private List<Integer> durations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_grid_layout);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        TextView emptyView = (TextView) findViewById(R.id.tv_empty);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loadVideos());
        gridView.setAdapter(adapter);
        gridView.setEmptyView(emptyView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The plain ArrayAdapter adds no header rows, so the clicked position indexes
                // paths and durations directly.
                data.putExtra("path", paths.get(position));
                data.putExtra("dur", durations.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 查询本机的视频, 返回显示的名称
     */
    private List<String> loadVideos() {
        List<String> names = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
        // A null cursor gives an empty list, so the grid falls back to its empty view.
        if (cursor == null) {
            return names;
        }
        while (cursor.moveToNext()) {
            int duration = cursor.getInt(2);
            paths.add(cursor.getString(0));
            durations.add(duration);
            // Integer division drops the fraction, so a duration of 65400 ms is shown as 65
            // seconds.
            names.add(cursor.getString(1) + "  " + duration / 1000 + "秒");
        }
        cursor.close();
        return names;
    }
}

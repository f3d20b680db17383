/*
 * Lets the user move shop category channels between an added grid and a not-yet-added grid, both
 * filled from fixed titles. The edit button toggles an editing mode that sets or clears each added
 * item's edit flag. Outside editing, tapping an added channel returns it to the caller with result
 * code 2 and closes the screen; while editing, the same tap moves it into the other grid instead.
 * Tapping a channel in the other grid moves it into the added grid in either mode, and each move
 * changes both lists and refreshes both adapters.
 */
package com.melritix.benchengsite.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ShopTitleAdapter;
import com.melritix.benchengsite.bean.ShopTitleBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ShopTitleActivity extends BaseActivity {

    private GridView addedGridView,otherGridView;//展示已经添加的频道，展示待添加的频道
    private List<String> categories;//存放分类标签
    private List<ShopTitleBean> addedItems,otherItems;//存放已添加和待添加频道的内容
    private ImageView close;
    private TextView edit;
    /**
     * Starts true, so the screen opens in selection mode; the edit button flips it.
     */
    private boolean notEditing = true;//true 为非编辑状态
    private ShopTitleAdapter addedAdapter,otherAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop);
        init();
        setlistener();
    }

    private void init(){
        categories = new ArrayList<>();
        addedItems = new ArrayList<>();
        otherItems = new ArrayList<>();
        close = (ImageView) findViewById(R.id.close);
        edit = (TextView) findViewById(R.id.edit);
        addedGridView = (MyGridView) findViewById(R.id.grid_one);
        otherGridView = (GridView) findViewById(R.id.grid_two);

        initdata();

    }

    private void initdata(){
        categories.add("推荐");
        categories.add("户外");
        categories.add("家电");
        categories.add("美食");
        categories.add("美妆");
        categories.add("家具");
        for(int i=0;i<categories.size();i++){
            ShopTitleBean item = new ShopTitleBean();
            item.setTitle(categories.get(i));
            addedItems.add(item);
        }
        // categories is reused as a scratch list: it is cleared after the added items are built so
        // the same loop pattern can build the other grid's items.
        categories.clear();
        categories.add("建材");
        categories.add("通讯");
        categories.add("图书");
        for(int i=0;i<categories.size();i++){
            ShopTitleBean item = new ShopTitleBean();
            item.setTitle(categories.get(i));
            otherItems.add(item);
        }
        // Initial state: six added channels and three others.
        addedAdapter = new ShopTitleAdapter(ShopTitleActivity.this,addedItems);
        otherAdapter = new ShopTitleAdapter(ShopTitleActivity.this,otherItems);
        addedGridView.setAdapter(addedAdapter);
        otherGridView.setAdapter(otherAdapter);
    }

    private void setlistener(){
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks every added item for editing, or clears the mark; the button label names
                // the action the next tap will take. Only addedAdapter is refreshed, since only
                // added items change.
                if(notEditing){
                    for(ShopTitleBean item : addedItems){
                        item.setEdit(true);
                    }
                    edit.setText("完成");
                    notEditing = false;
                }else {
                    for(ShopTitleBean item : addedItems){
                        item.setEdit(false);
                    }
                    edit.setText("编辑");
                    notEditing = true;
                }
                addedAdapter.notifyDataSetChanged();
            }
        });



        addedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(notEditing){
                    Intent intent = new Intent();
                    intent.putExtra("position",position);
                    intent.putExtra("title",addedItems.get(position).getTitle());//编辑后位置会变, 调用者按名称选
                    // Result code 2 carries both the position and the title back to the caller.
                    setResult(2,intent);
                    finish();
                }else {
                    ShopTitleBean item = addedItems.get(position);
                    // The flag is cleared first so the item does not enter the other grid still
                    // marked for editing.
                    item.setEdit(false);
                    otherItems.add(item);
                    addedItems.remove(item);
                    addedAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                }
            }
        });

        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No mode check here: moving from the other grid to the added grid works whether
                // or not editing is on.
                ShopTitleBean item = otherItems.get(position);
                otherItems.remove(item);
                addedItems.add(item);
                addedAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            }
        });
    }

}

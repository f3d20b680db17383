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

    private GridView one_gridView,two_gridView;//展示已经添加的频道，展示待添加的频道
    private List<String> fenleiitems;//存放分类标签
    private List<ShopTitleBean> itemone,itemtwo;//存放已添加和待添加频道的内容
    private ImageView close;
    private TextView edit;
    private boolean isbianji = true;//true 为非编辑状态
    private ShopTitleAdapter one_adapter,two_adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop);
        init();
        setlistener();
    }

    private void init(){
        fenleiitems = new ArrayList<>();
        itemone = new ArrayList<>();
        itemtwo = new ArrayList<>();
        close = (ImageView) findViewById(R.id.close);
        edit = (TextView) findViewById(R.id.edit);
        one_gridView = (MyGridView) findViewById(R.id.grid_one);
        two_gridView = (GridView) findViewById(R.id.grid_two);

        initdata();

    }

    private void initdata(){
        fenleiitems.add("推荐");
        fenleiitems.add("户外");
        fenleiitems.add("家电");
        fenleiitems.add("美食");
        fenleiitems.add("美妆");
        fenleiitems.add("家具");
        for(int i=0;i<fenleiitems.size();i++){
            ShopTitleBean item = new ShopTitleBean();
            item.setTitle(fenleiitems.get(i));
            itemone.add(item);
        }
        fenleiitems.clear();
        fenleiitems.add("建材");
        fenleiitems.add("通讯");
        fenleiitems.add("图书");
        for(int i=0;i<fenleiitems.size();i++){
            ShopTitleBean item = new ShopTitleBean();
            item.setTitle(fenleiitems.get(i));
            itemtwo.add(item);
        }
        one_adapter = new ShopTitleAdapter(ShopTitleActivity.this,itemone);
        two_adapter = new ShopTitleAdapter(ShopTitleActivity.this,itemtwo);
        one_gridView.setAdapter(one_adapter);
        two_gridView.setAdapter(two_adapter);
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
                if(isbianji){
                    for(ShopTitleBean it : itemone){
                        it.setEdit(true);
                    }
                    edit.setText("完成");
                    isbianji = false;
                }else {
                    for(ShopTitleBean it : itemone){
                        it.setEdit(false);
                    }
                    edit.setText("编辑");
                    isbianji = true;
                }
                one_adapter.notifyDataSetChanged();
            }
        });



        one_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(isbianji){
                    Intent it = new Intent();
                    it.putExtra("position",i);
                    it.putExtra("title",itemone.get(i).getTitle());//编辑后位置会变, 调用者按名称选
                    setResult(2,it);
                    finish();
                }else {
                    ShopTitleBean item = itemone.get(i);
                    item.setEdit(false);
                    itemtwo.add(item);
                    itemone.remove(item);
                    one_adapter.notifyDataSetChanged();
                    two_adapter.notifyDataSetChanged();
                }
            }
        });

        two_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ShopTitleBean item = itemtwo.get(i);
                itemtwo.remove(item);
                itemone.add(item);
                one_adapter.notifyDataSetChanged();
                two_adapter.notifyDataSetChanged();
            }
        });
    }

}

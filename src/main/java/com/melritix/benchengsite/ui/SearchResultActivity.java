/*
 * Shows a list of search results passed in the launching Intent and opens a detail screen for the
 * one tapped. The adapter is bound to an empty list first, then the "result" extra is copied into
 * that same list and notifyDataSetChanged refreshes the view. Item clicks read from this list by
 * position, so the rows and the click data stay in step.
 */
package com.melritix.benchengsite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.InformationAdapter;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.information.RecruitDtailesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表
 */

public class SearchResultActivity extends BaseActivity{
  private LinearLayout backLayout;
  private ListView resultList;
  private InformationAdapter resultAdapter;
  private List<InformationByTypeBean> results;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_result);
    backLayout = (LinearLayout) findViewById(R.id.page_back);
    backLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    resultList = (ListView) findViewById(R.id.list_view);
    results = new ArrayList<>();
    resultAdapter = new InformationAdapter(SearchResultActivity.this,results);
    resultList.setAdapter(resultAdapter);
    if (getIntent() != null){
      List<InformationByTypeBean> lists = (List<InformationByTypeBean>) getIntent().getSerializableExtra("result");
      if (lists != null){
       // Adds to the list the adapter already holds rather than replacing it, since the adapter
       // was built with this reference.
       results.addAll(lists);
      }
      resultAdapter.notifyDataSetChanged();
      resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Intent intent = new Intent(SearchResultActivity.this, RecruitDtailesActivity.class);
          intent.putExtra("id",results.get(position).getId());
          // The extra key is "verify " with a trailing space, so the receiving screen has to read
          // it by that exact key.
          intent.putExtra("verify ",results.get(position).getVerify());
          intent.putExtra("is_have_shop",results.get(position).getIs_hav_shop());
          startActivity(intent);
        }
      });

    }

  }
}

/*
 * Lets the user pick one or more industry tags from a fixed grid and hands the chosen ids back to
 * the calling activity. After the layout is set, initViews finds the views and calls setupViews,
 * which builds one ProfessionalBean per name/id pair and wires the grid, back and commit
 * listeners. Each grid click flips one bean's selection, then rebuilds both the comma-joined names
 * shown in the title view and the matching id string kept in selectedIds.
 */
package com.melritix.benchengsite.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ProfessionalAdapter;
import com.melritix.benchengsite.bean.ProfessionalBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ChooseTagActivity extends Activity {

	private LinearLayout pageBack;
	private GridView columnGrid;

	/**
	 * 选择标签的类型  名字
	 */
	private String[] workNames = { "律师在线", "快递物流", "健康在线", "跑腿在线", "临工在线",
			"旅游在线", "订房在线", "订餐在线" ,"其他"};

	/** 行业的 类型的ID */
	private String[] workIds = { "1", "2", "3", "4", "5",
			"6", "7", "8" ,"0"};
	/**
	 * Shared with the adapter: the click handler changes the beans' selection flags in place, so
	 * the adapter must be notified after each change.
	 */
	private List<ProfessionalBean> types;
	private ProfessionalAdapter adapter;
	private Button commitButton;
	private TextView titleView;//选择行业的类型
	private String selectedIds;//类型的IDS
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_tag);
		setStatusBarTranslucent();
		initViews();
	}

	private void initViews() {
		pageBack = (LinearLayout) findViewById(R.id.page_back);
		titleView = (TextView) findViewById(R.id.title);
		columnGrid = (MyGridView) findViewById(R.id.column_grid);
		commitButton = (Button) findViewById(R.id.commit);
		// 初始化数据
		setupViews();
	}
	private void setStatusBarTranslucent() {
		// The translucent status flag only exists from KITKAT on, so older devices skip it.
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	private void setupViews() {
		types = new ArrayList<>();
		// 默认数据
		for (int i = 0; i < workNames.length; i++) {
			// Names and ids are paired by index, so both arrays must keep the same length and
			// order; a shorter workIds would throw here.
			ProfessionalBean model = new ProfessionalBean();
			model.setWork_name(workNames[i]);
			model.setWork_id(workIds[i]);
			types.add(model);
		}
		adapter = new ProfessionalAdapter(this, types);
		columnGrid.setAdapter(adapter);
		columnGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 修改选中状态
				ProfessionalBean model = types.get(position);
				if (model.isSelect()) {
					model.setSelect(false);
				} else {
					model.setSelect(true);
				}
				adapter.notifyDataSetChanged();
				// Selections are gathered in grid order, not click order: clicking "快递物流" then
				// "律师在线" gives names "律师在线,快递物流" and ids "1,2".
				List<ProfessionalBean> selectedGroups = new ArrayList<>();
				for (ProfessionalBean group : types) {
					if (group.isSelect()) {
						selectedGroups.add(group);
					}
				}
				String title = "";
				String titleId = "";
				// A comma goes before each entry after the first; with nothing selected both
				// strings stay empty.
				for (int i = 0; i < selectedGroups.size(); i++) {
					if (i > 0 || i == selectedGroups.size()) {
						title += ",";
						titleId+=",";
					}

					title += selectedGroups.get(i).getWork_name();
					titleId += selectedGroups.get(i).getWork_id();
				}
				titleView.setText(title);
				selectedIds=titleId;
			}
		});
		// 返回键监听
		pageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the displayed names rather than selectedIds, so deselecting everything
				// empties the title and blocks commit.
				if(!TextUtils.isEmpty(titleView.getText().toString().trim())){
					Intent intent=new Intent();
					// The "title" extra carries the id string, such as "1,2", not the names.
					intent.putExtra("title",selectedIds);
					setResult(1,intent);
					finish();
				}else{
					ToastUtils.showShort(ChooseTagActivity.this,"请先选择一个行业");
				}
			}
		});
	}

}

/*
 * Shows a grid of category titles passed in the launching intent and opens the matching screen
 * when one is tapped. The "type" extra selects the mode: 1 reads an information-title list and
 * routes by term id, and 2 reads a help-title list and always opens PublicActivity. Each mode
 * fills its own list field and adapter, and the click handler reads the same field the adapter was
 * built from, so grid positions line up with list indexes. Every screen launched from here gets
 * the "area" extra forwarded unchanged.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.MoreHelpTitleAdapter;
import com.melritix.benchengsite.adapter.MoreInfoTitleAdapter;
import com.melritix.benchengsite.bean.InformationTitleBean;
import com.melritix.benchengsite.chat.BaseActivity;

import java.util.List;

public class MoreTitleActivity extends BaseActivity{

    private TextView titleText;
    private GridView gridView;
    private MoreInfoTitleAdapter infoAdapter;
    private MoreHelpTitleAdapter helpAdapter;
    private List<InformationTitleBean.InfoistData.InformationTitle> titleList;
    private List<InformationTitleBean.HelpListData.InformationTitle> helpTitleList;
    /**
     * Mode read from the "type" extra, 0 when the extra is missing. Any value other than 1 or 2
     * leaves the grid without an adapter, and taps do nothing.
     */
    private int type;
    private InformationTitleBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_title);
        initViews();
    }

    private void initViews(){
        titleText = (TextView) findViewById(R.id.title);
        type = getIntent().getIntExtra("type",0);
        gridView = (GridView) findViewById(R.id.gridView);
        if(type == 1){
            // Both modes clear the heading and colour it with the red_bg resource.
            titleText.setText("");
            titleText.setTextColor(getResources().getColor(R.color.red_bg));
            // The list arrives as a Serializable extra and is cast, unchecked, to this mode's
            // element type.
            titleList = (List<InformationTitleBean.InfoistData.InformationTitle>) getIntent().getSerializableExtra("list");
            infoAdapter = new MoreInfoTitleAdapter(MoreTitleActivity.this,titleList);
            gridView.setAdapter(infoAdapter);
        }else if(type == 2){
            titleText.setText("");
            titleText.setTextColor(getResources().getColor(R.color.red_bg));
            helpTitleList = (List<InformationTitleBean.HelpListData.InformationTitle>) getIntent().getSerializableExtra("list");
            helpAdapter = new MoreHelpTitleAdapter(MoreTitleActivity.this,helpTitleList);
            gridView.setAdapter(helpAdapter);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type == 1){
                    // Term ids pick the target: "1" opens talents, "2" recruitment, "3" houses,
                    // "4" cars and "7" maintenance. Any other id opens the generic public list
                    // with the item's name and id.
                    if(titleList.get(position).getTerm_id().equals("1")){
                        Intent toTalents = new Intent(MoreTitleActivity.this, TalentsActivity.class);
                        toTalents.putExtra("service",titleList.get(position).getName());
                        toTalents.putExtra("service_id",titleList.get(position).getTerm_id());
                        toTalents.putExtra("area", getIntent().getStringExtra("area"));
                        startActivity(toTalents);
                    } else if ("2".equals(titleList.get(position).getTerm_id())){
                        Intent toRecruit = new Intent(MoreTitleActivity.this, RecruitActivity.class);
                        toRecruit.putExtra("service",titleList.get(position).getName());
                        toRecruit.putExtra("service_id",titleList.get(position).getTerm_id());
                        // Recruitment also receives the item's own type.
                        toRecruit.putExtra("type",titleList.get(position).getType());
                        toRecruit.putExtra("area", getIntent().getStringExtra("area"));
                        startActivity(toRecruit);
                    } else if("3".equals(titleList.get(position).getTerm_id())){
                        Intent toHouses = new Intent(MoreTitleActivity.this,HousesActivity.class);
                        // The houses screen also gets a flag of 1 when the item's type is "7" and
                        // 0 otherwise.
                        if ("7".equals(titleList.get(position).getType())){
                            toHouses.putExtra("",1);
                        } else {
                            toHouses.putExtra("",0);
                        }
                        toHouses.putExtra("service",titleList.get(position).getName());
                        toHouses.putExtra("service_id",titleList.get(position).getTerm_id());
                        toHouses.putExtra("area", getIntent().getStringExtra("area"));
                        startActivity(toHouses);
                    } else if("4".equals(titleList.get(position).getTerm_id())){
                        Intent toCar = new Intent(MoreTitleActivity.this, CarActivity.class);
                        toCar.putExtra("service",titleList.get(position).getName());
                        toCar.putExtra("service_id",titleList.get(position).getTerm_id());
                        toCar.putExtra("area", getIntent().getStringExtra("area"));
                        // The car screen gets the type of the first entry in the item's type list,
                        // so that list must be non-empty for term id "4".
                        toCar.putExtra("type",titleList.get(position).getType_list().get(0).getType());
                        startActivity(toCar);
                    } else if("7".equals(titleList.get(position).getTerm_id())){//维修
                        // Only the area is passed, because MaintainActivity sends type "7" in its
                        // own requests.
                        Intent toMaintain = new Intent(MoreTitleActivity.this, MaintainActivity.class);
                        toMaintain.putExtra("area", getIntent().getStringExtra("area"));
                        startActivity(toMaintain);
                    } else{
                        Intent toPublicTitle = new Intent(MoreTitleActivity.this, PublicActivity.class);
                        toPublicTitle.putExtra("service", titleList.get(position).getName());
                        toPublicTitle.putExtra("service_id", titleList.get(position).getTerm_id());
                        toPublicTitle.putExtra("area", getIntent().getStringExtra("area"));
                        startActivity(toPublicTitle);
                    }
                } else if (type == 2){
                    // Help titles are not routed: every tap opens the generic public list with
                    // that title's name and term id.
                    Intent toPublicTitle = new Intent(MoreTitleActivity.this, PublicActivity.class);
                    toPublicTitle.putExtra("service", helpTitleList.get(position).getName());
                    toPublicTitle.putExtra("service_id", helpTitleList.get(position).getTerm_id());
                    toPublicTitle.putExtra("area", getIntent().getStringExtra("area"));
                    startActivity(toPublicTitle);
                }
            }
        });
    }
}

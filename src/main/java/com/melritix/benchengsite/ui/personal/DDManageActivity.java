/*
 * Shows a screen with two tappable rows, one opening BuyerActivity and one opening SellerActivity;
 * onCreate sets up both taps once the layout is loaded.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.BaseActivity;

public class DDManageActivity extends BaseActivity {
    private LinearLayout buyerLayout;
    private LinearLayout sellerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_manage_layout);

        // These lookups must follow setContentView, or findViewById finds nothing and the listener
        // calls below fail.
        buyerLayout = (LinearLayout) findViewById(R.id.ll_1);
        sellerLayout = (LinearLayout) findViewById(R.id.ll_2);

        buyerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from this activity without finishing it, so pressing back returns to
                // this screen.
                startActivity(new Intent(DDManageActivity.this, BuyerActivity.class));
            }
        });

        sellerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DDManageActivity.this, SellerActivity.class));
            }
        });
    }
}

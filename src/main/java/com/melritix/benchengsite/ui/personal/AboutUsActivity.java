/*
 * Shows the about page: on creation it wires two rows of the layout and asks the server for
 * version data to display. The agreement row opens YhxyActivity. The hotline row opens a bottom
 * sheet on one Dialog that is reused for every tap, where tapping either number closes the sheet
 * and opens the dialer. The version request starts only when NetworkUtil reports a connection, and
 * its callback writes into versionText, so the views must be bound before loadVersion runs.
 */
package com.melritix.benchengsite.ui.personal;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.AppVersionBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.view.RoundImageView;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity
{
    /** 关于我们的图片 */
    private RoundImageView aboutUsImage;
    /** 版本号 */
    private TextView versionText;
    /** 用户协议 */
    private LinearLayout agreementLayout;
    /** 客服电话 */
    private LinearLayout hotlineLayout;

    /**
     * Created once in initViews with the loading_dialog style and reused for every hotline tap;
     * only its content view is replaced each time.
     */
    private Dialog hotlineDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);

        // initViews must come first because the checkVersion callback writes to versionText, which
        // stays null until initViews looks it up.
        initViews();
        loadVersion();
    }

    private void initViews()
    {
        hotlineDialog = new Dialog(AboutUsActivity.this, R.style.loading_dialog);
        aboutUsImage = (RoundImageView) findViewById(R.id.about_us_iv);
        versionText = (TextView) findViewById(R.id.about_us_tv);
        agreementLayout = (LinearLayout) findViewById(R.id.ll_yhxy);
        hotlineLayout = (LinearLayout) findViewById(R.id.ll_kfdh);

        /**
         * 用户协议
         */
        agreementLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(AboutUsActivity.this, YhxyActivity.class);
                startActivity(intent);
            }
        });

        /**
         * 客服电话
         */
        hotlineLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A fresh layout is inflated on each tap, so the listeners set below go on new
                // views and never pile up on old ones.
                View view = LayoutInflater.from(AboutUsActivity.this).inflate(R.layout.house_type_dialog_layout, null);
                // The dialog is shown before its window attributes and content are set; the window
                // is then pinned to the bottom edge at full screen width.
                hotlineDialog.show();
                WindowManager.LayoutParams lp = hotlineDialog.getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                hotlineDialog.getWindow().setAttributes(lp);
                hotlineDialog.getWindow().setContentView(view);

                final TextView firstHotlineText = (TextView) view.findViewById(R.id.tv_xf);
                final TextView secondHotlineText = (TextView) view.findViewById(R.id.tv_esf);

                firstHotlineText.setText("");
                secondHotlineText.setText("");

                firstHotlineText.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        hotlineDialog.dismiss();
                        // The dialog is closed first so it is not left over the screen when the
                        // user returns from the dialer. The number dialed is whatever text the
                        // view holds at tap time, prefixed with the tel: scheme that ACTION_DIAL
                        // expects.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + firstHotlineText.getText().toString()));
                        startActivity(intent);
                    }
                });

                secondHotlineText.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        hotlineDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + secondHotlineText.getText().toString()));
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 加载当前的版本
     */
    private void loadVersion()
    {
        // 判断网络
        if (NetworkUtil.isNetworkAvailable(this))
        {
            // 检查版本
            AppApi.checkVersion(1, new ApiCallback(AboutUsActivity.this)
            {
                @Override
                public void onSuccess(ApiResponse response)
                {
                    // A code of 0 is the success case; any other code shows the server's message
                    // and leaves the version text unchanged.
                    if (response.getCode() == 0)
                    {
                        AppVersionBean versionBean = JSON.parseObject(response.getData(), AppVersionBean.class);
                        // Concatenating with an empty string hands setText a CharSequence, so a
                        // numeric version value is shown as text and not taken as a resource id.
                        versionText.setText("" + versionBean.getVersion_code());
                    }
                    else
                    {
                        ToastUtils.showShort(AboutUsActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String msg)
                {
                    // A failed request only shows a toast; nothing is retried.
                    ToastUtils.showShort(AboutUsActivity.this, msg);
                }
            });
        }
        else ToastUtils.showShort(this, "网络异常");
    }
}

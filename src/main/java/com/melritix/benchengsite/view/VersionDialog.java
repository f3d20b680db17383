/*
 * An update prompt that fills version, update time, device and description fields with the
 * caller's strings. Cancel dismisses; update only calls the listener and leaves the dialog open,
 * so the listener chooses whether to close it. With no listener, update does nothing.
 */
package com.melritix.benchengsite.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melritix.benchengsite.R;

/**
 * 版本更新对话框
 */
public class VersionDialog extends Dialog {

    private TextView versionView;
    private TextView updateTimeView;
    private TextView deviceView;
    private TextView descriptionView;
    /**
     * Read when update is clicked, so it may be set after construction.
     */
    private OnUpdateListener listener;

    public VersionDialog(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.widget_version_dialog);
        versionView = (TextView) findViewById(R.id.version_name);
        updateTimeView = (TextView) findViewById(R.id.version_time);
        deviceView = (TextView) findViewById(R.id.version_device);
        descriptionView = (TextView) findViewById(R.id.version_description);
        findViewById(R.id.version_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.version_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        });
    }

    /**
     * Each setter writes its string as given into its view, before or after show.
     */
    public void setVersion(String version) {
        versionView.setText(version);
    }

    public void setUpdateTime(String updateTime) {
        updateTimeView.setText(updateTime);
    }

    public void setDevice(String device) {
        deviceView.setText(device);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 点击更新
     */
    public interface OnUpdateListener {
        void onUpdate();
    }
}

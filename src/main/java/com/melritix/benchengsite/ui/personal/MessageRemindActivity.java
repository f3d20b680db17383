/*
 * Shows three notification switches (new message, sound and vibrate), each backed by a boolean in
 * userPrefs that defaults to true and is rewritten on every toggle.
 */
package com.melritix.benchengsite.ui.personal;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.BaseActivity;

/**
 * 消息提醒: 新消息通知, 声音, 振动
 */
public class MessageRemindActivity extends BaseActivity {

    /** 开关和保存它们的键 */
    private static final int[] SWITCH_IDS = {R.id.cb_notify, R.id.cb_sound, R.id.cb_vibrate};
    private static final String[] SWITCH_KEYS = {"msg_notify", "msg_sound", "msg_vibrate"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_remind);
        // SWITCH_IDS and SWITCH_KEYS pair up by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            final String key = SWITCH_KEYS[i];
            CheckBox checkBox = (CheckBox) findViewById(SWITCH_IDS[i]);
            // Setting the stored state before attaching the listener avoids writing the value
            // straight back while the screen loads.
            checkBox.setChecked(userPrefs.getBoolean(key, true));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    userPrefs.putBoolean(key, isChecked);
                }
            });
        }
    }
}

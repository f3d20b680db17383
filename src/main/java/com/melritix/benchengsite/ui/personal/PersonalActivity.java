/*
 * Edits the user's profile: avatar, nickname, industries, area, address and sex. onCreate first
 * loads the table that maps industry ids to names, and only after that call ends, whether it
 * succeeds or fails, does it load the user info, so stored industry ids can be shown by name. The
 * image picker and ChooseTagActivity return through onActivityResult. saveInfo uploads everything,
 * updates the cached name and avatar in userPrefs, posts EventBus events and closes the screen.
 */
package com.melritix.benchengsite.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.FirstEvent;
import com.melritix.benchengsite.bean.PersonalInformationBean;
import com.melritix.benchengsite.bean.ProfessionalBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.login.ChooseTagActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 个人资料: 头像, 昵称, 行业, 地区, 地址, 性别
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell the two sub-screens apart in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CHOOSE_TAG = 2;

    private ImageView headImage;
    private EditText nicknameEdit;
    private TextView workText;
    private EditText areaEdit;
    private EditText addressEdit;
    private RadioButton manRadio;
    private RadioButton womanRadio;
    /** 新选的头像, 没选为 null */
    private File headFile;
    /** 行业的ID, 逗号分隔 */
    private String workType = "";
    /** 行业ID对应的名称 */
    private Map<String, String> workNames = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal);
        headImage = (ImageView) findViewById(R.id.iv_head);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        workText = (TextView) findViewById(R.id.tv_work);
        areaEdit = (EditText) findViewById(R.id.et_area);
        addressEdit = (EditText) findViewById(R.id.et_address);
        manRadio = (RadioButton) findViewById(R.id.rb_man);
        womanRadio = (RadioButton) findViewById(R.id.rb_woman);
        headImage.setOnClickListener(this);
        workText.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        loadWorkNames();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // single() limits the picker to one image, and showCamera lets the user take a
                // photo instead.
                MultiImageSelector.create().showCamera(true).single().start(this, REQUEST_PICK_IMAGE);
                break;
            case R.id.tv_work:
                startActivityForResult(new Intent(this, ChooseTagActivity.class), REQUEST_CHOOSE_TAG);
                break;
            case R.id.tv_save:
                saveInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns paths under "select_result"; only the first is used, kept as headFile
        // and shown through a file URI.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                headFile = new File(paths.get(0));
                ImageLoader.getInstance().displayImage("file://" + paths.get(0), headImage);
            }
        } else if (requestCode == REQUEST_CHOOSE_TAG && resultCode == 1 && data != null) {
            // ChooseTagActivity reports success with result code 1 rather than RESULT_OK and
            // returns comma-separated ids under "title"; they replace the previous selection
            // instead of merging with it.
            workType = data.getStringExtra("title");
            showWorkType();
        }
    }

    /**
     * 行业名称, 然后加载个人信息
     */
    private void loadWorkNames() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // A failure here still goes on to loadInfo, so the profile loads anyway and the ids are
        // then shown raw.
        AppApi.getWorkList(userPrefs.getString("uid"), new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    List<ProfessionalBean> works = JSON.parseArray(response.getData(), ProfessionalBean.class);
                    for (ProfessionalBean work : works) {
                        workNames.put(work.getWork_id(), work.getWork_name());
                    }
                }
                // Called from both callbacks, so the user info always loads after the names.
                loadInfo();
            }

            @Override
            public void onFailure(String message) {
                loadInfo();
            }
        });
    }

    private void loadInfo() {
        AppApi.getUserInfo(userPrefs.getString("uid"), new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    PersonalInformationBean bean = JSON.parseObject(response.getData(), PersonalInformationBean.class);
                    if (!TextUtils.isEmpty(bean.getHeadsmall())) {
                        ImageLoader.getInstance().displayImage(bean.getHeadsmall(), headImage);
                    }
                    nicknameEdit.setText(bean.getUser_nicename());
                    areaEdit.setText(bean.getArea());
                    addressEdit.setText(bean.getAddress());
                    // Sex "1" checks man and "2" checks woman; any other value leaves both
                    // unchecked, and saveInfo then sends "".
                    manRadio.setChecked("1".equals(bean.getSex()));
                    womanRadio.setChecked("2".equals(bean.getSex()));
                    // A null work type becomes "", so showWorkType can split it.
                    workType = bean.getWork_type() == null ? "" : bean.getWork_type();
                    showWorkType();
                } else {
                    ToastUtils.showShort(PersonalActivity.this, response.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(PersonalActivity.this, message);
            }
        });
    }

    /**
     * 显示行业名称, 未知的ID原样显示
     */
    private void showWorkType() {
        StringBuilder names = new StringBuilder();
        // Empty pieces, e.g. from "" or "3,,5", are skipped; with names {3: A}, "3,7" shows "A,7".
        for (String id : workType.split(",")) {
            if (id.length() == 0) {
                continue;
            }
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(workNames.containsKey(id) ? workNames.get(id) : id);
        }
        workText.setText(names.toString());
    }

    private void saveInfo() {
        String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShort(this, "请输入昵称");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        String sex = manRadio.isChecked() ? "1" : womanRadio.isChecked() ? "2" : "";
        // Both callbacks dismiss this dialog.
        showLoading("正在保存...");
        // Sends the current workType and the trimmed area and address even when unchanged;
        // headFile is null unless a new image was picked.
        AppApi.editUserProfile(headFile, userPrefs.getString("uid"), nickname, workType,
                areaEdit.getText().toString().trim(), addressEdit.getText().toString().trim(), sex,
                new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        dismissLoading();
                        ToastUtils.showShort(PersonalActivity.this, response.getMessage());
                        if (response.getCode() == 0) {
                            PersonalInformationBean bean = JSON.parseObject(response.getData(), PersonalInformationBean.class);
                            // The cached name and avatar URL come from the server's reply, not
                            // from the local fields.
                            userPrefs.putString("name", bean.getUser_nicename());
                            userPrefs.putString("headsmall", bean.getHeadsmall());
                            // The headsmall event is posted only after a new image was picked,
                            // while upDate is posted on every successful save.
                            if (headFile != null) {
                                EventBus.getDefault().post(new FirstEvent("headsmall", bean.getHeadsmall()));
                            }
                            EventBus.getDefault().post(new FirstEvent("upDate", ""));
                            // Closes only on code 0; on an error the screen stays open so the user
                            // can try again.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissLoading();
                        ToastUtils.showShort(PersonalActivity.this, message);
                    }
                });
    }
}

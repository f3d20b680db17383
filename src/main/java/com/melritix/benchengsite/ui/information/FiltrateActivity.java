/*
 * An empty activity that adds nothing to BaseActivity.
 */
package com.melritix.benchengsite.ui.information;

import com.melritix.benchengsite.chat.BaseActivity;

public class FiltrateActivity extends BaseActivity {
}

/*
 * Opens the group-creation screen. onCreate sets the activity_creater_group layout, then initViews
 * sets the title from the activity_creater_group string resource.
 */
package cn.com.zenlevio.patient.activity;

import android.os.Bundle;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;

import com.ab.view.titlebar.AbTitleBar;

public class CreaterGroupActivity extends BaseActivity {
    private AbTitleBar        mTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creater_group);
        initViews();
    }
    private void initViews() {
        setTitle(getString(R.string.activity_creater_group));
    }
}

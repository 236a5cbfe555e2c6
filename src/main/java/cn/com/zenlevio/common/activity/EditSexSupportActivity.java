/*
 * Base screen for picking one of two genders, with the layout and views supplied by subclasses.
 * The starting value comes from the gender intent extra, and the matching marker view is shown.
 * Tapping either row moves the marker, stores 0 or 1 in sex and then calls the subclass's
 * startActivity, which can read the new value.
 */
package cn.com.zenlevio.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.zenlevio.common.constant.IntentExtras;

public abstract class EditSexSupportActivity extends BaseActivity{
    /** 性别 */
    protected int sex = 0 ;

    protected abstract int getContentView();

    protected abstract View getSexManText();

    protected abstract View getSexWomanText();

    protected abstract RelativeLayout getSexManBtn();

    protected abstract RelativeLayout getSexWomanBtn();

    protected abstract void startActivity();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setListener calls the abstract view getters right after, so the layout has to be set
        // first.
        setContentView(getContentView());
        setListener();
    }

    private void setListener(){
        setTitle("性别");
        // A missing extra defaults to 0, which selects the man option.
        sex = getIntent().getIntExtra(IntentExtras.gender,0);
        if (sex == 0){
            getSexManText().setVisibility(View.VISIBLE);
            getSexWomanText().setVisibility(View.GONE);
        }else{
            getSexWomanText().setVisibility(View.VISIBLE);
            getSexManText().setVisibility(View.GONE);
        }

        getSexManBtn().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getSexManText().setVisibility(View.VISIBLE);
                getSexWomanText().setVisibility(View.GONE);
                // sex is assigned before startActivity so the subclass sees the new choice.
                sex = 0;
                startActivity();
            }
        });
        getSexWomanBtn().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getSexWomanText().setVisibility(View.VISIBLE);
                getSexManText().setVisibility(View.GONE);
                sex = 1;
                startActivity();
            }
        });
    }

}

/*
 * Shows a menu for one chat message, choosing its layout from the message type and reporting the
 * chosen action back to the caller. The type extra is compared with EMMessage.Type ordinals. The
 * position extra is returned unchanged with every choice, so the caller knows which message the
 * action applies to. Each action finishes with its own result code, from 1 to 6.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;

import com.easemob.chat.EMMessage;

public class ContextMenu extends BaseActivity {
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A type matching none of the five listed kinds, or a missing extra (-1), sets no layout.
        int type = getIntent().getIntExtra("type", -1);
        if (type == EMMessage.Type.TXT.ordinal()) {
            setContentView(R.layout.context_menu_for_text);
        } else if (type == EMMessage.Type.LOCATION.ordinal()) {
            setContentView(R.layout.context_menu_for_location);
        } else if (type == EMMessage.Type.IMAGE.ordinal()) {
            setContentView(R.layout.context_menu_for_image);
        } else if (type == EMMessage.Type.VOICE.ordinal()) {
            setContentView(R.layout.context_menu_for_voice);
        } else if (type == EMMessage.Type.VIDEO.ordinal()) {
            setContentView(R.layout.context_menu_for_video);
        }
        // Stays -1 when the caller sent no position.
        position = getIntent().getIntExtra("position", -1);
    }

    /**
     * A touch that no menu view handles closes the menu without setting a result, so the caller
     * gets the default cancelled code.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * 复制
     */
    public void copy(View view) {
        // Result codes are 1 copy, 2 delete, 3 forward, 4 open, 5 download and 6 to cloud; the
        // public method(View) form is the shape a layout's android:onClick attribute can call.
        setResult(1, new Intent().putExtra("position", position));
        finish();
    }

    /**
     * 删除
     */
    public void delete(View view) {
        setResult(2, new Intent().putExtra("position", position));
        finish();
    }

    /**
     * 转发
     */
    public void forward(View view) {
        setResult(3, new Intent().putExtra("position", position));
        finish();
    }

    public void open(View view) {
        setResult(4, new Intent().putExtra("position", position));
        finish();
    }

    public void download(View view) {
        setResult(5, new Intent().putExtra("position", position));
        finish();
    }

    public void toCloud(View view) {
        setResult(6, new Intent().putExtra("position", position));
        finish();
    }

}

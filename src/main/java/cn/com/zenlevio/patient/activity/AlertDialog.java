package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.BaseActivity;

/**
 * Confirmation shown as a dialog with the "title" and "msg" it is given; "cancel" adds a cancel
 * button. OK returns RESULT_OK with the "position" it was given, so the caller knows which message
 * was confirmed.
 */
public class AlertDialog extends BaseActivity {
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        ((TextView) findViewById(R.id.alert_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
        if (!getIntent().getBooleanExtra("cancel", false)) {
            findViewById(R.id.alert_cancel).setVisibility(View.GONE);
        }
        position = getIntent().getIntExtra("position", -1);
    }

    public void ok(View view) {
        setResult(RESULT_OK, new Intent().putExtra("position", position));
        finish();
    }

    public void cancel(View view) {
        finish();
    }
}

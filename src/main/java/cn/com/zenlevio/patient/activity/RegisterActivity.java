/*
 * Plugs the patient app's registration layout, view lookups and logic class name into
 * RegisterSupportActivity, which runs the shared registration flow. Afterwards it opens the login
 * screen and closes itself.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.RegisterSupportActivity;
import cn.com.zenlevio.logic.core.patient.PatientUserLogic;

public class RegisterActivity extends RegisterSupportActivity {

    @Override
    protected EditText getUserNameEditText() {
        return (EditText) findViewById(R.id.et_ui_username);
    }

    @Override
    protected EditText getPasswordEditText() {
        return (EditText) findViewById(R.id.et_ui_password);
    }

    @Override
    protected EditText getPasswordsEditText() {
        return (EditText) findViewById(R.id.et_ui_passwords);
    }

    @Override
    protected Button getDoneButton() {
        return (Button) findViewById(R.id.btn_ui_register);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void startActivity() {
        // finish removes this screen, so Back from login does not return to registration.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected TextView getVerifyCodeTextView() {
        // Gives null where the other lookups give views, so the base class gets no verify-code
        // TextView from this screen.
        return null;
    }

    @Override
    protected EditText getVerifyCodeEditText() {
        return (EditText) findViewById(R.id.et_ui_authcode);
    }

    @Override
    protected String getLogicPackageName() {
        // The patient user logic class name, the same prefix this app's other screens use to build
        // action names.
        return PatientUserLogic.class.getName();
    }

}

/*
 * Builds a form in code that asks for a real name and ID number before registration. Next trims
 * both values and refuses empty input with a toast. Otherwise it opens LoginActivity with them as
 * the realname and idcard extras and closes itself. Back reports a cancelled login to the SDK's
 * login listener.
 */
package com.tallerel.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.core.SdkManager;

/**
 * 注册前的实名信息界面，填写后进入注册
 */
public class IdentityCollectBeforeRegisterActivity extends Activity {

    private EditText realNameEdit;
    private EditText idCardEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("实名认证");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        realNameEdit = new EditText(this);
        realNameEdit.setHint("真实姓名");
        realNameEdit.setSingleLine(true);
        root.addView(realNameEdit);

        idCardEdit = new EditText(this);
        idCardEdit.setHint("身份证号");
        idCardEdit.setSingleLine(true);
        root.addView(idCardEdit);

        Button nextButton = new Button(this);
        nextButton.setText("下一步");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        root.addView(nextButton);

        setContentView(root);
    }

    private void next() {
        // Trimming makes input of only spaces count as empty.
        String realName = realNameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            ToastUtil.show("请输入真实姓名和身份证号");
            return;
        }
        // LoginActivity uses the register title when the realname extra is present, and sends both
        // values with a register request.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("realname", realName);
        intent.putExtra("idcard", idCard);
        startActivity(intent);
        // Finishing removes this form from the back stack once its values have been passed on.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving here ends the login flow with no user, so the listener hears a failure instead
        // of nothing.
        SdkManager.getLoginListener().onLoginFailed("登录取消");
        finish();
    }
}

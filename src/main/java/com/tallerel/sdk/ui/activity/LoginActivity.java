/*
 * Builds a login and register form in code and sends the account and password to the server's
 * login or register path. When opened with realname and idcard extras, it takes the register title
 * and adds those values to a register request. A code 1 reply saves the user to UserCache, makes
 * it the current user, and reports success with the reply's isnew value to the login listener.
 * Other replies show the server's message. Back reports a cancelled login.
 */
package com.tallerel.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.core.ThreadManager;
import com.tallerel.sdk.common.user.UserCache;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserManager;
import com.tallerel.sdk.core.net.ApiClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录/注册界面（代码构建，无布局文件）
 */
public class LoginActivity extends Activity {

    /**
     * A static flag, set on create and cleared on success or back, so it can be read without an
     * instance.
     */
    public static boolean isShowing;

    private EditText accountEdit;
    private EditText passwordEdit;
    private String realName;
    private String idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;

        // 从实名信息界面进入时带有realname/idcard，即注册流程
        realName = getIntent().getStringExtra("realname");
        idCard = getIntent().getStringExtra("idcard");
        // A missing extra becomes an empty string, so a register request without collected
        // identity sends empty fields.
        if (realName == null) {
            realName = "";
        }
        if (idCard == null) {
            idCard = "";
        }
        // This checks the extra itself, because realName is never null after the lines above.
        setTitle(getIntent().hasExtra("realname") ? "注册" : "登录");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        accountEdit = new EditText(this);
        accountEdit.setHint("账号");
        accountEdit.setSingleLine(true);
        // The last saved user name fills the account field; UserCache keeps no password, so that
        // is always typed.
        UserInfo cached = UserCache.getCachedUser();
        if (cached != null) {
            accountEdit.setText(cached.getUserName());
        }
        root.addView(accountEdit);

        passwordEdit = new EditText(this);
        passwordEdit.setHint("密码");
        passwordEdit.setSingleLine(true);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordEdit);

        Button loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit("login");
            }
        });
        root.addView(loginButton);

        Button registerButton = new Button(this);
        registerButton.setText("注册");
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit("register");
            }
        });
        root.addView(registerButton);

        setContentView(root);
    }

    /**
     * 登录或注册，path为"login"或"register"
     */
    private void submit(final String path) {
        final String userName = accountEdit.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed.
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入账号和密码");
            return;
        }
        final Map<String, String> fields = new HashMap<String, String>();
        fields.put("username", userName);
        fields.put("password", password);
        // Only a register request carries the identity fields, even when they are empty.
        if ("register".equals(path)) {
            fields.put("realname", realName);
            fields.put("idcard", idCard);
        }
        // The request blocks, so it runs on a new thread, and the reply is handed to onReply
        // through ThreadManager.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject reply = ApiClient.post(path, fields);
                    ThreadManager.post(new Runnable() {
                        @Override
                        public void run() {
                            onReply(userName, reply);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.d(path + " failed: " + e);
                    ToastUtil.show("网络错误，请稍后重试");
                }
            }
        }).start();
    }

    private void onReply(String userName, JSONObject reply) {
        // optInt gives 0 for a missing code, so such a reply shows its message and leaves the form
        // open.
        if (reply.optInt("code") != 1) {
            ToastUtil.show(reply.optString("msg"));
            return;
        }
        JSONObject data = reply.optJSONObject("data");
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(data.optString("userid"));
        // The name comes from the form, not from the reply.
        userInfo.setUserName(userName);
        userInfo.setToken(data.optString("token"));
        // Saved so the next time this form opens, the account field is filled with this name.
        UserCache.saveUser(userInfo);
        UserManager.setCurrentUser(userInfo);
        // Cleared before the listener runs, so a listener that checks isShowing sees this screen
        // as closed.
        isShowing = false;
        SdkManager.getLoginListener().onLoginSuccess(userInfo.getUserId(), userInfo.getToken(),
                data.optInt("isnew"));
        finish();
    }

    @Override
    public void onBackPressed() {
        isShowing = false;
        SdkManager.getLoginListener().onLoginFailed("登录取消");
        finish();
    }
}

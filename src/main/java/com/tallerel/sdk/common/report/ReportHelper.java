/*
 * Sends role details, with the current user's id and token, to the report endpoint. init starts
 * one background looper thread. sendRoleInfo builds the fields on the caller's thread and posts
 * the request to that looper, so reports go out one at a time in call order. init must run first.
 * Replies and failures are only logged.
 */
package com.tallerel.sdk.common.report;

import android.os.Handler;
import android.os.HandlerThread;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.sdk.api.RoleInfo;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserManager;
import com.tallerel.sdk.core.net.ApiClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends role reports to the server on its own worker thread.
 */
public class ReportHelper {

    /**
     * Set by init and null until then.
     */
    private static Handler sWorker;

    public static void init() {
        HandlerThread thread = new HandlerThread("report-worker");
        thread.start();
        sWorker = new Handler(thread.getLooper());
    }

    public static void sendRoleInfo(RoleInfo roleInfo) {
        UserInfo user = UserManager.getCurrentUser();
        // The fields are read at call time, so later changes to the user or the role do not alter
        // a report already queued.
        final Map<String, String> fields = new HashMap<String, String>();
        fields.put("userid", user == null ? "" : user.getUserId());
        fields.put("token", user == null ? "" : user.getToken());
        fields.put("roleid", roleInfo.getRoleId());
        fields.put("rolename", roleInfo.getRoleName());
        fields.put("rolelevel", roleInfo.getRoleLevel());
        fields.put("serverid", roleInfo.getServerId());
        fields.put("servername", roleInfo.getServerName());
        sWorker.post(new Runnable() {
            @Override
            public void run() {
                // Exceptions are caught inside the runnable so a failed report does not stop the
                // worker thread.
                try {
                    JSONObject reply = ApiClient.post("report", fields);
                    LogUtil.d("report reply: " + reply);
                } catch (Exception e) {
                    LogUtil.d("report failed: " + e);
                }
            }
        });
    }
}

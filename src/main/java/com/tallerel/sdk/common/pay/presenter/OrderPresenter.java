/*
 * Requests an order from the server on a new thread and hands the outcome to the callback through
 * ThreadManager. The request fields come from PayState and the current user, so PayState must be
 * filled before requestOrder runs. A reply with code 1 becomes a PayOrder for startPay. Any other
 * code passes the server's message to onOrderError, and a network or parse failure passes a fixed
 * message.
 */
package com.tallerel.sdk.common.pay.presenter;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.sdk.api.PayInfo;
import com.tallerel.sdk.common.core.ThreadManager;
import com.tallerel.sdk.common.pay.data.PayState;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserManager;
import com.tallerel.sdk.core.net.ApiClient;
import com.tallerel.sdk.core.net.model.PayOrder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单Presenter：向服务器请求订单，结果在主线程回调
 */
public class OrderPresenter {

    private final OrderCallback callback;

    public OrderPresenter(OrderCallback callback) {
        this.callback = callback;
    }

    public void requestOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // ApiClient.post blocks on the network, which is why it runs on this new
                    // thread.
                    final JSONObject reply = ApiClient.post("order", buildFields());
                    // Posting back means the callback runs on ThreadManager's thread instead of
                    // this worker.
                    ThreadManager.post(new Runnable() {
                        @Override
                        public void run() {
                            // optInt gives 0 when code is missing, so such a reply goes to the
                            // error branch with its msg, or an empty string.
                            if (reply.optInt("code") == 1) {
                                JSONObject data = reply.optJSONObject("data");
                                callback.startPay(new PayOrder(data.optInt("paytype"),
                                        data.optString("paydata"), data.optString("orderid")));
                            } else {
                                callback.onOrderError(reply.optString("msg"));
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.d("request order failed: " + e);
                    // Failures are reported through the same posting path, so the callback sees
                    // errors on the same thread as successes.
                    ThreadManager.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onOrderError("下单失败，请检查网络");
                        }
                    });
                }
            }
        }).start();
    }

    private Map<String, String> buildFields() {
        PayInfo payInfo = PayState.getPayInfo();
        UserInfo user = UserManager.getCurrentUser();
        Map<String, String> fields = new HashMap<String, String>();
        // With no logged-in user, the id and token are sent as empty strings.
        fields.put("userid", user != null ? user.getUserId() : "");
        fields.put("token", user != null ? user.getToken() : "");
        fields.put("money", String.valueOf(payInfo.getMoney()));
        // This value may be null; ApiClient.post sends a null value as an empty string.
        fields.put("outorderid", PayState.getOutOrderId());
        fields.put("paytype", String.valueOf(PayState.getPayType()));
        fields.put("roleid", payInfo.getRoleId());
        fields.put("rolename", payInfo.getRoleName());
        fields.put("rolelevel", payInfo.getRoleLevel());
        fields.put("serverid", payInfo.getServerId());
        fields.put("servername", payInfo.getServerName());
        fields.put("ext", payInfo.getExt());
        return fields;
    }

    /**
     * Both methods are invoked from runnables posted through ThreadManager, never directly from
     * the worker thread.
     */
    public interface OrderCallback {

        void startPay(PayOrder task);

        void onOrderError(String errorMsg);
    }
}

/*
 * Shared base for payment presenters. It keeps the activity and order that each pay flow needs,
 * and declares pay plus the PayView callbacks through which every flow reports loading and its
 * outcome to the hosting screen.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.core.net.model.PayOrder;

public abstract class BasePayPresenter<V> extends BaseWorkerPresenter<V> {

    protected Activity activity;
    protected PayOrder task;

    public BasePayPresenter(V view, Activity activity, PayOrder task) {
        super(view);
        this.activity = activity;
        this.task = task;
    }

    public abstract void pay();

    public interface PayView {

        void showLoading();

        void onPayError(String errorMsg);

        void hideLoading();

        void onPaySuccess();

        void onPayCancel();

        void onPayOther();
    }
}

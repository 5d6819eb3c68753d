/*
 * Handles the server's reply to one set-instruction request for an InstructionsActivity. Both
 * outcomes first close the activity's progress indicator, and errors are logged and shown. A reply
 * is opened layer by layer: the outer result code, then the inner data and its code, ending in the
 * info dialog or a short toast with the server's text.
 */
package com.ww.track.activity;

import android.content.Context;

import util.Logger;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.InstructionResultBean;
import com.ww.appcore.bean.InstructionsBean;
import com.ww.track.R;

import api.ApiObserver;

public class InstructionCallback extends ApiObserver<InstructionResultBean> {
    public final InstructionsActivity activity;

    public final InstructionsBean.BeanListBean instruction;

    public InstructionCallback(InstructionsActivity activity, Context context, Boolean showLoading, InstructionsBean.BeanListBean instruction) {
        super(context, showLoading);
        this.activity = activity;
        this.instruction = instruction;
    }

    @Override
    public void onError(String msg) {
        activity.dismissProgress();
        Logger.info("setInstruction ==>" + msg);
        activity.showErrorToast(msg);
    }

    @Override
    public void onSuccess(InstructionResultBean data) {
        activity.dismissProgress();
        // A null reply only closes the progress indicator and shows nothing.
        if (data == null) return;
        InstructionResultBean.ResultBeanBean resultBean = data.getResultBean();
        if (resultBean != null) {
            // Outer code 0 means the request went through; any other code shows the result text
            // instead.
            if (resultBean.getCode() == 0) {
                if (data.getData() != null) {
                    String receiver = data.getData().getValue();
                    if (data.getData().getCode() == 0) {
                        // Inner code 0 opens the dialog with the instruction name, the activity's
                        // imei and the returned value; a non-zero code shows that value as a toast
                        // instead.
                        activity.fenceManager.showInfoDialog(instruction.getName(), activity.imei, receiver, false);
                    } else {
                        ToastUtils.showShort(receiver);
                    }
                } else {
                    ToastUtils.showShort(activity.getStringRes(R.string.set_instruction_data_error) + "！");
                }
            } else {
                ToastUtils.showShort(resultBean.getResult());
            }
        }
    }
}

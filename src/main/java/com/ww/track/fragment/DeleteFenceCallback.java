/*
 * Handles the result of the delete-fence request started by CheckFenceFragment. Both outcomes hide
 * the fragment's loading indicator. A result code of 0 removes the current fence and shows a
 * success toast, any other code shows the server's result text, and failures are only logged.
 */
package com.ww.track.fragment;

import android.content.Context;

import util.Logger;

import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;

import api.ApiObserver;

public class DeleteFenceCallback extends ApiObserver<MessageResult> {
    public final CheckFenceFragment fragment;


    public DeleteFenceCallback(CheckFenceFragment checkFenceFragment, Context context, Boolean showLoading) {
        super(context, showLoading);
        this.fragment = checkFenceFragment;
    }

    @Override
    public void onFailure(String msg) {
        CheckFenceFragment.hideLoadingOf(fragment);
        Logger.debug("delectFence ==>" + msg);
    }

    @Override
    public void onSuccess(MessageResult messageResult) {
        CheckFenceFragment.hideLoadingOf(fragment);
        if (messageResult != null) {
            MessageResult.ResultBean r = messageResult.getResultBean();
            if (r != null) {
                // A null result or null result bean only hides the loading indicator.
                if (r.getCode() == 0) {
                    fragment.removeCurrentFence();
                    fragment.showToast(CheckFenceFragment.getResStringOf(fragment, R.string.string_delete_success));
                } else {
                    fragment.showToast(r.getResult());
                }
            }
        }
    }
}

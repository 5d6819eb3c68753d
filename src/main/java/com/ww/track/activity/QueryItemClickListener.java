/*
 * Click handler for one query row. It asks for confirmation in a dialog and passes itself, and
 * through it the adapter and bean, to the QueryConfirmListener on the positive button.
 */
package com.ww.track.activity;

import android.view.View;

import com.ww.appcore.bean.InstructionsBean;
import com.ww.track.R;

import dialog.DialogBuilder;

public class QueryItemClickListener implements View.OnClickListener{
    public final QueryAdapter adapter;

    public final InstructionsBean.BeanListBean bean;

    public QueryItemClickListener(QueryAdapter adapter, InstructionsBean.BeanListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        DialogBuilder dialogBuilder = new DialogBuilder(adapter.instructionsActivity).create();
        // The message is only the instruction name followed by a question mark.
        dialogBuilder.setTitle(adapter.instructionsActivity.getStringRes(R.string.prompt))
                .setMessage(bean.getName() + "?")
                .setPositiveButton(new QueryConfirmListener(this)).show();
    }
}

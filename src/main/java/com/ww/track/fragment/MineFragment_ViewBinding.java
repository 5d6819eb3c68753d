/*
 * Connects MineFragment to its inflated layout. The constructor looks up the four views the
 * fragment uses and wires the quit-login view to quitLogin through a debouncing listener, and
 * unbind reverses all of it. The required-view helpers fail at binding time when an id is missing
 * from the layout.
 */
package com.ww.track.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import com.ww.track.R;
import com.ww.track.widget.NiceImageView;

public class MineFragment_ViewBinding implements Unbinder {

    public MineFragment target;
    public View quitLoginView;

    public MineFragment_ViewBinding(final MineFragment fragment, View source) {
        this.target = fragment;

        // 基本信息
        fragment.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        fragment.userHead = Utils.findRequiredViewAsType(source, R.id.userHead, "field 'userHead'", NiceImageView.class);

        // 菜单
        fragment.groupList1 = Utils.findRequiredViewAsType(source, R.id.groupList1, "field 'groupList1'", ListView.class);
        fragment.groupList2 = Utils.findRequiredViewAsType(source, R.id.groupList2, "field 'groupList2'", ListView.class);

        View view = Utils.findRequiredView(source, R.id.quitLogin, "method 'quitLogin'");
        // The quit view is kept in a field so that unbind can remove its listener.
        quitLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.quitLogin();
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // target is cleared first, so a second unbind call throws instead of touching the views
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // 基本信息
        target.userName = null;
        target.userHead = null;
        // 菜单
        target.groupList1 = null;
        target.groupList2 = null;

        // 取消监听
        quitLoginView.setOnClickListener(null);
        quitLoginView = null;
    }
}

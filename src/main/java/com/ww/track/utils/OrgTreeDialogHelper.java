/*
 * Turns a server reply of accounts into a single-choice dialog and reports the pick. All four
 * listener setters write into the one OrgSelectListener field, so the last setter called wins and
 * earlier ones are dropped. selectedId works both ways: it marks the starting row, and each tap
 * overwrites it, so the next show on the same helper marks the last pick. Each show first closes
 * any list still open from an earlier call, then builds a new one.
 */
package com.ww.track.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.ww.appcore.bean.BaseBean;
import com.ww.track.R;
import com.ww.track.bean.SelectAccountInfoBean;
import com.ww.tracknew.utils.AccountSelectHelper;

import java.util.ArrayList;
import java.util.List;

import api.ApiCallback;
import api.ApiService;
import api.RxUtils;

/**
 * Picks an account from the organisation tree of the server: show(rootId) loads the customers
 * below rootId and lists them indented by level; a tap reports the account's id, name and level to
 * the listener (and to the screens listening on AccountSelectHelper) and closes the list. A
 * preselected id is marked in the list.
 */
public class OrgTreeDialogHelper {

    /** One account of the tree as the server sends it. */
    public static class Node {
        private int id;
        private String name;
        private String userName;
        /**
         * Depth in the tree. It sets the row's indentation and is passed unchanged to the
         * listener.
         */
        private int level;
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUserName() {
            return userName;
        }

        public int getLevel() {
            return level;
        }

        public int getType() {
            return type;
        }
    }

    public interface OrgSelectListener {
        void onSelected(int id, String name, int level);
    }

    public interface OnOrgSelectListener extends OrgSelectListener {
    }

    public interface OnOrgSelectedListener {
        void onOrgSelected(int id, String name, int level);
    }

    public interface OnNodeSelectedListener {
        void onNodeSelected(int id, String name, int level);
    }

    private final Context context;
    private final String title;
    private final int type;
    private OrgSelectListener listener;
    private String selectedId;
    private AlertDialog dialog;

    public OrgTreeDialogHelper(Context context) {
        this(context, "", 0);
    }

    /** title of the list ("" for the default); type 1 lists only the accounts that may hold cards. */
    public OrgTreeDialogHelper(Context context, String title, int type) {
        this.context = context;
        this.title = title;
        this.type = type;
    }

    public void setOnSelectListener(OrgSelectListener listener) {
        this.listener = listener;
    }

    public void setOnOrgSelectListener(OnOrgSelectListener listener) {
        this.listener = listener;
    }

    public void setOnOrgSelectedListener(OnOrgSelectedListener listener) {
        // The method reference adapts this listener to OrgSelectListener and replaces any listener
        // set before; the node setter below works the same way.
        this.listener = listener::onOrgSelected;
    }

    public void setOnNodeSelectedListener(OnNodeSelectedListener listener) {
        this.listener = listener::onNodeSelected;
    }

    /** The account marked as chosen when the list shows. */
    public void setSelectedId(String accountId) {
        // Compared as text with String.valueOf of each node id, so "42" matches a node whose id is
        // 42. A null or an id not in the list leaves no row marked.
        this.selectedId = accountId;
    }

    public void setCurrentId(String accountId) {
        setSelectedId(accountId);
    }

    public void setDefaultAccountId(String accountId) {
        setSelectedId(accountId);
    }

    /** Loads the tree below rootId (the session's account when empty) and lists it. */
    public void show(String rootId) {
        ApiService.getInstance().getOrgTree(rootId, type)
                .compose(RxUtils.<BaseBean<List<Node>>>withLoading(context))
                .subscribe(new ApiCallback<BaseBean<List<Node>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<Node>> reply) {
                        // A reply counts only when its code is 0 and it carries data. Otherwise
                        // the toast shows the server's result text when there is one, or the local
                        // failure string, and no list opens.
                        if (reply == null || reply.getCode() != 0 || reply.getData() == null) {
                            com.blankj.utilcode.util.ToastUtils.showShort(reply != null && reply.getResultBean() != null
                                    ? reply.getResultBean().getResult() : context.getString(R.string.org_tree_failed));
                            return;
                        }
                        showList(reply.getData());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        com.blankj.utilcode.util.ToastUtils.showShort(errorMsg);
                    }
                });
    }

    public void showDialog(String rootId) {
        show(rootId);
    }

    private void showList(List<Node> nodes) {
        List<String> rows = new ArrayList<>();
        // Stays -1, meaning no row is checked, when nothing matches. If several nodes share the
        // id, the last one is marked, because the loop keeps overwriting.
        int checked = -1;
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            StringBuilder row = new StringBuilder();
            // Four spaces per level: a node at level 2 named "Fleet" becomes eight spaces then
            // "Fleet". A level of 0 or below adds nothing.
            for (int l = 0; l < node.getLevel(); l++) {
                row.append("    ");
            }
            rows.add(row.append(node.getName()).toString());
            if (TextUtils.equals(selectedId, String.valueOf(node.getId()))) {
                checked = i;
            }
        }
        // Closed here so that two quick calls to show do not leave two lists stacked on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.org_tree_title) : title)
                .setSingleChoiceItems(rows.toArray(new String[0]), checked, (d, which) -> {
                    // rows and nodes were built in the same order, so which indexes the tapped
                    // node directly.
                    d.dismiss();
                    Node node = nodes.get(which);
                    selectedId = String.valueOf(node.getId());
                    if (listener != null) {
                        listener.onSelected(node.getId(), node.getName(), node.getLevel());
                    }
                    // AccountSelectHelper is told even when no listener is set, so screens
                    // listening there follow every pick.
                    AccountSelectHelper.getInstance().notifyAccountSelected(new SelectAccountInfoBean(node.getId(), node.getName()));
                })
                .setNegativeButton(R.string.org_tree_cancel, null)
                .show();
    }
}

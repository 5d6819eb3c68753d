/*
 * Shows one shared dialog that holds either a list of key-value items or a block of HTML in a web
 * view. Each show call dismisses any dialog still open, builds a new one whose confirm button
 * closes it, sizes the content area and then shows it. The list path keeps its own copy of the
 * items and creates a new adapter every time, binding rows with ItemBinder and handling row clicks
 * with ItemClickListener.
 */
package dialog;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ww.appcore.bean.CommonKeyValueBean;
import com.ww.track.utils.recycler.adapter.YFCommonAdapter;
import com.ww.track.widget.CommonAdWebView;
import com.ww.track.R;
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import basedialog.CommonDialog;

import ui.ViewUtils;

public final class ListDialog {
    public final Context context;

    /**
     * This is the backing list handed to the adapter, and showList replaces its contents in place
     * rather than swapping in a new list.
     */
    public ArrayList<CommonKeyValueBean> items = new ArrayList<>();
    public YFCommonAdapter<CommonKeyValueBean> adapter;

    public CommonDialog dialog;
    public RecyclerView recyclerView;

    public ListDialog(Context context) {
       this.context = context;
    }



    public final void showList(List<CommonKeyValueBean> dataList) {
        // A null list keeps the previous items, so the dialog shows the last list again.
        if (dataList != null) {
            items.clear();
            items.addAll(dataList);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new CommonDialog.Builder(context).setDimAmount(0.7f).setLayout(R.layout.dialog_common_list).
                setOnClickListener(R.id.tv_confirm, new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).build();
        if (dialog != null) {
            recyclerView = (RecyclerView) dialog.findView(R.id.recycler_view);
        }
        if (recyclerView != null) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // More than five rows caps the height at 240 dp so the list scrolls inside it;
            // otherwise -2, the WRAP_CONTENT constant, fits the rows. For example, 8 items give
            // 240 dp and 3 items wrap.
            if(ViewUtils.INSTANCE.getListSize(dataList) > 5) {
                layoutParams.height = SizeUtils.dp2px(240.0f);
            } else {
                layoutParams.height = -2;
            }
            recyclerView.setLayoutParams(layoutParams);
        }
        // The adapter is created only after recyclerView has been looked up in the newly built
        // dialog, because every call produces a fresh view.
        setupAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if(dialog != null) {
            dialog.show();
        }
    }

    public final void showHtml(String html) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new CommonDialog.Builder(context).setDimAmount(0.7f).setLayout(R.layout.dialog_common_webview).
                setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).build();
        if (dialog != null) {
            CommonAdWebView webView = (CommonAdWebView) dialog.findView(R.id.web_view);
            if (html != null) {
                // The HTML goes in as UTF-8 bytes encoded in Base64 and is loaded with the base64
                // encoding flag, so characters such as '#' or '%' are not read as URL syntax.
                String encoded = Base64.encodeToString(StringsKt.encodeToByteArray(html), Base64.DEFAULT);
                webView.loadData(encoded, "text/html; charset=utf-8", "base64");
            }
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            // The web view always gets a fixed 240 dp height, whatever the length of the content.
            layoutParams.height = SizeUtils.dp2px(240.0f);
            webView.setLayoutParams(layoutParams);
        }
        if(dialog != null) {
            dialog.show();
        }
    }

    public final void setupAdapter() {
        adapter = RecyclerViewAdapterHelper.createAdapter(context, recyclerView, items, R.layout.item_common_list, new ItemBinder(), new ItemClickListener());
    }

}

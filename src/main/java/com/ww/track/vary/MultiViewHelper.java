/*
 * Inflates one status layout through a ViewProvider and binds its image, message and button views
 * with ButterKnife. On showError or showMessage it fills those views in and asks the provider to
 * show that layout, and reset hands display back to the provider.
 */
package com.ww.track.vary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ww.track.R;

import varyview.ViewProvider;
import varyview.ViewProviderImpl;

/**
 * 切换多视图辅助类
 */
public class MultiViewHelper {

    public Context context;

    @BindView(R.id.img_iv)
    public ImageView imgIv;

    @BindView(R.id.msg_tv)
    public TextView msgTv;

    @BindView(R.id.opt_btn)
    public TextView optBtn;

    public View rootView;

    public ViewProvider viewProvider;

    public MultiViewHelper(Context context,View oriView) {
        // Context is assigned only after the delegated constructor has already inflated and bound
        // the views.
        this(new ViewProviderImpl(oriView));
        this.context = context;
    }

    public MultiViewHelper(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;

        rootView = viewProvider.inflate(R.layout.layout_multi_view);

        // Fills imgIv, msgTv and optBtn from rootView, so it must follow the inflate call.
        ButterKnife.bind(this,rootView);
    }

    public void reset(){
        viewProvider.reset();
    }

    /**
     * 数据加载失败
     */
    public void showError(){
        msgTv.setVisibility(View.VISIBLE);
        optBtn.setVisibility(View.GONE);

        // Reads through context, which only the Context-taking constructor sets.
        msgTv.setText(context.getResources().getString(R.string.multi_view_msg_error_txt));

        imgIv.setImageResource(R.drawable.qs_wangluoyichang);

        viewProvider.show(rootView);
    }

    /**
     * 提示信息
     * @param message
     */
    public void showMessage(String message){
        msgTv.setVisibility(View.VISIBLE);
        msgTv.setText(message);

        optBtn.setVisibility(View.GONE);

        imgIv.setImageResource(R.drawable.qs_wangluoyichang);

        viewProvider.show(rootView);
    }
}

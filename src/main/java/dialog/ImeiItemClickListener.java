/*
 * Item click handler for IMEI result rows. It copies the clicked row's IMEI to the clipboard and
 * shows a toast confirming the copy. The view, position and adapter arguments are not used.
 */
package dialog;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.SuccessErrorImeiBean;
import com.ww.track.R;
import com.ww.track.utils.recycler.adapter.AppCommonAdapter;
import com.ww.tracknew.utils.ColorResolver;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import com.blankj.utilcode.util.ClipboardUtils;

public final class ImeiItemClickListener implements Function4<View, Integer, SuccessErrorImeiBean, AppCommonAdapter<SuccessErrorImeiBean>, Unit> {
    @Override
    public Unit invoke(View view, Integer integer, SuccessErrorImeiBean bean, AppCommonAdapter<SuccessErrorImeiBean> adapter) {
        ClipboardUtils.copyText(bean.getImei());
        ToastUtils.showShort(ColorResolver.resourceUtils.getString(R.string.has_copy_imei));
        return Unit.INSTANCE;
    }
}

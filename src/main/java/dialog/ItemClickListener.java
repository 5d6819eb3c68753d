/*
 * Handles a click on a list row by copying the item's name to the clipboard and showing a short
 * confirmation toast. Only the item itself is read from the four arguments the function interface
 * passes in.
 */
package dialog;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.CommonKeyValueBean;
import com.ww.track.utils.recycler.adapter.AppCommonAdapter;
import com.ww.track.R;
import com.ww.tracknew.utils.ColorResolver;

import com.blankj.utilcode.util.ClipboardUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class ItemClickListener implements Function4 {

  public void onItemClick(View view, int position, CommonKeyValueBean bean, AppCommonAdapter<CommonKeyValueBean> adapter) {
    ClipboardUtils.copyText(bean.getName());
    ToastUtils.showShort(ColorResolver.INSTANCE.getString(R.string.str_copy_success));
  }


  @Override
  public Object invoke(Object view, Object position, Object bean, Object adapter) {
    // The position arrives boxed and is unboxed to an int, and each other argument is cast to its
    // expected type, which throws on a mismatch.
    this.onItemClick((View)view, ((Number)position).intValue(), (CommonKeyValueBean)bean, (AppCommonAdapter)adapter);
    return Unit.INSTANCE;
  }
}

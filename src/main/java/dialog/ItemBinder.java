/*
 * Fills one list row through the generic two-argument function interface: it puts the item's name
 * into the URL text view and registers the copy button's click with the holder.
 */
package dialog;

import com.bigyu.utilslibrary.MineBaseViewHolder;
import com.ww.appcore.bean.CommonKeyValueBean;
import com.ww.track.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemBinder implements Function2 {

  public void bindItem(MineBaseViewHolder holder, CommonKeyValueBean bean) {
    holder.setText(R.id.tv_url, bean.getName());
    holder.addOnClickListener(R.id.tv_copy);
  }

  @Override
  public Object invoke(Object holder, Object bean) {
    // Both arguments are cast to the holder and bean types; any other types throw
    // ClassCastException.
    this.bindItem((MineBaseViewHolder)holder, (CommonKeyValueBean)bean);
    return Unit.INSTANCE;
  }
}

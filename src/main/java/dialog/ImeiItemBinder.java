/*
 * Binds one IMEI result row: it shows the IMEI and its message, and registers the row view as a
 * child-click target so that the adapter's item click listener fires.
 */
package dialog;

import com.bigyu.utilslibrary.MineBaseViewHolder;
import com.ww.appcore.bean.SuccessErrorImeiBean;
import com.ww.track.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImeiItemBinder implements Function2<MineBaseViewHolder, SuccessErrorImeiBean, Unit> {
    @Override
    public Unit invoke(MineBaseViewHolder holder, SuccessErrorImeiBean bean) {
        holder.setText(R.id.imei_code_tv, bean.getImei());
        holder.setText(R.id.status_text, bean.getMsg());
        holder.addOnClickListener(R.id.rly);
        return Unit.INSTANCE;
    }
}

/*
 * Receives the end time picked in the date picker and stores it on the owning filter dialog. It
 * then writes that time into the end-time text field as year-month-day hour:minute:second, using
 * the default locale.
 */
package dialog;

import com.ww.track.R;

import com.blankj.utilcode.util.TimeUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.text.SimpleDateFormat;
import java.util.Locale;

import basedialog.CommonDialog;

public final class EndDateCallback extends Lambda implements Function1 {
  public final FilterDialog filter;
  public final CommonDialog dialog;

  public EndDateCallback(FilterDialog filter, CommonDialog dialog) {
    super(1);
    this.filter = filter;
    this.dialog = dialog;
  }

  public final void onDateSelected(long time) {
    FilterDialog.setEndTime(this.filter, time);
    this.dialog.setText(R.id.tv_end_time, TimeUtils.millis2String(FilterDialog.getEndTime(this.filter), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
  }

  @Override
  public Object invoke(Object value) {
    // The picker hands the time over as a boxed number, which is unboxed to milliseconds here; any
    // non-number argument throws ClassCastException.
    this.onDateSelected(((Number)value).longValue());
    return Unit.INSTANCE;
  }
}

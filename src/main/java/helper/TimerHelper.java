package helper;

import android.os.CountDownTimer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A countdown (e.g. the SMS code's resend wait): once started it reports the whole seconds left
 * every second as (seconds, false), and (0, true) when the time is up. start() while it runs starts
 * it again from the full time.
 */
public class TimerHelper {

    private long millis;
    private Function2<Integer, Boolean, Unit> listener;
    private CountDownTimer timer;

    public void setCountdown(long millis, Function2<Integer, Boolean, Unit> listener) {
        this.millis = millis;
        this.listener = listener;
    }

    public void start() {
        cancel();
        timer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.invoke((int) ((millisUntilFinished + 999L) / 1000L), false);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                if (listener != null) {
                    listener.invoke(0, true);
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

package calvirix.brewbrewbrew.Helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Timer that counts up from start()
 * and reports the elapsed time on every interval
 *
 */

public abstract class CountUpTimer {

    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long base;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick(SystemClock.elapsedRealtime() - base);
            handler.postDelayed(this, interval);
        }
    };

    /**
     * @param interval milliseconds between two ticks
     */
    public CountUpTimer(long interval) {
        this.interval = interval;
    }

    /**
     * Starts counting from 0; the first tick comes at once.
     */
    public void start() {
        base = SystemClock.elapsedRealtime();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    /**
     * @param elapsedTime milliseconds since start()
     */
    public abstract void onTick(long elapsedTime);
}

package calvirix.brewbrewbrew.Helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown that can be paused and resumed.
 * It ticks every interval and calls onFinish when no time is left
 *
 */

public abstract class CountDownTimerWithPause {

    private final long millisInFuture;
    private final long countdownInterval;
    private final boolean runAtStart;
    private final Handler handler = new Handler(Looper.getMainLooper());

    // While running: the moment the countdown ends. While paused: the time that was left.
    private long stopTimeInFuture;
    private long pauseTimeRemaining;
    private boolean paused = true;
    private boolean cancelled = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                paused = true;
                pauseTimeRemaining = 0;
                onFinish();
            } else if (millisLeft < countdownInterval) {
                // No tick for the last part, just wait for the end
                handler.postDelayed(this, millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);
                // The time spent in onTick is taken off the next delay
                long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();
                while (delay < 0) {
                    delay += countdownInterval;
                }
                handler.postDelayed(this, delay);
            }
        }
    };

    /**
     * @param millisOnTimer total time of the countdown in milliseconds
     * @param countDownInterval milliseconds between two onTick calls
     * @param runAtStart true to start on create(), false to create it paused
     */
    public CountDownTimerWithPause(long millisOnTimer, long countDownInterval, boolean runAtStart) {
        this.millisInFuture = millisOnTimer;
        this.countdownInterval = countDownInterval;
        this.runAtStart = runAtStart;
    }

    /**
     * Sets the full time on the timer and starts it when runAtStart was given.
     */
    public final CountDownTimerWithPause create() {
        cancelled = false;
        paused = true;
        pauseTimeRemaining = millisInFuture;
        if (runAtStart) {
            resume();
        }
        return this;
    }

    public void pause() {
        if (!paused && !cancelled) {
            pauseTimeRemaining = stopTimeInFuture - SystemClock.elapsedRealtime();
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (paused && !cancelled) {
            stopTimeInFuture = SystemClock.elapsedRealtime() + pauseTimeRemaining;
            paused = false;
            handler.post(tick);
        }
    }

    /**
     * Stops the countdown for good; neither onTick nor onFinish is called afterwards.
     */
    public final void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}

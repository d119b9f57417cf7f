package symeto.appdataanalysis.util;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls back on a background thread once a second. One timer runs per process: starting a new
 * one stops the one before, so rows are uploaded by a single sender.
 */
public class TimerImp {
	private static final long PERIOD = 1000;
	private static Timer running;
	private final ITimerCallBack callBack;

	/** What the timer calls on each tick. */
	public interface ITimerCallBack {
		void exectue();
	}

	public TimerImp(ITimerCallBack callBack, Context context) {
		this.callBack = callBack;
	}

	public void start() {
		synchronized (TimerImp.class) {
			if (running != null) {
				running.cancel();
			}
			running = new Timer("analytics-upload", true);
			running.schedule(new TimerTask() {
				@Override
				public void run() {
					callBack.exectue();
				}
			}, PERIOD, PERIOD);
		}
	}
}

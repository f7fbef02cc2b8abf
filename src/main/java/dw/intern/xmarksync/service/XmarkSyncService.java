package dw.intern.xmarksync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

public class XmarkSyncService extends Service {
	
	private Integer interval;
	private Timer timer = new Timer();
	
	@Override
	public IBinder onBind(Intent intent) {
		// Not using this method
		return null;
	}
	
	@Override
	public void onCreate() {
		// Service creation
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this._startService();
		
		// Keep the service running even if low on resources
		return START_STICKY;
	}
	
	/**
	 * Each start command schedules another task on the same timer without cancelling earlier ones.
	 */
	private void _startService() {
		// Interval in minutes from the preferences
		ServicePreferences servicePreferences = new ServicePreferences(super.getBaseContext());
		this.interval = servicePreferences.getInteger("interval");
		
		// Actually loop
		this.timer.scheduleAtFixedRate(new ServiceTimerTask(super.getBaseContext()), 0, 1000 * 60 * this.interval);
	}
	
	private void _stopService() {
		if (this.timer != null) {
			// A cancelled Timer cannot be rescheduled, so the service must be recreated before
			// syncing again.
			this.timer.cancel();
		}
	}
	
	@Override
	public void onDestroy() {
		this._stopService();		
		super.onDestroy();
	}
}

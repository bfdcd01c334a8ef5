package moving;

/** Asks the full-screen ad for a new ad now and again at an interval while the MIDlet runs. */
final class RequestAdTask implements Runnable {
	/** Milliseconds between two requests. */
	static final long INTERVAL = 5000L;

	private FullScreenAd ad;

	RequestAdTask(FullScreenAd ad) {
		this.ad = ad;
	}

	public final void run() {
		while (true) {
			ad.requestAd();
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				// Only an interrupt ends the task. The first request goes out at once.
				return;
			}
		}
	}
}

/*
 * Holds the connect and read timeouts that the authentication manager reports for each repository;
 * loadDefaults gives them in milliseconds.
 */
package talvatra;

public final class TimeoutSettings {

	public static TimeoutSettings loadDefaults() {
		// Settings are in seconds and multiplied by 1000, so the default 60 gives 60000.
		int connectTimeout = Settings2.getInteger("talvatra.tcp.connect-timeout", new Integer(60)).intValue() * 1000;
		// The read timeout falls back to the older http timeout setting, whose default of 3600
		// gives 3600000 after scaling.
		Integer legacyHttpTimeout = Settings2.getInteger("talvatra.http.timeout", new Integer(3600));
		int readTimeout = Settings2.getInteger("talvatra.tcp.read-timeout", legacyHttpTimeout).intValue() * 1000;
		return new TimeoutSettings(connectTimeout, readTimeout);
	}
	
	/**
	 * Values are stored as given, without the seconds-to-milliseconds scaling done by
	 * loadDefaults.
	 */
	public static TimeoutSettings of(int connectTimeout, int readTimeout) {
		return new TimeoutSettings(connectTimeout, readTimeout);
	}
	
	private final int connectTimeout;
	private final int readTimeout;
	
	private TimeoutSettings(int connectTimeout, int readTimeout) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}
	
	public int getConnectTimeout() {
		return connectTimeout;
	}
	
	public int getReadTimeout() {
		return readTimeout;
	}
}

package moving;

/**
 * The screen the game is laid out for: a 320 x 240 landscape screen. RacingCanvas compares the
 * canvas size with it, and the links and ad settings handed to the ad client live here too.
 */
public final class ScreenConfig {
	/**
	 * AdBanner.barOffset compares height with 320, and 240 gives it 15.
	 */
	public static final int width = 320;
	public static final int height = 240;
	public static final String appUrl = "http://www.gamestudio.example/privacy";
	public static final String adId = "gamestudio-racing";
	public static final String adsUrl = "http://ads.gamestudio.example/";
}

package moving;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/** Resizes images (MIDP has no scaling) and holds the corner menu icon. */
public final class ImageScaler {
	public static Image menuIcon;

	static {
		try {
			// If the load fails, menuIcon stays null.
			menuIcon = scale(Image.createImage("/res/item/menu/menuIcon.png"), 40, 40);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Returns the image resized to width x height by nearest pixel, transparency kept. */
	public static Image scale(Image source, int width, int height) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Nearest pixel by truncating division: when scaling 100 px to 50, target x 1 reads
			// source x 2.
			int sourceRow = (y * sourceHeight / height) * sourceWidth;
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
			}
		}
		// true keeps the alpha channel.
		return Image.createRGBImage(pixels, width, height, true);
	}
}

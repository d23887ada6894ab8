package fingers;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Stand-in helper shared by the scanner stand-ins and the stand-in authentication service: reads
 * an 8-bit grayscale finger image file (PNG) into raw pixels, one byte a pixel, row by row.
 */
public class GrayImage {
	public final int width;
	public final int height;
	public final byte[] pixels;

	private GrayImage(BufferedImage image) {
		width = image.getWidth();
		height = image.getHeight();
		pixels = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = (byte) image.getRaster().getSample(x, y, 0);
			}
		}
	}

	/**
	 * Returns null when the path is null, names no file or names one that is not an image.
	 */
	public static GrayImage read(String path) {
		try {
			BufferedImage image = path == null ? null : ImageIO.read(new File(path));
			return image == null ? null : new GrayImage(image);
		} catch (Exception e) {
			return null;
		}
	}
}

package in.gov.uidai.auth.biometric;

/**
 * Stand-in for the template extractor's raw image sample: 8-bit gray pixels, row by row.
 */
public class Sample {
	int rawImageSize;
	int rawImageHeight;
	int rawImageWidth;
	int rawImageDpi;
	byte[] rawImage;

	public void setRawImageSize(int rawImageSize) {
		this.rawImageSize = rawImageSize;
	}

	public void setRawImageHeight(int rawImageHeight) {
		this.rawImageHeight = rawImageHeight;
	}

	public void setRawImageWidth(int rawImageWidth) {
		this.rawImageWidth = rawImageWidth;
	}

	public void setRawImageDpi(int rawImageDpi) {
		this.rawImageDpi = rawImageDpi;
	}

	public void setRawImage(byte[] rawImage) {
		this.rawImage = rawImage;
	}
}

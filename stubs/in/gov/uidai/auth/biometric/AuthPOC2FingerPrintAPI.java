package in.gov.uidai.auth.biometric;

import com.machinezoo.sourceafis.FingerprintImage;
import com.machinezoo.sourceafis.FingerprintImageOptions;
import com.machinezoo.sourceafis.FingerprintTemplate;

/**
 * Stand-in for the fingerprint template extractor, handing on to SourceAFIS, which finds the
 * minutiae of the raw image.
 */
public class AuthPOC2FingerPrintAPI {
	/**
	 * The quality argument is not used by SourceAFIS.
	 */
	public Template extractTemplate(Sample sample, int quality) {
		FingerprintImage image = new FingerprintImage(sample.rawImageWidth, sample.rawImageHeight, sample.rawImage,
				new FingerprintImageOptions().dpi(sample.rawImageDpi));
		return new Template(new FingerprintTemplate(image));
	}
}

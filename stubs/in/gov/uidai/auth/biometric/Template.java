package in.gov.uidai.auth.biometric;

import com.machinezoo.fingerprintio.TemplateFormat;
import com.machinezoo.sourceafis.FingerprintCompatibility;
import com.machinezoo.sourceafis.FingerprintTemplate;

/**
 * Stand-in for the template extractor's template, handing on to SourceAFIS.
 */
public class Template {
	private final FingerprintTemplate template;

	Template(FingerprintTemplate template) {
		this.template = template;
	}

	public byte[] getIso_19794_2_Template() {
		return FingerprintCompatibility.exportTemplates(TemplateFormat.ISO_19794_2_2005, template);
	}
}

/*
 * Loads localized strings for the callout UI from a resource bundle into the public static String
 * fields through NLS when the class initializes.
 */
package org.weldevex.php.common.callout;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.zend.php.ui.callout.messages"; //$NON-NLS-1$

	private Messages() {
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String MessageWithHelpBody_0;
}

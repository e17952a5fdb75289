/*
 * Holds localized strings that NLS fills from the messages properties bundle on class load,
 * matching each static field by its name.
 */
package org.weldevex.php.framework;

import org.eclipse.osgi.util.NLS;

public class FrameworkMessages extends NLS {
	private static final String BUNDLE_NAME = "org.weldevex.php.framework.messages"; //$NON-NLS-1$

	private FrameworkMessages() {
	}

	static {
		NLS.initializeMessages(BUNDLE_NAME, FrameworkMessages.class);
	}

	public static String ZendFramework1_ErrorCreateProjectSkeleton;
}

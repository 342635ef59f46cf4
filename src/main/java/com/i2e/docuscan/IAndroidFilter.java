/*
 * Contract for image filters: process takes an AndroidImage and returns one.
 */
package com.i2e.docuscan;

public interface IAndroidFilter {
	public AndroidImage process(AndroidImage img);
}

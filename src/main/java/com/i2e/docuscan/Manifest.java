/*
 * Nests a permission class holding one flashlight permission name constant.
 */
package com.i2e.docuscan;

/** Manifest类的作用主要用来管理权限*/
public final class Manifest {
	
	
	public static final class permission{

		public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
	}
}

/*
 * Permission names that isPermissionRegistered requires; while empty, its loop checks nothing.
 */
package com.vivo.mobilead.util.exceptionself;

public class PermissionsGroup {

	public static final String[] persionGroups = new String[]{
	};


}

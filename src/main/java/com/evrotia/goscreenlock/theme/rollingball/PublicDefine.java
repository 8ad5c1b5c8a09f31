/*
 * Defines string keys naming a download URL and file name.
 */
package com.evrotia.goscreenlock.theme.rollingball;

public class PublicDefine {

	public static final String DOWNLOAD_URL_KEY = "downloadUrl";
	public static final String DOWNLOAD_FILENAME_KEY = "downloadFileName";
}

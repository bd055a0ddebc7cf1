/*
 * Holds fixed settings shared across the app: an album name, a grid column count, grid padding and
 * accepted image extensions.
 */
package com.garverio.wcbb.helper;

import java.util.Arrays;
import java.util.List;

public class AppConstant {
	
	public static final String PHOTO_ALBUM = "NAT";
	public static final int NUM_OF_COLUMNS = 3;

	// Gridview image padding
	public static final int GRID_PADDING = 8;

	// supported file formats
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg",
	"png");
	
	
}

/*
 * Enumerates known camera resolutions with width, height, a display name and a size estimate, and
 * converts between them and several text and dimension forms. Lookups scan values() in declaration
 * order and return the first match. When two constants share dimensions, such as XGA and EVGA at
 * 1024x768 or SXGA and XVGA at 1280x1024, fromDimensions always returns the earlier one. Unmatched
 * input raises IllegalArgumentException rather than returning null.
 */
package com.obmenix.varlib.model.camera;

import java.awt.Dimension;

public enum CameraResolution {
	QQVGA(160, 120, "QQVGA", 3211),
	HQVGA(240, 160, "HQVGA", 6422),
	QVGA(320, 240, "QVGA", 12845),
	NTSC(352, 240, "NTSC", 14123),
	WQVGA(480, 272, "WQVGA", 21790),
	EGA(640, 350, "EGA", 37519),
	EGA2(640, 360, "nHD", 38535),
	VGA(640, 480, "VGA", 51445),
	SDTV(720, 480, "SDTV", 57835),
	SVGA(800, 600, "SVGA", 80281),
	XGA(1024, 768, "XGA", 131563),
	EVGA(1024, 768, "EVGA", 131563),
	XGAPLUS(1152, 864, "XGA+", 167116),
	HD(1280, 720, "HD 720p", 154173),
	WXGA(1280, 800, "WXGA", 172032),
	SXGA(1280, 1024, "SXGA", 219545),
	XVGA(1280, 1024, "XVGA", 219545),
	SXGAPLUS(1400, 1050, "SXGA+", 245760),
	WXGAPLUS(1440, 900, "WXGA+", 216268),
	HDPLUS(1600, 900, "HD+", 240844),
	UXGA(1600, 1200, "UXGA", 321126),
	WSXGAPLUS(1680, 1050, "WSXGA+", 294912),
	FHD(1920, 1080, "FHD 1080p", 347340),
	WUXGA(1920, 1200, "WUXGA", 385024),
	DCI2K(2048, 1080, "DCI 2K", 370278),
	QWXGA(2048, 1152, "QWXGA", 394854),
	QXGA(2048, 1536, "QXGA", 525926),
	RES_2304x1296(2304, 1296, "2304x1296", 499712),
	QHD(2560, 1440, "QHD", 616038),
	WQXGA(2560, 1600, "WQXGA", 684851),
	RES_2560x1920(2560, 1920, "2560x1920", 710000),
	QSXGA(2560, 2048, "QSXGA", 876544),
	RES_2688x1512(2688, 1512, "2688x1512", 679936),
	WQSXGA(3200, 2048, "WQSXGA", 1096089),
	QUXGA(3200, 2400, "QUXGA", 1284505),
	UWQHD(3440, 1440, "UWQHD", 829030),
	UW4K(3840, 1600, "UW 4K", 963072),
	UHD4K(3840, 2160, "4K UHD", 1300992),
	WQUXGA(3840, 2400, "WQUXGA", 1445376),
	DCI4K(4096, 2160, "DCI 4K", 1387008),
	HXGA(4096, 3072, "HXGA", 2013265),
	UW5K(5120, 2160, "UW 5K", 1777336),
	UHD5K(5120, 2880, "5K UHD", 2375024),
	WHXGA(5120, 3200, "WHXGA", 2626682),
	HSXGA(5120, 4096, "HSXGA", 3365928),
	WHSXGA(6400, 4096, "WHSXGA", 4215275),
	HUXGA(6400, 4800, "HUXGA", 4938792),
	UW8K(7680, 3200, "UW 8K", 3947888),
	UHD8K(7680, 4320, "8K UHD", 5332008),
	WHUXGA(7680, 4800, "WHUXGA", 5913968);
	
	private final int width;
	private final int height;
	private final String label;
	/**
	 * Taken from each constant and not ordered by pixel count: HD's 154173 is below XGAPLUS's
	 * 167116.
	 */
	private final int sizeEstimate;
	
	/**
	 * Every constant reports this same cap of 15 from getMaxFrameRate.
	 */
	private static final int MAX_FRAME_RATE = 15;
	
	CameraResolution(int width, int height, String label, int sizeEstimate) {
		this.width = width;
		this.height = height;
		this.label = label;
		this.sizeEstimate = sizeEstimate;
	}
	
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getLabel() {
		// Combines name and dimensions, e.g. VGA gives "VGA (640x480)"; fromLabel matches against
		// this combined form, not the bare name.
		return String.format("%s (%dx%d)", label, width, height );
	}
	
	public int getSizeEstimate() {
		return sizeEstimate;
	}
	
	public int getMaxFrameRate() {
		return MAX_FRAME_RATE;
	}
	
	public String getResolutionString() {
		return String.format("%dx%d", width, height );
	}
	
	// This is a goofy representation for resolution unique to NBXXX models. Use
	// getResolutionString() with any newer models.
	public String toNb750Resolution() {
		// Differs from getResolutionString only in the upper-case X separator, e.g. 640X480.
		return String.format("%dX%d", width, height );
	}
	
	public static CameraResolution fromDimensions(int width, int height ) throws IllegalArgumentException {
		for (CameraResolution res : CameraResolution.values()) {
			if (res.getWidth() == width && res.getHeight() == height ) {
				return res;
			}
		}
		throw new IllegalArgumentException( String.format("No matching resolution for (w:%d,h:%d)", width, height ) );
	}
	
	public static CameraResolution fromDimension(Dimension dimension) throws IllegalArgumentException {
		return CameraResolution.fromDimensions( dimension.width, dimension.height );
	}
	
	public static CameraResolution fromLabel(String label) throws IllegalArgumentException {
		for (CameraResolution res : CameraResolution.values()) {
			// The comparison ignores case, so "vga (640x480)" matches, but a bare "VGA" doesn't; a
			// null label matches nothing and ends in the exception.
			if ( res.getLabel().equalsIgnoreCase(label) ) {
				return res;
			}
		}
		throw new IllegalArgumentException( String.format("No matching resolution for (%s)", label ) );
	}	
	
	// This is a goofy representation for resolution unique to NBXXX models. Use
	// getResolutionString() with any newer models.
	public static CameraResolution fromNb750Resolution( String resolution ) throws IllegalArgumentException {
		CameraResolution rv = null;

		if ( resolution != null ) {
			// Splitting on either x or X accepts both 640X480 and 640x480; input without a
			// separator leaves rv null and reaches the exception below.
			String[] params = resolution.split("[xX]");
			if ( params.length > 1 ) {
				// Non-numeric parts throw NumberFormatException, a subclass of
				// IllegalArgumentException, so callers catching the declared type also catch it.
				int width   = Integer.parseInt( params[0].trim() );
				int height  = Integer.parseInt( params[1].trim() );

				// Parts after the second are ignored, so 640x480x2 maps to VGA.
				rv = CameraResolution.fromDimensions( width, height );
			}
		}
		
		if ( rv == null ) {
			throw new IllegalArgumentException( String.format("No matching resolution for (%s)", resolution ) );
		}
		return rv;
	}
}

/*
 * Builds an addborders(left,top,right,bottom) string that pads a frame to 1280x720 when its width
 * is above 720 up to 1280, or to 1920x1080 when above 1280 up to 1920; every other size, including
 * 720x576 and 720x480, gets all zeros.
 */
package Conversion.Modules;

public class BorderModule {
	public String getBorders(String xIn, String yIn) {
		int xI = Integer.parseInt(xIn);
		int yI = Integer.parseInt(yIn);
		int xLeft = 0, xRight = 0, yTop = 0, yBottom = 0;
		
		if ( ( (xI == 720 && yI == 576) || (xI == 720 && yI == 480) ) == false) {
		
			if (xI > 720 && xI <= 1280) {
				int xBorderTotaal = 1280 - xI, yBorderTotaal = 720 - yI;
				xLeft = xBorderTotaal / 2; xRight = xBorderTotaal / 2;
				yTop = yBorderTotaal / 2; yBottom = yBorderTotaal / 2;
				
				// Halving truncates, so an odd total loses one: width 1277 leaves 3, giving 1 + 1,
				// and xRight rises to 2 to reach 1280.
				if (xLeft + xI + xRight != 1280) {
					if (xLeft + xI + xRight > 1280) {
						xRight = xRight - 1;
					} else {
						xRight++;
					}
				}
									
				if (yTop + yI + yBottom != 720) {
					// Only a height above 720 gets here: 723 gives a total of -3, halves of -1 and
					// a sum of 721, so yTop becomes -2 and the borders are negative.
					if (yTop + yI + yBottom > 720) {
						yTop = yTop - 1;
					} else {
						yBottom++;
					}
				}
			} else if (xI > 1280 && xI <= 1920) {
				int xBorderTotaal = 1920 - xI, yBorderTotaal = 1080 - yI;
				xLeft = xBorderTotaal / 2; xRight = xBorderTotaal / 2;
				yTop = yBorderTotaal / 2; yBottom = yBorderTotaal / 2;
				
				if (xLeft + xI + xRight != 1920) {
					if (xLeft + xI + xRight > 1920) {
						xRight = xRight - 1;
					} else {
						xRight++;
					}
				}
									
				if (yTop + yI + yBottom != 1080) {
					if (yTop + yI + yBottom > 1080) {
						yTop = yTop - 1;
					} else {
						yBottom++;
					}
				}
			}
		
		}
		return "addborders(" + xLeft + "," + yTop + "," + xRight + "," + yBottom + ")";
	}
}

/*
 * Confirms a candidate alignment pattern found in one image row by measuring it again down the
 * column through its center. crossCheckVertical takes the row's three run lengths ending at column
 * j of row i and counts the matching runs vertically into crossCheckStateCount, a scratch array
 * shared by every call. It then checks those counts against moduleSize. The first confirmation of
 * a spot is stored in possibleCenters and sent to the callback, and a later confirmation near a
 * stored center returns the two averaged.
 */
package app.alignment;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.detector.AlignmentPattern;

import java.util.ArrayList;

public final class AlignmentPatternFinder {
  
  public final BitMatrix image;
  public final ArrayList<AlignmentPattern> possibleCenters;
  public final int startX;
  public final int startY;
  public final int width;
  public final int height;
  public final float moduleSize;
  public final int[] crossCheckStateCount;
  public final ResultPointCallback resultPointCallback;
  
  /**
   * Accepts three run lengths only when each lies strictly within half a module of moduleSize:
   * with moduleSize 4 the tolerance is 2, so runs of 3, 4 and 5 pass but 6 fails.
   */
  public final boolean foundPatternCross(int[] stateCount) {
    float moduleSize = this.moduleSize;
    float maxVariance = moduleSize / 2.0F;
    for (int i = 0; i < 3; i++) {
      if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
        return false;
      }
    }
    return true;
  }

  public AlignmentPatternFinder(BitMatrix image, int startX, int startY, int width, int height, float moduleSize, ResultPointCallback resultPointCallback)
  {
    this.image = image;
    this.possibleCenters = new ArrayList<>(5);
    this.startX = startX;
    this.startY = startY;
    this.width = width;
    this.height = height;
    this.moduleSize = moduleSize;
    this.crossCheckStateCount = new int[3];
    this.resultPointCallback = resultPointCallback;
  }

  public final AlignmentPattern crossCheckVertical(int[] stateCount, int i, int j)
  {
    int allModuleSize = stateCount[0] + stateCount[1] + stateCount[2];        
    // Treats j as the column just after the third run, so with j 20 and runs 4, 4, 4 the center
    // column is 20 - 4 - 2 = 14.
    float centerJ = j - stateCount[2] - (stateCount[1] / 2F);
    int cj = (int)centerJ;
    // A vertical run may hold at most twice the horizontal middle run, and each scan stops once
    // its count passes this limit.
    int maxCount = stateCount[1] * 2;    
    BitMatrix matrix = this.image;
    int imageHeight = matrix.getHeight();
    int[] crossCheckStateCount = this.crossCheckStateCount;
    crossCheckStateCount[0] = 0;
    crossCheckStateCount[1] = 0;
    crossCheckStateCount[2] = 0;     
    // Counts set bits upward from row i into the middle slot, then unset bits above them into slot
    // 0; running off the top while still inside the middle run rejects.
    int n = i;
    while ((n >= 0) && (matrix.get(cj, n)) && (crossCheckStateCount[1] <= maxCount))
    {
      crossCheckStateCount[1] += 1;
      n -= 1;
    }
    if ((n < 0) || (crossCheckStateCount[1] > maxCount)) {
		return null;
	}
    while ((n >= 0) && (!matrix.get(cj, n)) && (crossCheckStateCount[0] <= maxCount))
    {
      crossCheckStateCount[0] += 1;
      n--;
    }
    if (crossCheckStateCount[0] > maxCount) {
		return null;
	}
    // Continues downward from i + 1 into the same middle count, then counts the unset run below
    // into slot 2; reaching the bottom edge inside the middle run rejects.
    int m = i + 1;
    while ((m < imageHeight) && (matrix.get(cj, m)) && (crossCheckStateCount[1] <= maxCount))
    {
      crossCheckStateCount[1] += 1;
      m++;
    }
    if ((m == imageHeight) || (crossCheckStateCount[1] > maxCount)) {
		return null;
	}
    while ((m < imageHeight) && (!matrix.get(cj, m)) && (crossCheckStateCount[2] <= maxCount))
    {
      crossCheckStateCount[2] += 1;
      m++;
    }
    // Rejects when the vertical total differs from the horizontal total by 40% or more: with a
    // horizontal total of 12, a vertical total of 16 passes (5 × 4 = 20 < 24) but 17 fails (25 ≥
    // 24).
    if ((crossCheckStateCount[2] > maxCount) || ((5 * Math.abs(crossCheckStateCount[0] + crossCheckStateCount[1] + crossCheckStateCount[2] - allModuleSize) >= 2 * allModuleSize) || (!foundPatternCross(crossCheckStateCount)))) {
		return null;
	}
    float centerY = m - crossCheckStateCount[2] - (crossCheckStateCount[1] / 2F);
    
	if(Float.isNaN(centerY)) {
		return null;
	}
    
    float estimatedModuleSize = (stateCount[0] + stateCount[1] + stateCount[2]) / 3F;    
    // A stored center within one estimated module on both axes, with a module size differing by at
    // most 1 or by at most its own size, is taken as the same pattern; the averaged pattern is
    // returned and the list is left unchanged.
    for (AlignmentPattern alignmentPattern : possibleCenters) {
		// Look for about the same center and module size:
        boolean temp = (Math.abs(centerY - alignmentPattern.getY()) <= estimatedModuleSize) &&
          (Math.abs(centerJ - alignmentPattern.getX()) <= estimatedModuleSize) &&
          ((Math.abs(estimatedModuleSize - alignmentPattern.c) <= 1.0F) || (Math.abs(estimatedModuleSize - alignmentPattern.c) <= alignmentPattern.c));
        if (temp) 
        {
          float posX = (alignmentPattern.getX() + centerJ) / 2F;
          float posy = (alignmentPattern.getY() + centerY) / 2F;
          float combinedModuleSize = (alignmentPattern.c + estimatedModuleSize) / 2F;
          return new AlignmentPattern(posX, posy, combinedModuleSize);
        }
    }    
    // A first sighting is stored and reported but yields null; only a later matching hit returns a
    // pattern.
    AlignmentPattern newCenter = new AlignmentPattern(centerJ, centerY, estimatedModuleSize);
    possibleCenters.add(newCenter);
    
    if (resultPointCallback != null) {
		resultPointCallback.foundPossibleResultPoint(newCenter);
	}
    
    return null;
  }
}

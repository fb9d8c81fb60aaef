/*
 * Extends a ZXing RSS data character, whose value and checksum portion go to the superclass, with
 * the finder pattern it was paired with and a mutable int.
 */
package barcode;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class PatternDataCharacter extends DataCharacter {
    public final FinderPattern finderPattern;
    public int value;

    public PatternDataCharacter(int characterValue, int checksumPortion, FinderPattern finderPattern) {
        super(characterValue, checksumPortion);
        this.finderPattern = finderPattern;
    }
}

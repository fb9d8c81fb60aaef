package app.util.prefix;

import com.google.common.flogger.util.Checks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps dotted keys to values. A lookup matches a stored key that equals it or that is followed in
 * it by '.', so "a.b" matches "a.b.c" but not "a.bc".
 */
public abstract class PrefixMap<T> {

    public final T defaultValue;

    public PrefixMap(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Perform a lookup on this prefix map.
     *
     * @param key a string node identifier.
     * @return the value or the default value
     */
    public abstract T lookup(String key);

    public abstract Map<String, T> toMap();

    /**
     * A prefix map of size 0 (i.e. no mapping).
     */
    public static final class EmptyPrefixMap<T> extends PrefixMap<T> {
        public EmptyPrefixMap(T defaultValue) {
            super(defaultValue);
        }

        @Override
        public final T lookup(String key) {
            return defaultValue;
        }

        @Override
        public final Map<String, T> toMap() {
            return Collections.emptyMap();
        }
    }

    public static final class SinglePrefixMap<T> extends PrefixMap<T> {

        public final T value;
        public final String key;
        public final char separator;

        public SinglePrefixMap(String key, T value, T defaultValue) {
            super(defaultValue);
            this.key = Checks.checkNotNull(key, "key");
            this.value = value;
            // The separator is fixed to '.'.
            this.separator = '.';
        }

        @Override
        public final T lookup(String key) {
            // The stored key must be a prefix of the lookup key that ends either at the key's end
            // or at a separator.
            boolean matches = key.regionMatches(0, this.key, 0, this.key.length())
                    && (key.length() == this.key.length()
                    || key.charAt(this.key.length()) == separator);
            return matches ? value : defaultValue;
        }

        @Override
        public final Map<String, T> toMap() {
            Map<String, T> singringleton = new HashMap<>();
            singringleton.put(key, value);
            return Collections.unmodifiableMap(singringleton);
        }
    }

    /**
     * A prefix map which stores prefixes in a sorted array for fast lookups.
     */
    public static final class SortedPrefixMap<T> extends PrefixMap<T> {
        public final String[] keys;
        public final ArrayList values;
        public final char separator;
        // The array of parent indices.
        public final int[] parents;

        public SortedPrefixMap(Map<String, T> map, T defaultValue) {
            super(defaultValue);
            // Sorting puts every prefix before its extensions, so a key's parent always has a
            // smaller index. The map must hold at least one key, or parents[0] fails.
            TreeMap sortedMap = new TreeMap(map);
            keys = (String[]) sortedMap.keySet().toArray(new String[0]);
            values = new ArrayList(sortedMap.values());
            parents = new int[keys.length];
            // The parent index of the first key is set to -1

            parents[0] = -1;
            for (int i = 1; i < keys.length; i++) {
                // No parent unless one is found below.
                parents[i] = -1;
                String key = keys[i];
                int split;
                // Drops the last character until an earlier key matches. For "a.bc" it tries
                // "a.b", then "a.", then "a".
                while ((split = key.length() - 1) >= 0) {
                    key = key.substring(0, split);
                    int parent = Arrays.binarySearch(keys, 0, i, key);
                    if (parent >= 0) {
                        parents[i] = parent;
                        break;
                    }
                }
            }

            this.separator = '.';
        }

        @Override
        public final T lookup(String key) {
            int end = key.length();
            // First perform as many upfront checks as possible using the min and max keys,
            // which avoids searching when not necessary.
            int realStartIdx = 0;
            // compareFrom returns key.length() only on an exact match, and a negative value when
            // the key sorts first. A key sorting before the smallest stored key cannot have any
            // stored key as its prefix.
            int minMatch = compareFrom(key, keys[realStartIdx], 0);
            if (minMatch == end) {
                return (T) values.get(realStartIdx);
            } else if (minMatch < 0) {
                return defaultValue;
            }

            int realEndIdx = keys.length - 1;

            int maxMatch = compareFrom(key, keys[realEndIdx], 0);
            if (maxMatch == end) {
                return (T) values.get(realEndIdx);
            } else if (maxMatch >= 0) {
                // The key sorts after the last key, so search for a match from the last node upwards.
                return findMatchFrom(key, realEndIdx, maxMatch);
            }
            // Convert the ~match back into the length of the common prefix
            maxMatch = ~maxMatch;

            // Now the real binary search for a matching index.
            for (; ; ) {
                // keys[realStartIdx] sorts before the key and keys[realEndIdx] after it. minMatch
                // and maxMatch are their common prefix lengths with the key.
                int midIdx = (realStartIdx + realEndIdx) >>> 1;
                // The bounds are adjacent, so the longest candidate prefix is the start key or one
                // of its ancestors.
                if (midIdx == realStartIdx) {
                    // If we can't find an exact match, try the start node.
                    return findMatchFrom(key, realStartIdx, minMatch);
                }
                int realMidIdx = midIdx;
                // Any key between the bounds shares at least the shorter of the two prefixes with
                // the key, so those characters are skipped.
                int match = compareFrom(key, keys[realMidIdx], Math.min(minMatch, maxMatch));
                if (end == match) {
                    return (T) values.get(realMidIdx);
                } else if (match >= 0) {
                    minMatch = match;
                    realStartIdx = midIdx;
                } else {
                    maxMatch = ~match;
                    realEndIdx = midIdx;
                }
            }
        }

        public final T findMatchFrom(String key, int idx, int from) {
            do {
                String node = keys[idx];
                // A node matches if it lies wholly within the common prefix and the key continues
                // with a separator. Ancestors are tried in turn, longest first.
                boolean matches = node.length() <= from && key.charAt(node.length()) == separator;
                if (matches) {
                    // We've got a match.
                    return (T) values.get(idx);
                }
                // No match, do we try the parent key?
                idx = parents[idx];
            } while (idx != -1);

            return defaultValue;
        }

        /**
         * Compares the strings lhs and rhs, skipping the first 'from' characters, which are
         * known to be the same.
         *
         * @param lhs  the left string to be compared.
         * @param rhs  the right string to be compared.
         * @param from the number of characters to ignore (from the start of each string).
         * @return the index of the first differing character, or its bitwise complement if lhs
         * sorts before rhs there. If one string is a prefix of the other, the length of the shorter
         * one is returned, complemented if lhs is the shorter.
         */
        public static int compareFrom(String lhs, String rhs, int from) {
            if (from < 0) {
                throw new IllegalStateException(
                        "lhs=" + lhs + ", rhs=" + rhs + ", start=" + from);
            }
            // Compare region of strings.
            int end = Math.min(lhs.length(), rhs.length());
            // For example, ("a.c", "a.b", 0) gives 2, and ("a", "a.b", 0) gives ~1, which is -2.
            // Complementing keeps a difference at index 0 negative, since ~0 is -1.
            for (int i = from; i < end; i++) {
                int ret = lhs.charAt(i) - rhs.charAt(i);
                if (ret != 0) {
                    // map result into 1 of 3 returns.
                    return ret < 0 ? ~i : +i;
                }
            }
            // If lhs is a proper prefix of rhs it sorts first.
            if (end < rhs.length()) {
                return ~end;
            }
            return end;
        }

        @Override
        public final Map<String, T> toMap() {
            // Insertion order keeps the keys sorted.
            Map<String, T> map = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) {
                map.put(keys[i], (T) values.get(i));
            }
            return Collections.unmodifiableMap(map);
        }
    }
}

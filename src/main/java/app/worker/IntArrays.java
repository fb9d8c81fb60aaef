package app.worker;

public final class IntArrays {
    public static final int[] values = new int[]{1, 2, 3, 4, 5, 6, 7, 8};

    // Turns a one-based value into a zero-based index; zero is rejected.
    public static int decrementChecked(int value) {
        if (value == 0) {
            // throw null raises a NullPointerException; negative values pass unchecked.
            throw null;
        }
        return value - 1;
    }

    public static int[] copyPrefix(int newSize) {
        // newSize must be 0 to 8, or allocation or arraycopy throws; copyPrefix(3) gives {1, 2,
        // 3}.
        int[] newInts = new int[newSize];
        System.arraycopy(values, 0, newInts, 0, newSize);
        return newInts;
    }
}

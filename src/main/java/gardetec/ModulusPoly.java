/*
 * Polynomial arithmetic over a ModulusGF field. Coefficients are stored highest degree first. The
 * constructor strips leading zeros, so coefficients[0] is nonzero except for the zero polynomial,
 * which is stored as {0}; isZero and getCoefficient rely on this. add, subtract and multiply throw
 * IllegalArgumentException for operands from different fields, while scale and negate do no such
 * check. Coefficient sums are reduced % field.e. Some operations return an operand itself instead
 * of a new object.
 */
package gardetec;

import com.google.zxing.pdf417.decoder.ec.ModulusGF;

public final class ModulusPoly {
    public final int[] coefficients;
    public final ModulusGF field;

    public final ModulusPoly add(ModulusPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (isZero()) {
            return other;
        } else {
            if (other.isZero()) {
                return this;
            }
            // Terms are aligned at the low-degree end: with lengths 2 and 4, lenDiff is 2, so
            // smaller[0] pairs with larger[2] and smaller[1] with larger[3].
            int[] smallerCoefficients = coefficients;
            int[] largerCoefficients = other.coefficients;
            if (smallerCoefficients.length > largerCoefficients.length) {
                int[] temp = smallerCoefficients;
                smallerCoefficients = largerCoefficients;
                largerCoefficients = temp;
            }
            int[] sumDiff = new int[largerCoefficients.length];
            int lenDiff = largerCoefficients.length - smallerCoefficients.length;
            // High-order terms only present in the larger polynomial are copied as is
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lenDiff);
            for (int i = lenDiff; i < largerCoefficients.length; i++) {
                sumDiff[i] = (smallerCoefficients[i - lenDiff] + largerCoefficients[i]) % field.e;
            }
            return new ModulusPoly(field, sumDiff);
        }
    }

    /**
     * For a = 0 this returns the constant term. For a = 1 it returns the coefficient sum %
     * field.e, so {2, 3} gives 5 when field.e exceeds 5. Other values fold in the coefficients
     * from the highest degree down, using field.c.
     */
    public final int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        if (a == 1) {
            int result = 0;
            for (int coefficient : coefficients) {
                result = (result + coefficient) % field.e;
            }
            return result;
        }
        // Horner's scheme
        int result = coefficients[0];
        int size = coefficients.length;
        for (int i = 1; i < size; i++) {
            result = (field.c(a, result) + coefficients[i]) % field.e;
        }
        return result;
    }

    /**
     * A scalar of 0 returns field.c, and 1 returns this object unchanged. Otherwise each
     * coefficient is passed through field.c with the scalar, and the constructor trims any
     * resulting leading zero.
     */
    public final ModulusPoly scale(int scalar) {
        if (scalar == 0) {
            return field.c;
        }
        if (scalar == 1) {
            return this;
        }
        int size = coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = field.c(coefficients[i], scalar);
        }
        return new ModulusPoly(field, product);
    }

    public final ModulusPoly multiply(ModulusPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (isZero() || other.isZero()) {
            return field.c;
        }
        int[] aCoefficients = coefficients;
        int aLength = aCoefficients.length;
        int[] bCoefficients = other.coefficients;
        int bLength = bCoefficients.length;
        // Degrees m and n give degree m + n, which needs aLength + bLength - 1 coefficients; for
        // example, lengths 3 and 2 give 4.
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] = (product[i + j] + field.c(aCoeff, bCoefficients[j])) % field.e;
            }
        }
        return new ModulusPoly(field, product);
    }

    public final ModulusPoly negate() {
        int size = coefficients.length;
        int[] negative = new int[size];
        for (int i = 0; i < size; i++) {
            // Adding field.e before the % keeps each result non-negative for coefficients in [0,
            // field.e); a zero coefficient stays 0.
            negative[i] = (0 - coefficients[i] + field.e) % field.e;
        }
        return new ModulusPoly(field, negative);
    }

    @Override
    public final String toString() {
        // Terms are printed from the highest degree down. Zero terms are skipped, and a
        // coefficient of 1 is omitted except on the constant, so {1, 0, 5} prints as x^2 + 5.
        StringBuilder result = new StringBuilder(8 * (coefficients.length - 1));
        for (int degree = coefficients.length - 1; degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    result.append(coefficient);
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }

    public ModulusPoly(ModulusGF field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        // A single coefficient, or an array with a nonzero first entry, is kept as the caller's
        // own array, without copying.
        if (length <= 1 || coefficients[0] != 0) {
            this.coefficients = coefficients;
            return;
        }
        // Drop leading zero coefficients
        int firstNonZero = 1;
        while (firstNonZero < length && coefficients[firstNonZero] == 0) {
            firstNonZero++;
        }
        // An all-zero array collapses to {0}; {0, 0, 3, 1} has firstNonZero 2 and becomes {3, 1}.
        if (firstNonZero == length) {
            this.coefficients = new int[]{0};
            return;
        }
        this.coefficients = new int[length - firstNonZero];
        System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
    }

    public final int getCoefficient(int degree) {
        // Degree counts back from the last entry, so degree 0 is the constant; a degree at or
        // beyond the array length throws ArrayIndexOutOfBoundsException.
        return this.coefficients[this.coefficients.length - 1 - degree];
    }

    public final boolean isZero() {
        // Only the first entry is checked, which is correct only because the constructor trims
        // leading zeros.
        return this.coefficients[0] == 0;
    }

    public final ModulusPoly subtract(ModulusPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (other.isZero()) {
            return this;
        } else {
            // Subtraction adds the negated operand; when this is zero, add returns that negated
            // copy itself.
            return add(other.negate());
        }
    }
}

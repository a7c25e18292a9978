/*
 * Holds a polynomial over a GaloisField as a coefficient array, highest degree first, and offers
 * degree and coefficient lookup, evaluation, addition and scalar multiplication. Arrays built here
 * pass through the constructor, which strips leading zeros, so isZero needs to test only the first
 * entry.
 */
package algebra;

import galois.GaloisField;

/** A polynomial over a Galois field; coefficients run from the highest degree down. */
public final class Polynomial {
    public final GaloisField field;
    public final int[] coefficients;

    /** Leading zeros are dropped, so {0, 0, 3} becomes the constant 3. */
    public Polynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int first = 0;
        // Stops before the last entry, so {0, 0} keeps one zero and becomes the zero polynomial,
        // never an empty array.
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        this.coefficients = first == 0 ? coefficients
                : java.util.Arrays.copyOfRange(coefficients, first, coefficients.length);
    }

    public int getDegree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        return coefficients[0] == 0;
    }

    public int getCoefficient(int degree) {
        // Counts from the right: for {2, 0, 5}, degree 0 gives 5 and degree 2 gives 2; a degree
        // above getDegree throws.
        return coefficients[coefficients.length - 1 - degree];
    }

    /** Horner's rule; adding is XOR in this field. */
    public int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        int result = coefficients[0];
        for (int i = 1; i < coefficients.length; i++) {
            result = field.multiply(a, result) ^ coefficients[i];
        }
        return result;
    }

    public Polynomial addOrSubtract(Polynomial other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] smaller = coefficients;
        int[] larger = other.coefficients;
        if (smaller.length > larger.length) {
            smaller = other.coefficients;
            larger = coefficients;
        }
        int[] sum = larger.clone();
        int lengthDiff = larger.length - smaller.length;
        // The shorter array lines up with the right end, so {1, 2, 3} plus {4, 5} gives {1, 2^4,
        // 3^5} = {1, 6, 6}. Equal leading terms cancel to zero, and the constructor then drops
        // them.
        for (int i = lengthDiff; i < larger.length; i++) {
            sum[i] ^= smaller[i - lengthDiff];
        }
        return new Polynomial(field, sum);
    }

    public Polynomial multiplyByScalar(int scalar) {
        if (scalar == 0) {
            return field.zero;
        }
        int[] product = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new Polynomial(field, product);
    }
}

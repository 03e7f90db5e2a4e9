package com.iab.omid.library.appnexus.a;

public class a {

    /**
     * Calculates the ratio of two values as a divided by b, capped at 1.
     * The ratio will always be between 0 and 1.
     *
     * @param a the numerator
     * @param b the denominator
     * @return The calculated ratio
     */
    public float a(int a, int b) {

        // The ratio is 0 if a or b are 0 or negative. This prevents a divide by zero error.
        if (b <= 0 || a <= 0) {
            return 0;
        }

        // Both values are cast before dividing, so 150 / 300 gives 0.5 instead of integer 0.
        final float n = (float) a / (float) b;

        // If the ratio exceeds 1, it is capped at 1
        return n > 1 ? 1 : n;
    }
}

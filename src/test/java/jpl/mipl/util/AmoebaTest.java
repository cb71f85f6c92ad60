/*
 * Tests the Amoeba minimiser on a shifted quadratic with a known minimum, and on a search stopped
 * at its first check, using both the per-parameter and the single step-size forms of compute.
 */
package jpl.mipl.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AmoebaTest {
    @Test
    void findsTheMinimumOfAThreeParameterFunction() {
        ObjectiveFunction f = p -> Math.pow(p[0] - 2, 2) + Math.pow(p[1] + 1, 2) + 3 * Math.pow(p[2] - 0.5, 2) - 4;
        double[] point = {0, 0, 0};
        // The minimum is -4 at (2, -1, 0.5); compute returns the lowest value and writes its point
        // into the array passed in.
        double minimum = new Amoeba(3, 1e-12, 5000).compute(point, new double[] {1, 2, 0.5}, f);
        assertEquals(-4, minimum, 1e-6);
        assertEquals(2, point[0], 1e-3);
        assertEquals(-1, point[1], 1e-3);
        assertEquals(0.5, point[2], 1e-3);
    }

    @Test
    void answersTheLowestVertexWhenTheSearchStopsEarly() {
        // The loose tolerance stops the search at once, with the lower vertex at index 1.
        ObjectiveFunction f = p -> p[0] * p[0];
        double[] point = {-5};
        // Start -5 with step 1 gives vertices -5 and -4 with values 25 and 16, so 16 comes back
        // and -4 is written into point.
        assertEquals(16, new Amoeba(1, 10, 100).compute(point, 1.0, f));
        assertEquals(-4, point[0]);
        double[] start = {-5};
        assertEquals(16, new Amoeba(1, 10, 100).compute(start, new double[] {1}, f));
        assertEquals(-4, start[0]);
    }
}

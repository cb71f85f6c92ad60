package jpl.mipl.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AmoebaTest {
    @Test
    void findsTheMinimumOfAThreeParameterFunction() {
        ObjectiveFunction f = p -> Math.pow(p[0] - 2, 2) + Math.pow(p[1] + 1, 2) + 3 * Math.pow(p[2] - 0.5, 2) - 4;
        double[] point = {0, 0, 0};
        double minimum = new Amoeba(3, 1e-12, 5000).compute(point, new double[] {1, 2, 0.5}, f);
        assertEquals(-4, minimum, 1e-6);
        assertEquals(2, point[0], 1e-3);
        assertEquals(-1, point[1], 1e-3);
        assertEquals(0.5, point[2], 1e-3);
    }
}

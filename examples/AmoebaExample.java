import jpl.mipl.util.Amoeba;
import jpl.mipl.util.ObjectiveFunction;

/**
 * Minimises f(x, y) = (x - 1)^2 + 2 (y + 2)^2 + 3 with Amoeba, from the point (5, 5).
 * Run: java -cp "target/classes:target/lib/*" examples/AmoebaExample.java
 */
public class AmoebaExample {
    public static void main(String[] args) {
        ObjectiveFunction f = new ObjectiveFunction() {
            public double evaluate(double[] p) {
                return (p[0] - 1) * (p[0] - 1) + 2 * (p[1] + 2) * (p[1] + 2) + 3;
            }
        };
        double[] point = {5, 5};
        // The exact minimum of f is 3 at (1, -2), so the printed values should come out near
        // 3.000000, 1.0000 and -2.0000.
        double minimum = new Amoeba(2, 1e-10, 1000).compute(point, 1.0, f);
        System.out.printf("minimum %.6f at x = %.4f, y = %.4f%n", minimum, point[0], point[1]);
    }
}

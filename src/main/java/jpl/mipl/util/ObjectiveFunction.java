package jpl.mipl.util;

/**
 * A function of several parameters, as minimized by Amoeba.
 */
public interface ObjectiveFunction {

    /**
     * @param p  the parameters, one per dimension of the search space
     * @return   the value of the function at p
     */
    double evaluate(double[] p);
}

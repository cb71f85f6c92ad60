package jpl.mipl.util;

/**
 * Downhill simplex ("amoeba") minimization of a function of
 * several parameters.
 */

public class Amoeba {

    /**
     * Iterates until minimum found
     * numDim = dimension of search space
     * funTol = fractional convergence tolerance
     * maxIterations = maximum iterations to check
     */
    public Amoeba(int numDim, double funTol, int maxIterations) {
        _numDim = numDim;
        _funTol = funTol;
        _width = numDim;
        _maxIterations = maxIterations;

    }

    /**
     * Minimizes the function
     * @param p[][]  matrix of initial vertices 
     *               p[i][j] j = parameter index, i = vertex index, 
     *               size of p[] is _numDim x numVertex  (numVertex = numDim + 1)
     * @param y[]    size of y is _numDim + 1, function f calculated for all vertices
     * @param f      function of numDim parameters to be minimized
     * @return int   number of iterations performed (0 if the extreme values are both zero)
     */

    public int compute(double p[][], double y[], ObjectiveFunction f) {
        int j, k, l;
        int ihigh, ilow, inhigh;
        int mpts = _numDim + 1;
        int nfunc = 0;
        double rtol;
        double alpha = 1.0;
        double beta = 0.5;
        double gamma = 2.0;
        double ypr, ypr2;
        double pr[] = new double[_numDim];
        double prr[] = new double[_numDim];
        double pbar[] = new double[_numDim];

        while (true) {
            /*
             * find current maximum and minimum
             */

            ilow = 0;
            // Seeds ihigh and inhigh from the first two vertices so inhigh always differs from
            // ihigh; needs at least two vertices, so _numDim must be 1 or more.
            if (y[0] > y[1]) {
                ihigh = 0;
                inhigh = 1;
            }
            else {
                ihigh = 1;
                inhigh = 0;
            }

            for (k = 0; k < mpts; k++) {
                if (y[k] < y[ilow])
                    ilow = k;
                if (y[k] > y[ihigh]) {
                    inhigh = ihigh;
                    ihigh = k;
                }
                else if (y[k] > y[inhigh])
                    if (k != ihigh) inhigh = k;
            }

            // Sum of magnitudes scales the spread into a relative tolerance; e.g. y high 1.02 and
            // low 1.00 gives rtol 2*0.02/2.02, about 0.0198.
            double denom = Math.abs(y[ihigh]) + Math.abs(y[ilow]);

            /*
             * check tolerance
             */

            if (denom == 0.0)
                return 0;//success - algorithm terminated

            // Relative spread between worst and best vertex; convergence is judged on function
            // values, not vertex positions.
            rtol = 2.0 * Math.abs(y[ihigh] - y[ilow]) / denom;

            if (rtol < _funTol) {
                System.out.println("Number of iterations: " + nfunc);
                return nfunc;//success - algorithm converged
            }
            
            // nfunc counts loop passes, so up to _maxIterations+1 passes run before this exit.
            if(nfunc > _maxIterations) {
                System.out.println("Amoeba exceeding maximum iterations");
                return nfunc;//success - algorithm exceeded maximum iterations
            }

            nfunc++;

            for (j = 0; j < _numDim; j++)
                pbar[j] = 0.0;

            for (j = 0; j < mpts; j++)
                if (j != ihigh)
                    for (k = 0; k < _numDim; k++)
                        pbar[k] += p[j][k];

            for (j = 0; j < _numDim; j++) {
                // Centroid of every vertex except the worst: _numDim vertices are summed, so
                // dividing by _numDim averages them.
                pbar[j] = pbar[j] / _numDim;
                // Reflects the worst vertex through the centroid; alpha 1 gives pr = 2*pbar -
                // p[ihigh].
                pr[j] = (1.0 + alpha) * pbar[j] - alpha * p[ihigh][j];
            }

            ypr = f.evaluate(pr);

            // Reflection beat the best vertex, so try expanding twice as far (gamma 2) and keep
            // whichever of the two is lower.
            if (ypr <= y[ilow]) {
                for (j = 0; j < _numDim; j++)
                    prr[j] = gamma * pr[j] + (1.0 - gamma) * pbar[j];
                ypr2 = f.evaluate(prr);
                if (ypr2 < y[ilow]) {
                    for (j = 0; j < _numDim; j++)
                        p[ihigh][j] = prr[j];
                    y[ihigh] = ypr2;
                }
                else {
                    for (j = 0; j < _numDim; j++)
                        p[ihigh][j] = pr[j];
                    y[ihigh] = ypr;
                }

            }
            else if (ypr >= y[inhigh]) {
                // Reflection is still worse than the second-worst vertex; replace the worst only
                // if reflection improved it, then contract halfway (beta 0.5) toward the centroid.
                if (ypr < y[ihigh]) {
                    for (j = 0; j < _numDim; j++) {
                        p[ihigh][j] = pr[j];
                    }
                    y[ihigh] = ypr;
                }

                for (j = 0; j < _numDim; j++)
                    prr[j] = beta * p[ihigh][j] + (1.0 - beta) * pbar[j];
                ypr2 = f.evaluate(prr);

                if (ypr2 < y[ihigh]) {
                    for (j = 0; j < _numDim; j++) {
                        p[ihigh][j] = prr[j];
                    }
                    y[ihigh] = ypr2;
                }
                else {
                    // Contraction failed, so every vertex except the best is moved halfway toward
                    // it and re-evaluated.
                    for (j = 0; j < mpts; j++) {
                        if (j != ilow) {
                            for (k = 0; k < _numDim; k++) {
                                pr[k] = 0.5 * (p[j][k] + p[ilow][k]);
                                p[j][k] = pr[k];
                            }
                            y[j] = f.evaluate(pr);
                        }
                    }
                }

            }
            else {
                // Reflection lies between best and second-worst, so it simply replaces the worst
                // vertex.
                for (j = 0; j < _numDim; j++)
                    p[ihigh][j] = pr[j];
                y[ihigh] = ypr;
            }
        }
    }


    /**
     * @param startPoint   array of initial point for search
     * @param edgeLength   simplex edge length
     * @param f      function to be minimized
     * @return       min value of function
    */
    public final double compute(double startPoint[], double edgeLength, ObjectiveFunction f) {

        // Vertex 0 is startPoint and vertex j+1 is startPoint moved by edgeLength along axis j.
        double[][] simplex = new double[_numDim + 1][_numDim];
        double[] functionForVertices = new double[_numDim + 1];

        int j;
        for (j = 0; j < _numDim; j++) {
            for (int i = 0; i < _numDim + 1; i++) {
                simplex[i][j] = startPoint[j];
            }
        }

        for (j = 0; j < _numDim; j++) {
            simplex[j + 1][j] += edgeLength;
        }

        for (j = 0; j < _numDim + 1; j++) {
            functionForVertices[j] = f.evaluate(simplex[j]);
        }

        // p and y are updated in place; the iteration count returned is discarded.
        compute(simplex, functionForVertices, f);
        int ilow = lowestVertex(functionForVertices);

        // startPoint is overwritten with the lowest vertex after the search ends.
        for (j = 0; j < _numDim; j++) {
            startPoint[j] = simplex[ilow][j];
        }

        // Value at the lowest vertex, which pairs with the point copied back into startPoint.
        return functionForVertices[ilow];
    }

    /**
     * Like the single-length overload, but each axis j gets its own step edgeLengths[j], which
     * needs at least _numDim entries.
     */
    public final double compute(double startPoint[], double edgeLengths[], ObjectiveFunction f) {

        double[][] simplex = new double[_numDim + 1][_numDim];
        double[] functionForVertices = new double[_numDim + 1];

        int j;
        for (j = 0; j < _numDim; j++) {
            for (int i = 0; i < _numDim + 1; i++) {
                simplex[i][j] = startPoint[j];
            }
        }

       for (j = 0; j < _numDim; j++) {
            simplex[j + 1][j] += edgeLengths[j];
        }

        for (j = 0; j < _numDim + 1; j++) {
            functionForVertices[j] = f.evaluate(simplex[j]);
        }

        compute(simplex, functionForVertices, f);
        int ilow = lowestVertex(functionForVertices);

        for (j = 0; j < _numDim; j++) {
            startPoint[j] = simplex[ilow][j];
        }

        return functionForVertices[ilow];
    }

    private static int lowestVertex(double y[]) {
        int ilow = 0;
        for (int k = 1; k < y.length; k++)
            if (y[k] < y[ilow])
                ilow = k;
        return ilow;
    }


   private final int _numDim;
   private final double _funTol;
   private final int _width;
   private final int _maxIterations;
   private double _p[] = {1, 1, 1};
 
}

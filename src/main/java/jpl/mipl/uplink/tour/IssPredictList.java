/*
 * Keeps IssPredict objects in insertion order; get casts back and throws outside 0..getSize()-1.
 */
package jpl.mipl.uplink.tour;

import java.util.Vector;

public class IssPredictList {
    Vector list = new Vector();
    public IssPredictList(){
    }

    public void add(IssPredict predict){
        list.add(predict);
    }

    public IssPredict get(int i){
        return (IssPredict) list.get(i);
    }

    public int getSize(){
        return (list.size());
    }
}

/*
 * Keeps IssTrigger objects in insertion order; get casts back and throws outside 0..getSize()-1.
 */
package jpl.mipl.uplink.tour;

import java.util.Vector;

public class IssTriggerList {
    Vector list = new Vector();
    public IssTriggerList(){
    }

    public void add(IssTrigger trigger){
        list.add(trigger);
    }

    public IssTrigger get(int i){
        return (IssTrigger) list.get(i);
    }

    public int getSize(){
        return (list.size());
    }

}

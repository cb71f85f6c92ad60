/*
 * Keeps VimsParameterSet objects in insertion order in a raw Vector and returns them by zero-based
 * index, casting each on the way out.
 */
package jpl.mipl.uplink.tour;

import java.util.Vector;

public class VimsParameterSetList {

    Vector list = new Vector();

    public VimsParameterSetList (){
    }

    public void add(VimsParameterSet the_param_set){
        list.add(the_param_set);
    }

    public VimsParameterSet get(int index){
        return (VimsParameterSet) list.get(index);
    }

     public int getSize() {
         return list.size();
     }

}

/*
 * Holds VimsTrigger objects in insertion order in a Vector, readable by index and by count.
 */
package jpl.mipl.uplink.tour;

import java.util.Vector;

public class VimsTriggerList {
    Vector list = new Vector();

    public void add(VimsTrigger t) {
        list.add(t);
    }

    public VimsTrigger get(int index) {
        // Vector.get throws ArrayIndexOutOfBoundsException unless index is from 0 to getSize() -
        // 1.
        return (VimsTrigger)list.get(index);
    }

    public int getSize() {
        return list.size();
    }
}

package jpl.mipl.uplink.tour;

import java.util.Vector;

/**
 * A class to encapsulate a Vector of IssParameterSet's. Offers a subset of
 * the Vector functionality.
 */
public class IssParameterSetList {
  /**
   * Raw Vector holding only IssParameterSet items added through add; get casts each back.
   */
  Vector list = new Vector(); 

  /**
   *  Adds the parameter set to the list.
   */
  public void add (IssParameterSet ps ) {
    list.add(ps);
  }

  /**
   *  Returns the parameter set at index i.
   */
  public IssParameterSet get (int i) {
    return (IssParameterSet)list.get(i);
  }

  /**
   *  Returns the number of parameter sets in the list.
   */
  public int getSize() {
    return list.size();
  }
}

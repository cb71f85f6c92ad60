/*
 * Empty marker class; SetLimit tells its limit forms apart by comparing instances.
 */
package jpl.mipl.tlm.admin;

class LimitType {
}

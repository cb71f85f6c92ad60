/*
 * Holds one sequence's id, start and stop clock counts, start and stop SCET strings, clock
 * partition and min/max DL times as plain mutable state. Callers read and write it through
 * getter/setter pairs, or through the eight-argument sequenceInfo method to fill every field at
 * once.
 */
package jpl.mipl.uplink.tour;

/**
 *  Defines a class for holding sequence information.
 *
 */

public class SequenceInfo {

  /**
   * Strings start empty and numbers start at zero, except the partition, which starts at 1. Each
   * field keeps its default until a setter or sequenceInfo writes it.
   */
  String sequenceId = "";
  int startSclk = 0;
  int stopSclk = 0;
  String startScet = "";
  String stopScet = "";
  int sclkCntPartition = 1;
  int minDLTime = 0;
  int maxDLTime = 0;

  public void sequenceInfo() {
  }

  /**
   * Overwrites all eight fields in one call, in parameter order. No value is checked, so a
   * stopSclk below startSclk is stored as given.
   */
  public void sequenceInfo(String seqId,
                           int startSclk, int stopSclk,
                           String startScet, String stopScet,
                           int sclkCntPartition,
                           int minDLTime, int maxDLTime) {
    this.sequenceId = seqId;
    this.startSclk = startSclk;
    this.stopSclk = stopSclk;
    this.startScet = startScet;
    this.stopScet = stopScet;
    this.sclkCntPartition = sclkCntPartition;
    this.minDLTime = minDLTime;
    this.maxDLTime = maxDLTime;
  }

  public void setSequenceId(String seqId) {
    sequenceId = seqId;
  }

  public String getSequenceId() {
    return sequenceId;
  }

  public void setStartSclk(int startSclk) {
    this.startSclk = startSclk;
  }

  public int getStartSclk() {
    return startSclk;
  }

  public void setStopSclk(int stopSclk) {
    this.stopSclk = stopSclk;
  }

  public int getStopSclk() {
    return stopSclk;
  }

  public void setStartScet(String startScet) {
    this.startScet = startScet;
  }

  public String getStartScet() {
    return startScet;
  }

  public void setStopScet(String stopScet) {
    this.stopScet = stopScet;
  }

  public String getStopScet() {
    return stopScet;
  }

  public void setSclkCntPartition(int cntPartition) {
    sclkCntPartition = cntPartition;
  }

  public int getSclkCntPartition() {
    return sclkCntPartition;
  }

  public void setMinDLTime(int minDLTime) {
    this.minDLTime = minDLTime;
  }

  public int getMinDLTime() {
    return minDLTime;
  }

  public void setMaxDLTime(int maxDLTime) {
    this.maxDLTime = maxDLTime;
  }

  public int getMaxDLTime() {
    return maxDLTime;
  }
}

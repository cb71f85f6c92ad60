/*
 * Holds one VIMS predict record, which VimsPef.main fills from a parsed trigger and a database
 * parameter set and then passes to the database insert call. The numeric setters check the range
 * of their input. An out-of-range value only prints an error, so the field keeps its earlier
 * value, which is its default unless it was set before. setRequestName also calls
 * setObservationId, which holds observation ids to 30 characters.
 */
package jpl.mipl.uplink.tour;

public class VimsPredict {

  /**
   * main sets these to the trigger seconds plus the parameter-set offset, moved 5 seconds inward
   * at each end. For example, trigger 1000, offset 20 and duration 60 give a start of 1025 and a
   * stop of 1075.
   */
  int sclkStartSeconds = 0;
  int sclkStopSeconds = 0;
  /**
   * Defaults to 1, the same value main sets after copying the trigger's partition.
   */
  int sclkPartition = 1;
  String sequenceId = new String();

  int CalculatedOffsetTime = 0;
  int triggerNumber = 0;
  int numberOfCubesNeeded = 0;

  int sclkStopSubRti = 0;
  String pefFilename = new String();
  String commandFilename = new String();

  int triggerTimeSeconds = 0;
  int triggerTimeSubRti = 0;
  String note = new String();
  String requestName = new String();

  String scartTargetName = new String();
  String scartTargetNameOption = new String();
  String scartTargetBoresight = new String();

  String observationId = new String();
  String flightSoftwareVersionId = new String();
  String triggerScet = new String();

  public void setSclkStopSeconds(int time) {
    // Accepts 0 through 2147483599. Anything else, for example -5, is printed as an error and the
    // old value stays, so the caller gets no exception to react to.
    if (time >= 0 && time < 2147483600)
      sclkStopSeconds = time;
    else
	System.out.println("Error in predict generation: invalid sclkStopSeconds value!");
  }
  public int getSclkStopSeconds() { return sclkStopSeconds; }

  public void setSclkStartSeconds(int time) {
    if (time >= 0 && time < 2147483600)
      sclkStartSeconds = time;
    else
	System.out.println("Error in predict generation: invalid sclkStartSeconds value!");
  }
  public int getSclkStartSeconds() { return sclkStartSeconds; }

  public void setSclkPartition(int sclkp) {
    if (sclkp >= 0 && sclkp < 1000)
      sclkPartition = sclkp;
    else
	System.out.println("Error in predict generation: sclkPartition value of " +  sclkp + " value of out of range.");
  }
  public int getSclkPartition() { return sclkPartition; }

  public void setSclkStopSubRti(int subrti) {
    // Sub-RTI values 0 through 255 are accepted here.
    if (subrti >= 0 && subrti < 256)
	sclkStopSubRti = subrti;
    else
	System.out.println("Error in predict generation: sclkStopSubRti value of " +  subrti + " is out of range.");
  }
  public int getSclkStopSubRti() { return sclkStopSubRti; }

  // The time offset from the trigger.
  public void setCalculatedOffsetTime(int time) {
    // Unlike the SCLK setters, this one also accepts the bound 2147483600 itself.
    if (time >= 0 && time <= 2147483600)
	CalculatedOffsetTime = time;
    else
	System.out.println("Error in predict generation: CalculatedOffsetTime value of " +  time + " is out of range!");
  }
  public int getCalculatedOffsetTime() { return CalculatedOffsetTime; }

  public void setTriggerNumber(int trigNum) {
    // Accepts 0 through 32767. A value such as 40000 is reported, and the field stays at its
    // default of 0.
    if (trigNum >= 0 && trigNum <= 32767)
	triggerNumber = trigNum;
    else
	System.out.println("Error in predict generation: triggerNumber value of " +  trigNum + " is out of range!");
  }
  public int getTriggerNumber() { return triggerNumber; }

  /**
   * This and the other plain string and cube-count setters store their argument without any check.
   */
  public void setSequenceId(String id) { sequenceId = id; }
  public String getSequenceId() { return sequenceId; }

  public void setNumberOfCubesNeeded(int num) { numberOfCubesNeeded = num; }
  public int getNumberOfCubesNeeded() { return numberOfCubesNeeded; }

  public void setPefFilename(String name) { pefFilename = name; }
  public String getPefFilename() { return pefFilename; }

  public void setCommandFilename(String name) { commandFilename = name; }
  public String getCommandFilename() { return commandFilename; }

  public void setFlightSoftwareVersionId(String version) { flightSoftwareVersionId = version; }
  public String getFlightSoftwareVersionId() { return flightSoftwareVersionId; }

  public void setTriggerTimeSeconds(int time) {
    if (time >= 0 && time < 2147483600)
      triggerTimeSeconds = time;
    else
	System.out.println("Error in predict generation: triggerTimeSeconds value of " +  time + " is out of range!");
  }
  public int getTriggerTimeSeconds() { return triggerTimeSeconds; }

  public void setTriggerTimeSubRti(int time) {
    // This bound includes 256, so 0 through 256 are accepted, one more than setSclkStopSubRti
    // allows.
    if (time >= 0 && time <= 256)
      triggerTimeSubRti = time;
    else
	System.out.println("Error in predict generation: triggerTimeSubRti value of " +  time + " is out of range!");
  }
  public int getTriggerTimeSubRti() { return triggerTimeSubRti; }

  public void setRequestName(String name) {
    // The full name is stored even when it is longer than 30 characters. For example, a
    // 35-character name keeps all 35 here. A null name throws a NullPointerException at the length
    // check, after this assignment has run.
    requestName = name;
    // Request names longer than 30 characters are cut to 30 for the observation id.
    if (name.length() > 30)
      setObservationId(name.substring(0, 30));
    else
      setObservationId(name);
  }
  public String getRequestName() { return requestName; }

  public void setScartTargetName(String name) { scartTargetName = name; }
  public String getScartTargetName() { return scartTargetName; }

  public void setScartTargetNameOption(String name) { scartTargetNameOption = name; }
  public String getScartTargetNameOption() { return scartTargetNameOption; }

  public void setScartTargetBoresight(String name) { scartTargetBoresight = name; }
  public String getScartTargetBoresight() { return scartTargetBoresight; }

  public void setNote(String note) { this.note = note; }
  public String getNote() { return note; }

  public void setTriggerScet(String triggerScet) { this.triggerScet = triggerScet;}
  public String getTriggerScet() { return triggerScet; }

  public void setObservationId(String id) {
	// An id over 30 characters is refused with a printed error, and the previous id stays in
	// place.
	if (id.length() <= 30)
	    observationId = id;
        else
            System.out.println("Error in predict generation: observationId value is  larger than 30 characters.");
  }
  public String getObservationId() { return observationId; }
  

}

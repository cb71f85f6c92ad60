/*
 * Holds one predicted camera event as a mutable record: a stop time split into SCLK seconds and
 * sub-RTI, a partition, the camera, an offset, a trigger number and time, identifiers and target
 * names. Every numeric setter, and the camera setter, checks its input. An out-of-range value is
 * printed to standard output and the field keeps its previous value, so the caller gets neither an
 * exception nor a return flag. The length-limited string setters keep the first 30 (or 100)
 * characters and report the cut. setRequestName also fills observationId, so the order of those
 * two calls decides which value wins.
 */
package jpl.mipl.uplink.tour;

public class IssPredict {

    /**
     * Starts at 0; setSclkStopSeconds accepts 0 up to 2147483599, just below Integer.MAX_VALUE
     * (2147483647).
     */
    int sclkStopSeconds = 0;
    /**
     * Starts at 1, unlike the other numeric fields, which start at 0.
     */
    int sclkPartition = 1;
    String camera = new String();
    int calculatedOffsetTime = 0;
    int triggerNumber = 0;
    String sequenceId = new String();
    /**
     * setSclkStopSubRti accepts 0..255 inclusive.
     */
    int sclkStopSubRti = 0;
    String pefFilename = new String();

    int triggerTimeSeconds = 0;
    /**
     * setTriggerTimeSubRti accepts 0..256 inclusive.
     */
    int triggerTimeSubRti = 0;

    String note = new String();
    String requestName = new String();
    String scartTargetName = new String();
    String scartTargetNameOption = new String();
    String scartTargetBoresight = new String();
    String observationId = new String();
    String triggerScet = new String();

    //other fields
    int sequenceNumber;
    int startALF;

    public void setSclkStopSeconds(int sclkStopSeconds) {
        // A rejected value, e.g. -5, only prints a message and leaves the earlier value in place.
        if ((sclkStopSeconds >= 0) && (sclkStopSeconds < 2147483600)) {
            this.sclkStopSeconds = sclkStopSeconds;
        } else {
            System.out.println( "Error in sclkStopSeconds value!");
        }
    }

    public int getSclkStopSeconds() {
        return sclkStopSeconds;
    }

    public void setSclkPartition(int sclkPartition) {
        // Accepts 0..999; a rejected value leaves the earlier partition, initially 1.
        if ((sclkPartition >= 0) && (sclkPartition < 1000)) {
            this.sclkPartition = sclkPartition;
        } else {
            System.out.println( "Error: sclkPartition value of " + sclkPartition + " value of out of range.");
        }
    }

    public int getSclkPartition() {
        return sclkPartition;
    }

    public void setSclkStopSubRti(int sclkStopSubRti) {
        if ((sclkStopSubRti >= 0) && (sclkStopSubRti < 256)) {
            this.sclkStopSubRti = sclkStopSubRti;
        } else {
            System.out.println( "Error: sclkStopSubRti value of " + sclkStopSubRti + " is out of range.");
        }
    }

    public int getSclkStopSubRti() {
        return sclkStopSubRti;
    }

    public void setCamera(String camera) {
        // The match ignores case but the argument is stored as given, so "wac" stays lowercase;
        // "BOTH" is rejected here. A null argument throws NullPointerException.
        if (camera.equalsIgnoreCase("WAC")) {
            this.camera = camera;
        } else if (camera.equalsIgnoreCase("NAC")) {
            this.camera = camera;
        } else {
            System.out.println( "IssPredict: Error while setting camera value of " + camera);
        }
    }

    public String getCamera() {
        return camera;
    }

    public void setCalculatedOffsetTime(int calculatedOffsetTime) {
        // The upper bound 2147483600 is inclusive here, unlike the seconds setters, which exclude
        // it.
        if ((calculatedOffsetTime >= 0) && (calculatedOffsetTime <= 2147483600)) {
            this.calculatedOffsetTime = calculatedOffsetTime;
        } else {
            System.out.println( "Error: calculatedOffsetTime value of " + calculatedOffsetTime + " is out of range!");
        }
    }

    public int getCalculatedOffsetTime() {
        return calculatedOffsetTime;
    }

    public void setTriggerNumber(int triggerNumber) {
        // Accepts 1..65535, so the initial 0 can't be set back once a valid number is stored.
        if ((triggerNumber >= 1) && (triggerNumber <= 65535)) {
            this.triggerNumber = triggerNumber;
        } else {
            System.out.println( "Error: TriggerNumber value of " + triggerNumber + " is out of range!");
        }
    }

    public int getTriggerNumber() {
        return triggerNumber;
    }

    public void setSequenceId(String sequenceId) {
        // Example: a 35-character id keeps characters 0..29, while the message prints the full
        // argument. A null argument throws NullPointerException.
        if (sequenceId.length() <= 30) {
            this.sequenceId = sequenceId;
        } else {
            this.sequenceId = sequenceId.substring(0, 30);
            System.out.println( "sequenceId \"" + sequenceId + "\" is larger than 30 characters, truncated.");
        }
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setPefFilename(String pefFilename) {
        // Same truncation rule as sequenceId, but with a 100-character limit.
        if (pefFilename.length() <= 100) {
            this.pefFilename = pefFilename;
        } else {
            this.pefFilename = pefFilename.substring(0, 100);
            System.out.println( "pefFilename \"" + pefFilename + "\" is larger than 100 characters, truncated.");
        }
    }

    public String getPefFilename() {
        return pefFilename;
    }

    public void setTriggerTimeSeconds(int triggerTimeSeconds) {
        if ((triggerTimeSeconds >= 0) && (triggerTimeSeconds < 2147483600)) {
            this.triggerTimeSeconds = triggerTimeSeconds;
        } else {
            System.out.println( "Error: triggerTimeSeconds value of " + triggerTimeSeconds + " is out of range!");
        }
    }

    public int getTriggerTimeSeconds() {
        return triggerTimeSeconds;
    }

    public void setTriggerTimeSubRti(int triggerTimeSubRti) {
        if ((triggerTimeSubRti >= 0) && (triggerTimeSubRti <= 256)) {
            this.triggerTimeSubRti = triggerTimeSubRti;
        } else {
            System.out.println( "Error: triggerTimeSubRti value of " + triggerTimeSubRti + " is out of range!");
        }
    }

    public int getTriggerTimeSubRti() {
        return triggerTimeSubRti;
    }

    // also derives the observation id from the request name
    public void setRequestName(String requestName) {
        // The request name itself is stored uncut; only the derived observationId is limited to 30
        // characters.
        this.requestName = requestName;
        // A name of exactly 30 characters takes this branch, and substring returns the same text.
        // Both paths pass at most 30 characters, so setObservationId never reports truncation when
        // called from here. A later explicit setObservationId overwrites the derived id.
        if (requestName.length() >= 30) {
            this.setObservationId(requestName.substring(0, 30));
        } else {
            this.setObservationId(requestName);
        }
    }

    public String getRequestName() {
        return requestName;
    }

    public void setScartTargetName(String scartTargetName) {
        if (scartTargetName.length() <= 30) {
            this.scartTargetName = scartTargetName;
        } else {
            this.scartTargetName = scartTargetName.substring(0, 30);
            System.out.println( "scartTargetName \"" + scartTargetName + "\" is larger than 30 characters, truncated.");
        }
    }

    public String getScartTargetName() {
        return this.scartTargetName;
    }

    public void setScartTargetNameOption(String scartTargetNameOption) {
        if (scartTargetNameOption.length() <= 30) {
            this.scartTargetNameOption = scartTargetNameOption;
        } else {
            this.scartTargetNameOption = scartTargetNameOption.substring(0, 30);
            System.out.println( "scartTargetNameOption \"" + scartTargetNameOption + "\" is larger than 30 characters, truncated.");
        }
    }

    public String getScartTargetNameOption() {
        return scartTargetNameOption;
    }

    public void setScartTargetBoresight(String scartTargetBoresight) {
        // Boresight, note and triggerScet are stored with no check or length limit.
        this.scartTargetBoresight = scartTargetBoresight;
    }

    public String getScartTargetBoresight() {
        return scartTargetBoresight;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setTriggerScet(String triggerScet) {
        this.triggerScet = triggerScet;
    }

    public String getTriggerScet() {
        return this.triggerScet;
    }

    public void setObservationId(String observationId) {
        // Same 30-character truncation as sequenceId.
        if (observationId.length() <= 30) {
            this.observationId = observationId;
        } else {
            this.observationId = observationId.substring(0, 30);
            System.out.println( "observationId \"" + observationId + "\" is larger than 30 characters, truncated.");
        }
    }

    public String getObservationId() {
        return observationId;
    }

    public void setSequenceNumber(int sequenceNumber) {
        // Accepts 0..2147483599; out-of-range values are reported and ignored.
        if ((sequenceNumber >= 0) && ( sequenceNumber < 2147483600)) {
            this.sequenceNumber = sequenceNumber;
        } else {
            System.out.println( "Error: sequenceNumber value of " + sequenceNumber + " is out of range!");
        }
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    // -999 is accepted as an "unset" marker
    public void setStartALF(int startALF) {
        // Example: -999 and 17150 are stored; 17201 or 0 is reported and ignored.
        if (startALF == -999) {
            this.startALF = startALF;
        } else if ((startALF >= 17100) && (startALF <= 17200)) {
            this.startALF = startALF;
        } else {
            System.out.println( "Error: startALF value of " + startALF + " is out of range!");
        }
    }

    public int getStartALF() {
        return startALF;
    }
}

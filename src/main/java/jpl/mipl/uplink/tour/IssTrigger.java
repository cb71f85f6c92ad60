/*
 * Holds one camera trigger as a mutable record, with timing, partition, camera, identifiers and
 * target names. The setters follow the same check-and-print or truncate pattern as IssPredict, but
 * with different rules. The camera may also be "BOTH". setRequestName does not derive
 * observationId. startALF and telemetryRate are stored without any check. Rejected values are
 * printed to standard output and the field keeps its previous value.
 */
package jpl.mipl.uplink.tour;

public class IssTrigger {


    /**
     * Starts at 0; setTriggerNumber accepts only 1..65535, so 0 remains only until the first valid
     * set.
     */
    int triggerNumber = 0;
    int triggerTimeSeconds = 0;
    int triggerTimeSubRti = 0;
    /**
     * Starts at 1; setSclkPartition accepts 0..999.
     */
    int sclkPartition = 1;
    String camera = new String();
    String sequenceId = new String();
    String pefFilename = new String();
    String note = new String();

    String requestName = new String();
    String scartTargetName = new String();
    String scartTargetNameOption = new String();
    String scartTargetBoresight = new String();
    String observationId = new String();

    String commandName = new String();
    String cameraId = new String();

    // other variables
    String triggerScet = new String();
    /**
     * Starts at -999, the value IssPredict.setStartALF accepts besides 17100..17200. setStartALF
     * here stores any value.
     */
    int startALF = -999;
    /**
     * Starts at 0; getReadOutTime applies factor 1.0 to 0 or to any rate other than 8, 16, 24, 32
     * or 40.
     */
    int telemetryRate = 0;

    public IssTrigger() {
    }

    public void setCamera(String camera) {
        // The match ignores case and the argument is stored as given. Unlike IssPredict, "BOTH" is
        // accepted. A rejected value prints a message without the value and keeps the old camera.
        // A null argument throws NullPointerException.
        if (camera.equalsIgnoreCase("WAC")) {
            this.camera = camera;
        } else if (camera.equalsIgnoreCase("NAC")) {
            this.camera = camera;
        } else if (camera.equalsIgnoreCase("BOTH")) {
            this.camera = camera;
        } else {
            System.out.println("Error while setting camera!");
        }
    }

    public String getCamera() {
        return camera;
    }

    public void setTriggerNumber(int triggerNumber) {
        // An out-of-range number, e.g. 0 or 70000, is printed and ignored.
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
        // Example: a 40-character id keeps characters 0..29; the message shows the full argument.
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
        // Same truncation rule with a 100-character limit.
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
        // Accepts 0..2147483599; a rejected value keeps the previous seconds.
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
        // Accepts 0..256 inclusive.
        if ((triggerTimeSubRti >= 0) && (triggerTimeSubRti <= 256)) {
            this.triggerTimeSubRti = triggerTimeSubRti;
        } else {
            System.out.println( "Error: triggerTimeSubRti value of " + triggerTimeSubRti + " is out of range!");
        }
    }

    public int getTriggerTimeSubRti() {
        return triggerTimeSubRti;
    }

    public void setSclkPartition(int sclkPartition) {
        if ((sclkPartition >= 0) && (sclkPartition < 1000)) {
            this.sclkPartition = sclkPartition;
        } else {
            System.out.println( "Error: sclkPartition value of " + sclkPartition + " value of out of range.");
        }
    }

    public int getSclkPartition() {
        return sclkPartition;
    }

    public void setRequestName(String requestName) {
        // Stores only the name; unlike IssPredict, observationId must be set separately through
        // setObservationId.
        this.requestName = requestName;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setScartTargetName(String scartTargetName) {
        // Same 30-character truncation as sequenceId; scartTargetNameOption and observationId
        // follow it too.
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

    public void setStartALF(int startALF) {
        // No range check, so any int, including the initial -999, is stored.
        this.startALF = startALF;
    }

    public int getStartALF() {
        return startALF;
    }

    public void setTelemetryRate(int telemetryRate) {
        // Stored without a check, so any int is kept.
        this.telemetryRate = telemetryRate;
    }

    public int getTelemetryRate() {
        return telemetryRate;
    }
}

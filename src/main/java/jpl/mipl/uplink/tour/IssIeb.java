/*
 * Builds an ISS IEB as an ordered list of integer words and renders it as a spacecraft activity
 * sequence file. Callers fill the list with add, append, insertNAC and replaceWord, using the
 * macro and image marks to patch lengths and counts in place. toString then emits a header and one
 * or more camera upload requests. Each request comes from getRequest, which cuts the words into
 * packets of at most 118 data words, each preceded by three header words, and ends with an
 * UPLOAD_END command carrying a 16-bit XOR checksum. getRequest is called twice per camera: the
 * first pass records each packet's length and the true word total, and the second pass, after
 * setPrecalc, writes those values into the real output.
 */
package jpl.mipl.uplink.tour;

import java.net.InetAddress;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Vector;

/**
 * this class is used to represent an iss ieb - it maintains a list
 * of hex words & provides various methods (public) for manipulating it.
 */

public class IssIeb {

	/**
	 * Holds each IEB word as an Integer; getRequest emits them in order as hex words.
	 */
	Vector words = new Vector();
	/**
	 * updateMacroLength writes the macro length into the word just after this position.
	 */
	int macroMark = 0; // marks ieb position where macro begins
	/**
	 * updateIterationCount and insertNAC read counts stored one and two words after this position.
	 */
	int imageMark = 0; // marks ieb position where image begins
	/**
	 * Read only by updateMacroLength, where it chooses between subtracting 2 or 3 from the macro
	 * span.
	 */
	int triggerId = 0;
	int start_counter = 0;
	/**
	 * Reset to 1 by each getRequest and advanced once per packet and once for the end command, so
	 * afterwards it equals the packet count plus 2.
	 */
	int command_counter = 1;
	StringBuffer seq_id = new StringBuffer();
	int uploadId = -1;

	/**
	 * In a first pass it is an estimate from the word count; after setPrecalc it is the counted
	 * total. It is decremented during output, so each packet header shows the words still to come.
	 */
	int upload_total = 0; // # of words in the upload, including upload headers.
	/**
	 * Filled during the first pass: index 0 holds a placeholder of 3, and index n holds the length
	 * of packet n, including its 3 header words.
	 */
	Vector packetLengths = new Vector();
	int upload_total_save = 0;
	/**
	 * Counts every header and data word actually emitted, so setPrecalc can turn it into the next
	 * pass's upload_total.
	 */
	int upload_total_actual = 0;
	/**
	 * True once a first pass has run; getRequest then reads packet lengths instead of recording
	 * them, and runs the size checks.
	 */
	boolean upload_precalc = false;
	String filename = new String();
	StringBuffer shortFilename = new StringBuffer();

	/**
	 * Seed for the XOR checksum; getRequest resets it to this value before each upload.
	 */
	int checksum = 0xaaaa;

	public void setMacroMark(int pos) {
		macroMark = pos;
	}


	/**
	 * Marks the index the next added word will take.
	 */
	public void setMacroMark() {
		macroMark = getLength();
	}


	public int getMacroMark() {
		return macroMark;
	}


	public void setImageMark(int pos) {
		imageMark = pos;
	}


	public void setImageMark() {
		imageMark = getLength();
	}


	/**
	 * Ids outside 1..0xffff are ignored with a console message, so uploadId stays -1 until a valid
	 * id is given.
	 */
	public void setUploadId(int id) {
		if (id >= 1 && id <= 0xffff) {
			uploadId = id;
		}
		else {
			System.out.println("IssIeb: setUploadId() value out of range.");
		}
	}


	public int getUploadId() {
		return uploadId;
	}


	public void setMacroTriggerId(int id) {
		if (id >= 1 && id <= 0xffff) {
			triggerId = id;
		}
		else {
			System.out.println("IssIeb: setMacroTriggerId() value out of range.");
		}
	}


	public int getWord(int ix) {
		return ((Integer) words.elementAt(ix)).intValue();
	}


	/**
	 * Adds 3 to the NAC count at imageMark+1 or the WAC count at imageMark+2; any other window
	 * type changes nothing.
	 */
	public void updateIterationCount(String windowType) {
		int cnt = 0;

		if (windowType.equalsIgnoreCase("NAC")) {
			cnt = (getWord(imageMark + 1)) + 3;
			replaceWord(imageMark + 1, cnt);
		}

		if (windowType.equalsIgnoreCase("WAC")) {
			cnt = (getWord(imageMark + 2)) + 3;
			replaceWord(imageMark + 2, cnt);
		}
	}


	public void updateIterationCount(String windowType, int total) {
		int cnt = 0;

		if (windowType.equalsIgnoreCase("NAC")) {
			cnt = (getWord(imageMark + 1)) + total;
			replaceWord(imageMark + 1, cnt);
		}

		if (windowType.equalsIgnoreCase("WAC")) {
			cnt = (getWord(imageMark + 2)) + total;
			replaceWord(imageMark + 2, cnt);
		}
	}


	/**
	 * The span from the mark to the end loses 2 words, or 3 for trigger ids above 12. Example:
	 * mark 10, length 30, trigger 5 gives 18, which is stored at index 11.
	 */
	public void updateMacroLength() {
		int macro_length;

		if (triggerId <= 12) {
			macro_length = getLength() - macroMark - 2;
		}
		else {
			macro_length = getLength() - macroMark - 3;
		}

		replaceWord(macroMark + 1, macro_length);
	}


	public int getLength() {
		return words.size();
	}


	/**
	 * Vector.setSize drops words past the new length; growing adds null entries, which must be
	 * filled with replaceWord before getWord or getRequest reads them.
	 */
	public void setLength(int length) {
		words.setSize(length);
	}


	public int getStartCounter() {
		return start_counter;
	}


	public void setStartCounter(int start) {
		start_counter = start;
	}


	public void replaceWord(int pos, int int_value) {
		words.setElementAt(new Integer(int_value), pos);
	}


	public void add(int int_value) {
		words.add(new Integer(int_value));
	}


	public void append(IssIeb iebToAppend) {
		for (int i = 0; i < iebToAppend.words.size(); i++)
			add(((Integer) iebToAppend.words.elementAt(i)).intValue());
	}


	/**
	 * Inserts the given words one after another, starting just past the existing NAC words:
	 * imageMark + 8 + the count held at imageMark+1.
	 */
	public void insertNAC(IssIeb iebToInsert) {
		int numberOfNACWords = getWord(imageMark + 1);

		for (int i = 0; i < iebToInsert.words.size(); i++) {
			words.insertElementAt(iebToInsert.words.elementAt(i), imageMark + 8 + numberOfNACWords + i);
		}
	}


	/**
	 * The full name is kept, and only the part after the last '/' goes into the FILE_NAME header
	 * line.
	 */
	public void setSasfFilename(String name) {
		filename = name;
		int ix = name.lastIndexOf("/");

		if (ix != -1) {
			// it's a pathname - only use the last bit
			shortFilename.append(name.substring(ix + 1, name.length()));
		}
		else {
			shortFilename.append(name);
		}
	}


	// calling method must instantiate the IssIebs and set the MacroTriggerId
	// and other items.
	public String toString() {
		// Clears the state of an earlier rendering so packetLengths and seq_id start empty.
		if (upload_precalc)
			resetPrecalc();

		StringBuffer _request = new StringBuffer();
		StringBuffer _output = new StringBuffer();

		// this really isn't true.  just have to fake it.
		seq_id.append("unknown");

		// The first NAC pass goes into a discarded buffer; it only fills packetLengths and
		// upload_total_actual for the pass that is output.
		_output.append(getSasfHeader());

		// first pass only precalculates the packet lengths.
		_request.append(getRequest("NAC"));
		setPrecalc();
		start_counter = 0;
		_output.append(getRequest("NAC"));

		setPrecalc();
		// WAC command numbers continue after the NAC ones. Example: three NAC packets use commands
		// 1-4, leaving command_counter at 5, so WAC starts at 4+1.
		start_counter = command_counter - 1;
		_output.append(getRequest("WAC"));

		_output.append("\nend;\n\n");

		return (_output.toString());
	}


	// set both NAC and WAC macro defns, followed by both NAC and WAC trigger
	// commands.
	public String toString(IssIeb wacIEB) {
		if (upload_precalc)
			resetPrecalc();

		StringBuffer _request = new StringBuffer();
		StringBuffer _output = new StringBuffer();

		// this really isn't true.  just have to fake it.
		seq_id.append("unknown");

		_output.append(getSasfHeader());
		// The six fixed BIU commands take numbers 1-6, so the NAC request is numbered from 7.
		_output.append(getSasfBiuCommands());

		_request.append(getRequest("NAC"));
		setPrecalc();

		start_counter = 6;
		_output.append(getRequest("NAC"));

		start_counter = 6 + command_counter - 1;
		// The WAC IEB gets its own first pass and packet lengths, since its word list differs from
		// this one.
		wacIEB.resetPrecalc();
		_request.append(wacIEB.getRequest("WAC"));

		wacIEB.setPrecalc();
		wacIEB.setStartCounter(start_counter);
		_output.append(wacIEB.getRequest("WAC"));

		_output.append("\nend;\n\n");

		return (_output.toString());
	}


	/**
	 * Adopts the word total counted by the last pass and restarts the count for the next one.
	 */
	public void setPrecalc() {
		upload_precalc = true;
		upload_total = upload_total_actual;
		upload_total_actual = 0;
	}


	public void resetPrecalc() {
		upload_precalc = false;
		packetLengths.removeAllElements();
		seq_id.setLength(0);
		upload_total = 0;
		upload_total_actual = 0;
		upload_total_save = 0;
	}


	public String getSasfHeader() {
		StringBuffer _output = new StringBuffer();

		NumberFormat fmt = NumberFormat.getInstance();
		fmt.setMinimumIntegerDigits(2);

		NumberFormat fmt3 = NumberFormat.getInstance();
		fmt3.setMinimumIntegerDigits(3);

		Calendar cal = Calendar.getInstance();

		// creation time, used for the start, stop and epoch times
		StringBuffer date = new StringBuffer();

		// Builds year-dayOfYear'T'hh:mm:ss.mmm, padding day and milliseconds to 3 digits and the
		// rest to 2. Example: day 5 at 9:04:07.030 becomes -005T09:04:07.030.
		date.append(cal.get(Calendar.YEAR));
		date.append("-" + fmt3.format(cal.get(Calendar.DAY_OF_YEAR)));
		date.append("T" + fmt.format(cal.get(Calendar.HOUR_OF_DAY)));
		date.append(":" + fmt.format(cal.get(Calendar.MINUTE)));
		date.append(":" + fmt.format(cal.get(Calendar.SECOND)));
		date.append("." + fmt3.format(cal.get(Calendar.MILLISECOND)));

		_output.append("CCSD3ZF0000100000001NJPL3KS0L015$$MARK$$;\n");
		_output.append("MISSION_NAME = CASSINI;\n");
		_output.append("SPACECRAFT_NAME = CASSINI;\n");
		_output.append("DATA_SET_ID = SPACECRAFT_ACTIVITY_SEQUENCE;\n");

		_output.append("FILE_NAME = " + shortFilename + ";\n");
		_output.append("APPLICABLE_START_TIME = " + date.toString() + ";\n");

		_output.append("APPLICABLE_STOP_TIME  = " + date.toString() + ";\n");
		_output.append("PRODUCT_CREATION_TIME = " + date.toString() + ";\n");
		_output.append("PRODUCER_ID = ISSifp;\n");
		_output.append("SEQ_ID = " + seq_id.toString().toUpperCase() + ";\n");

		_output.append("HOST_ID = ");

		// If the host name can't be found, a message is printed and HOST_ID is left empty.
		try {
			_output.append(InetAddress.getLocalHost().getHostName());
		}
		catch (Exception e) {
			System.out.println("couldn't get the host name!");
		}

		_output.append(";\n");
		_output.append("CCSD3RE00000$$MARK$$NJPL3IF0M01300000001;\n");

		_output.append("$$CASSINI   SPACECRAFT ACTIVITY SEQUENCE FILE\n");
		_output.append("*PROJECT  CASSINI\n");
		_output.append("*SPACECRAFT 082\n");
		_output.append("*EPOCHS_DEF\n");
		_output.append("*ISS_START, " + date.toString() + "\n");
		_output.append("*EPOCHS_END\n");
		_output.append("$$EOH\n");
		_output.append("$$EOD\n");

		// The same seq_id gives the request name in lower case and SEQ_ID in upper case, for
		// example unknown_seq and UNKNOWN.
		_output.append("request(" + seq_id.toString().toLowerCase() + "_seq,\n");
		_output.append("        START_TIME, ");
		_output.append("ISS_START" + "+000T00:00:00" + ",\n");
		_output.append("        REQUESTOR, \"" + System.getProperty("user.name") + "\"" + ",\n");
		_output.append("        PROCESSOR, \"SEQ\",\n");
		_output.append("        KEY, \"ISS\")\n");

		return _output.toString();
	}


	// fixed BIU upload and trigger commands for both cameras (commands 1-6).
	public String getSasfBiuCommands() {
		// Commands 1-5 are scheduled 1 s after the previous one and command 6 is scheduled 4 ms
		// after it.
		StringBuffer _output = new StringBuffer();
		String time = "       SCHEDULED_TIME,\\00:00:01.000\\,FROM_PREVIOUS_START,\n";
		String cmd = "       [0x640c,0x0004,0x5b00,0x11c7,0x0000,0x1397])\n";

		_output.append("\n     command(1,\n");
		_output.append(time);
		_output.append("       36NAC_UPLOAD(1,9,\n");
		_output.append(cmd);
		_output.append("     ),\n");

		_output.append("     command(2,\n");
		_output.append(time);
		_output.append("       36NAC_UPLOAD_END(1,0xc51a)\n");
		_output.append("     ),\n");

		_output.append("     command(3,\n");
		_output.append(time);
		_output.append("       36WAC_UPLOAD(2,9,\n");
		_output.append(cmd);
		_output.append("     ),\n");

		_output.append("     command(4,\n");
		_output.append(time);
		_output.append("       36WAC_UPLOAD_END(2,0xc51a)\n");
		_output.append("     ),\n");

		_output.append("     command(5,\n");
		_output.append(time);
		_output.append("       36NAC_TRIGGER(12,\"NAC\")\n");
		_output.append("     ),\n");

		_output.append("     command(6,\n");
		_output.append("       SCHEDULED_TIME,\\00:00:00.004\\,FROM_PREVIOUS_START,\n");
		_output.append("       36WAC_TRIGGER(12,\"NAC\")\n");
		_output.append("     ),\n");

		return _output.toString();
	}


	public String getRequest(String name) {
		checksum = 0xaaaa;

		int ix = 0;
		int wc = 0;
		StringBuffer request = new StringBuffer();
		StringBuffer word = new StringBuffer();

		command_counter = 1;
		double time = 1; // start about 1s after cassini time 000T00:00:00
		int displacementValue = 0;
		int kill0x84Countdown = 0;
		int kill0x33Countdown = 0;
		int kill0x5aCountdown = 0;
		int kill0x60Countdown = 0;
		int kill0x57Countdown = 0;
		int kill0x57ShortCountdown = 0;
		int kill0x84ExtraData = 0;
		int kill0x84SkipWord = 0;

		NumberFormat fmt = NumberFormat.getInstance();
		fmt.setMinimumIntegerDigits(2);

		NumberFormat fmt3 = NumberFormat.getInstance();
		fmt3.setMinimumIntegerDigits(3);

		if (upload_precalc == false) {
			// Estimates the total as the words plus 3 header words per packet of 118. Example: 250
			// words make 2 full packets and a partial one, giving 250+6+3=259.
			upload_total = words.size() + 3 * (words.size() / 118);

			if (words.size() % 118 != 0)
				upload_total += 3;
		}

		upload_total_save = upload_total_actual;

		// The limits are checked only on the second pass, where upload_total holds the counted
		// total.
		if (upload_precalc && upload_total > 0x7fff) {
			System.out.print("ERROR!  Your " + name + " upload is larger than");
			System.out.print(" 32K words!\nIt won't fit into camera upload memory!");
			System.out.print(" Generating the file anyway - SEQGEN won't accept it though.\n");
		}

		else if (upload_precalc && upload_total > 20480) {
			System.out.print("Warning!  Your " + name + " upload is larger than");
			System.out.print(" 20K words!\nIf it contains only temporary macros, then");
			System.out.print("it won't fit into camera temporary command memory!");
			System.out.print(" Generating the file anyway - you might have problems though.\n");
		}

		for (ix = 0; ix < words.size(); ix++) {
			word.append(Integer.toHexString(((Integer) words.get(ix)).intValue()));

			// The two words after a 0x84 word are added to displacementValue, lengthening the span
			// that follows the 8-word start.
			if (kill0x84SkipWord != 0) {
				displacementValue += (((Integer) words.get(ix)).intValue());
				kill0x84SkipWord = 0;
			}

			else if (kill0x84ExtraData != 0) {
				displacementValue += (((Integer) words.get(ix)).intValue());
				kill0x84ExtraData = 0;
				kill0x84SkipWord = 1;
			}

			// Pads each word to four hex digits after 0x; values wider than 16 bits keep all their
			// digits.
			if (word.length() == 1)
				word.insert(0, "0x000");
			else if (word.length() == 2)
				word.insert(0, "0x00");
			else if (word.length() == 3)
				word.insert(0, "0x0");
			else
				word.insert(0, "0x");

			// A new command start is only recognised when no 0x60, 0x33 or displacement span is
			// running, so words inside those spans are never taken as starts.
			if (word.toString().startsWith("0x6000") && (kill0x60Countdown == 0) && (displacementValue == 0)
					&& (kill0x33Countdown == 0))
				kill0x60Countdown = 3;

			if (word.toString().startsWith("0x33") && (kill0x60Countdown == 0) && (displacementValue == 0)
					&& (kill0x33Countdown == 0))
				kill0x33Countdown = 3;

			if (word.toString().startsWith("0x84") && (displacementValue == 0) && (kill0x60Countdown == 0)
					&& (kill0x33Countdown == 0)) {
				displacementValue = 8;
				kill0x84Countdown = 8;
				kill0x84ExtraData = 1;
			}

			if (word.toString().startsWith("0x5a") && (kill0x60Countdown == 0) && (displacementValue == 0)
					&& (kill0x33Countdown == 0))
				kill0x5aCountdown = 4;

			if (word.toString().startsWith("0x57") && (kill0x60Countdown == 0) && (displacementValue == 0)
					&& (kill0x33Countdown == 0))
				kill0x57ShortCountdown = 2;

			// Within a displacement span, after its first 8 words, the words are grouped in 3s
			// when the group's first word starts with hex e or f, and in 2s otherwise.
			if (displacementValue != 0) {
				if (kill0x84Countdown == 0 && kill0x57Countdown == 0) {
					if (word.toString().startsWith("0xe") || word.toString().startsWith("0xf"))
						kill0x57Countdown = 3;
					else
						kill0x57Countdown = 2;
				}
			}

			// start a new packet where a command would otherwise be split
			if ((word.toString().startsWith("0x33") && (wc > 0x73) && (kill0x33Countdown == 3))
					|| (word.toString().startsWith("0x84") && (wc > 0x6e) && (displacementValue == 8))
					|| (word.toString().startsWith("0x5a") && (wc > 0x72) && (kill0x5aCountdown == 4))
					|| (word.toString().startsWith("0x60") && (wc > 0x73) && (kill0x60Countdown == 3))
					|| (word.toString().startsWith("0x57") && (wc > 0x74) && (kill0x57ShortCountdown == 2))
					|| ((wc + kill0x57Countdown) > 0x76)
					|| (word.toString().startsWith("0x64") && (wc > 0x74)) || (wc == 0x76) || (ix == 0)) {
				if (ix != 0) {
					// Closes the previous packet, dropping its trailing comma.
					if ((request.substring(request.length() - 1, request.length()).equals(",")) == true) {
						request.delete(request.length() - 1, request.length());
					}

					request.append("])\n     ),");
				}

				request.append("\n     command(" + (start_counter + command_counter));
				request.append(",\n       SCHEDULED_TIME,\\");
				// time is never changed, so every packet is scheduled 00:00:01.000 after the
				// previous one.
				request.append(fmt.format(((int) time) / 360));
				request.append(":");
				request.append(fmt.format(((int) time) / 60));
				request.append(":");
				request.append(fmt.format((time % 60)) + ".000");
				request.append("\\,FROM_PREVIOUS_START,\n");
				request.append("       36" + name.toUpperCase() + "_UPLOAD(" + getUploadId());

				// send out CCSDS packet header info.
				int upload_length;

				// On the first pass the value is the length of the packet just closed, and it is
				// only used for the checksum; the second pass reads this packet's own length.
				if (!upload_precalc) {
					upload_length = wc + 3;
				}
				else {
					upload_length = ((Integer) packetLengths.get(command_counter)).intValue();
				}
				request.append("," + upload_total);
				request.append(",\n       [");

				if (upload_precalc == false) {
					packetLengths.add(new Integer(upload_length));
				}

				// The three header values enter the checksum before upload_total is reduced by the
				// 3 header words.
				checksum = checksum ^ (0x5100 | upload_length);
				checksum = checksum ^ (getUploadId());

				checksum = checksum ^ upload_total;

				command_counter++;
				wc = 0;

				upload_total -= 3;
				upload_total_actual += 3;
			}

			// Countdowns run once per word, after the split check, so a start word still sees its
			// full count.
			if (displacementValue != 0)
				displacementValue--;
			if (kill0x84Countdown != 0)
				kill0x84Countdown--;
			if (kill0x57Countdown != 0)
				kill0x57Countdown--;
			if (kill0x33Countdown != 0)
				kill0x33Countdown--;
			if (kill0x5aCountdown != 0)
				kill0x5aCountdown--;
			if (kill0x60Countdown != 0)
				kill0x60Countdown--;
			if (kill0x57ShortCountdown != 0)
				kill0x57ShortCountdown--;

			request.append(word.toString());
			request.append(",");

			wc++;
			upload_total--;
			upload_total_actual++;

			// Records the final packet's length, which no later header would otherwise add.
			if (ix == (words.size() - 1)) {
				packetLengths.add(new Integer(wc + 3));
			}

			// Starts a new output line after every 10 words in a packet.
			if ((wc % 10) == 0) {
				if (wc != 0)
					request.append("\n        ");
			}

			checksum = checksum ^ getWord(ix);

			// Warns when the running XOR has gone past 16 bits, for example when a word or the
			// upload id is outside 0..0xffff.
			if (Integer.toBinaryString(checksum).length() > 16) {
				System.out.println("checksum problem!");
				System.out.println("----> word " + ix + ":" + getWord(ix));
			}

			word.delete(0, word.length() + 1);
		}

		// If the last word ended a 10-word line, the output ends with a comma, a newline and 8
		// spaces (10 characters), which are all removed. An empty word list leaves the request
		// empty, and this substring call then throws.
		if (request.substring(request.length() - 10, request.length() - 9).equals(",") == true) {
			// drop the trailing comma together with the line break after it
			request.delete(request.length() - 10, request.length());
		}
		else if ((request.substring(request.length() - 1, request.length()).equals(",")) == true) {
			request.delete(request.length() - 1, request.length());
		}

		request.append("])\n     ),\n");

		request.append("     command(" + (start_counter + command_counter));
		request.append(",\n       SCHEDULED_TIME,\\");
		request.append(fmt.format(((int) time) / 360));
		request.append(":");
		request.append(fmt.format(((int) time) / 60));
		request.append(":");
		request.append(fmt.format((time % 60)) + ".000");
		request.append("\\,FROM_PREVIOUS_START,\n");

		// The end command takes the next command number and closes the upload with the 16-bit
		// checksum.
		request.append("          36" + name.toUpperCase() + "_UPLOAD_END(" + getUploadId());

		String cksum = getChecksum();

		request.append("," + cksum);
		request.append(")\n     ),\n");

		command_counter++;
		ix = 0;

		return request.toString();
	}


	// return 4 digit hex value.
	public String getChecksum() {
		StringBuffer _output = new StringBuffer();

		// Keeps the low 16 bits and pads them to four digits. Example: 0x3a gives 0x003a.
		_output.append(Integer.toHexString((checksum & 0xffff)));

		if (_output.length() == 1)
			_output.insert(0, "0x000");
		else if (_output.length() == 2)
			_output.insert(0, "0x00");
		else if (_output.length() == 3)
			_output.insert(0, "0x0");
		else
			_output.insert(0, "0x");

		return _output.toString();

	}
}

/*
 * Writes three tab-separated text reports from a VimsCube: the visible background table, and the
 * visible mirror readings in DN and in engineering units. Each report is built whole in a
 * StringBuffer and written in one call to a file named from the target path, the job name and a
 * fixed suffix. Its row count comes from the cube's NUMBER_LINES label. The EU writer first runs
 * the DN-to-EU conversion on the cube, using the pickup and highRes flags.
 */
package jpl.mipl.cassini.health;

import java.io.FileOutputStream;
import java.io.IOException;

/**
* @see VimsCube
* 
* This class creates the three types of vims vis files (eu, dn, background).
* so its main three functions are: writeVisBackFile (), writeDNVisMirrorFile(), 
* writeEUVisMirrorFile() 
*/
public class VimsVisFile extends VimsFile {

	private String newFilePath = null;
	private String fileName = null;
	private boolean highRes = false;
	private boolean pickup = false;
	
	/**
	 * The job name is appended to targetDirPath with no separator inserted, so the directory path
	 * must already end with one.
	 */
	public VimsVisFile(String targetDirPath, String jobName,
			boolean pickup, boolean highRes) {
		super();
		this.newFilePath = targetDirPath;
		this.fileName = jobName;
		this.pickup = pickup;
		this.highRes = highRes;
		
	}

	/**
	 * This method builds a cassini/vims visible background text file
	 * with its relevant data.
	 * @param cp
	 */
	public void writeVisBackFile(VimsCube cp) {
		FileOutputStream fw;
		try{
			fw = new FileOutputStream(newFilePath.concat(fileName).concat("_vis_background"));
			StringBuffer tbOutput;
			tbOutput = new StringBuffer("VISIBLE BACKGROUND DATA OF " + fileName + "\n\n"
					+ "samples: \t");
			// A missing or non-numeric label throws NumberFormatException, which the IOException
			// handler does not catch, so the file just created stays empty.
			int samples = Integer.parseInt(cp.getLabelParameter("NUMBER_SAMPLES"));
			int lines =Integer.parseInt(cp.getLabelParameter("NUMBER_LINES"));
			StringBuffer temp;
			for (int i=1; i<=samples; i++)
			{
				tbOutput.append(padNumber(i)+"\t");
			}
			tbOutput.append("\n");
			int index = 0;
			for (int i=1; i<=lines; i++)
			{
				// Labels below 10 get an extra space so that slice  9: and slice 10: line up.
				if (i < 10)
					temp =  new StringBuffer("\nslice  "+i+": \t");
				else
					temp =  new StringBuffer("\nslice "+i+": \t");
				tbOutput.append(temp);
				// The background buffer is read with a stride of 64 per slice, and only the first
				// samples entries of each row are used; with 40 samples, slice 1 reads indices 0
				// to 39, then index jumps to 64 for slice 2.
				for (int j=0; j< samples; j++)
				{
					tbOutput.append(padNumber(cp.getVisibleBackground(index))+"\t");
					index++;
				}
				// background data is stored in rows of 64 entries
				index +=64-samples;
			}
			fw.write(tbOutput.toString().getBytes());
			fw.close();
		}
		catch (IOException e){
			System.out.println(e);
			System.out.println("Error reading input file!");
		}	
	}
	
	/**
	 * Build a text file containing all VIS mirror data values in DN units. 
	 * @param cp
	 */
	public void writeDNVisMirrorFile(VimsCube cp) {
		FileOutputStream fw;
		try{
			fw = new FileOutputStream(newFilePath.concat(fileName).concat("_vis_mirror").concat("_dn"));
			StringBuffer tbOutput;
			tbOutput =  new StringBuffer("VISIBLE MIRROR DATA OF " + fileName + " IN DN\n\nsamples: \t "
					+ " sin\t  cos\t motor current\n");
			int index = 0;
			int lines = Integer.parseInt(cp.getLabelParameter("NUMBER_LINES"));
			StringBuffer temp;
			for (int i=1; i<=lines; i++)
			{
				if (i < 10)
					temp =  new StringBuffer("\nslice  "+i+": \t");
				else
					temp =  new StringBuffer("\nslice "+i+": \t");
				tbOutput.append(temp);
				// Each slice has three values, in the order sin, cos, motor current, packed with
				// no gaps, so slice 2 reads indices 3, 4 and 5.
				for (int j=0; j< 3; j++){
					tbOutput.append(padNumber(cp.getDnVisibleMirrorData(index))+ "\t");
					index++;
				}
			}
			fw.write(tbOutput.toString().getBytes());
			fw.close();
		}catch (IOException e){
			System.out.println(e);
			System.out.println("Error reading input file!");
		}	
	}

	
	/**
	 * Build a text file containing all VIS mirror data values in engineering units.
	 *  
	 * @param cp
	 */
	public void writeEUVisMirrorFile(VimsCube cp) {
		FileOutputStream fw;
		try{
			// The conversion runs on the cube before the file is opened, so the EU values read
			// below are taken after it.
			new VimsDnToEu(pickup, highRes).visMirrorDNtoEU(cp);
			fw = new FileOutputStream(newFilePath.concat(fileName).concat("_vis_mirror").concat("_eu"));
			StringBuffer tbOutput;
			if (!highRes)
				tbOutput =  new StringBuffer("VISIBLE MIRROR DATA OF " + fileName + " IN "  +
					" High-res pixels\n\n"+"samples: \t "+ " sin\t  cos\t motor current (milliAmps)\n");
			else
				tbOutput =  new StringBuffer("VISIBLE MIRROR DATA OF " + fileName + " IN " +
						" Low-res pixels\n\n"+"samples: \t "+  " sin\t  cos\t motor current (milliAmps)\n");
			int index = 0;
			int lines = Integer.parseInt(cp.getLabelParameter("NUMBER_LINES"));
			StringBuffer temp;
			for (int i=1; i<=lines; i++)
			{
				if (i < 10)
					temp =  new StringBuffer("\nslice  "+i+ ": \t");
				else
					temp =  new StringBuffer("\nslice "+i+ ": \t");
				tbOutput.append(temp);	
				for (int j=0; j< 3; j++){
					// The padding is sized from the EU value even where N/A is printed instead.
					tbOutput.append(padWithSpaces(cp.getEuVisibleMirrorData(index)));
					// -8192 marks a missing DN value
					if(cp.getDnVisibleMirrorData(index)== -8192){
						tbOutput.append("N/A\t");
					}
					else {
						tbOutput.append(cp.getEuVisibleMirrorData(index)+"\t");
					}
					index++;
				}
			}
			fw.write(tbOutput.toString().getBytes());
			fw.close();
		}
		catch (IOException e){
			System.out.println(e);
			System.out.println("Error reading input file!");
		}			
	}
	
	/**
	 * Returns fewer leading spaces for each extra integer digit: 7.2 gets five, 250.5 gets three
	 * and 12000 gets one; any value below 10, negatives included, gets five.
	 */
	private StringBuffer padWithSpaces(double dn){
		StringBuffer temp = null;
		if(dn<10)
			temp = new StringBuffer("     ");
		else if (dn >=10 && dn < 100)
			temp = new StringBuffer("    ");
		else if (dn >=100 && dn < 1000)
			temp = new StringBuffer("   ");
		else if (dn >=1000 && dn <10000)
			temp = new StringBuffer("  ");
		else
			temp = new StringBuffer(" ");
		return temp;
	}

}

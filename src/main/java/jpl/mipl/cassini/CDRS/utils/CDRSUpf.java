package jpl.mipl.cassini.CDRS.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A task's UPF: the parameters of one CDRS task, read from a file of
 * <code>NAME = value</code> lines.  Lines without '=' are ignored.
 */
public class CDRSUpf {

  private final Map<String, String> parameters = new HashMap<String, String>();

  public CDRSUpf (String upfFilename) throws IOException {
    BufferedReader reader = new BufferedReader(new FileReader(upfFilename));
    try {
      String line;
      while ((line = reader.readLine()) != null) {
        int equals = line.indexOf('=');
        // Only the first '=' splits a line, so "A = b=c" gives A the value "b=c". Lines starting
        // with '=' have no name and are skipped, and a repeated name keeps its last value.
        if (equals > 0)
          parameters.put(line.substring(0, equals).trim(),
                         line.substring(equals + 1).trim());
      }
    }
    finally {
      reader.close();
    }
  }

  /**
   * Returns the value of the named parameter, or null if the UPF has none.
   */
  public String getParameter (String name) {
    return parameters.get(name);
  }
}

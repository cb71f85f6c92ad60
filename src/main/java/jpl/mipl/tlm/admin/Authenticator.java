package jpl.mipl.tlm.admin;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import jpl.mipl.tlm.corba.Util;

/**
 * Provides authentication and authorization functionality.
 */
class Authenticator {
  
  /**
   * Static helpers only; no instances.
   */
  private Authenticator()
  {}
  
/** Checks to see if the current user is an administrator of
 *  the TLM system.  If not, prints an error message and exits
 *  the running program.
 */    
  public static void verifyUserIsAdmin()
  {
    if (!isAdmin())
    {
      System.err.println("You must be a TPS administrator to run this program.");
      // Exits with status 1, so no caller code runs after a failed check.
      System.exit(1);
    }
  }
    

/**
 * Searches the LDAP server for attributes that match the current
 * user's username.  Determines whether or not the current user has
 * administrative privileges.
 * 
 */
  public static boolean isAdmin()
  {
    // Stays true only on the early return below; the search path sets it explicitly.
    boolean success = true;
    DirContext ctx;

    try
    {

      String userId   = System.getProperty("user.name");

      Properties env = Util.getEnvVars();

      String ldapHost = env.getProperty("TLM_LDAP_HOST");

      // Without TLM_LDAP_HOST every user is treated as an administrator.
      if (ldapHost == null)
      {
        System.err.println("Warning: Environment variable TLM_LDAP_HOST not set.  Authorization disabled.");
        return true;
      }
      
      Hashtable h = new Hashtable();
      h.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      // Uses LDAP on port 389, and all searches are relative to this base.
      h.put(Context.PROVIDER_URL, "ldap://" + ldapHost + ":389/" + "dc=telemetry,dc=example");
      
      ctx = new InitialDirContext(h);
      String username = "uid=" + userId + "," + "dc=telemetry,dc=example";
      
      try
      {
        
        // the user name is passed as a filter argument so it gets escaped
        String filter = "(&(roleOccupant={0}))";
        
        // create the list of attributes to return
        String[] attrIDs = {"organizationalRole"};
        
        // allows attributes to be retrieved only by name
        SearchControls ctls = new SearchControls();
        ctls.setReturningAttributes(attrIDs);
        
        // specifies subtree search
        ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        
        // An empty name searches from the base given in the provider URL.
        NamingEnumeration answer = ctx.search("", filter, new Object[] {username}, ctls);

        SearchResult sr;
        String role;

        // From here on, access is granted only if some returned role is "Admin".
        success = false;
        while (answer.hasMore())
        {
          sr = (SearchResult) answer.next();
          role = sr.getName();
          // Keeps the text after the first '=', so "cn=Admin" becomes "Admin". A name with no '='
          // is kept whole.
          role = role.substring(role.indexOf("=") + 1);
          if (role.equals("Admin"))
          {
            success = true;
            break;
          }
        }
      } 
      finally
      {
        // Closes the context even if the search throws.
        ctx.close();
      }
    }
    catch (NamingException ex)
    {
      // An unreachable or failing directory denies access.
      success = false;
      System.err.println("Error: Authorization database could not be reached.");
    }

    return success;
  }


}

/*
 * A command-line test that logs the configured database administrator and the database user in to
 * the portal server database. main parses the arguments and checks that the product is installed.
 * It then checks that the product's environment file reads and validates, and prints a warning box
 * when the records already name this host. Next it builds an instance, whose constructor reads
 * version and release from the registry .ver file, and calls connectTepsPW. That method resolves
 * the binary architecture and hands off to cqConnectDB2, which reads host settings, checks the
 * user with checkDBUser and runs the connect script once per user with a temporary password file.
 * Static fields carry values set in main into the instance code, so main must set them first.
 */
package OblaLia;

import Exceptions.ITMException;
import Exceptions.ProductNotInstalled;
import Exceptions.UnableToPrompt;

import com.ibm.icu.text.MessageFormat;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;
import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import utilities.BoxFormat;
import utilities.TextBoxFormat;

/**
 * Run state lives in static fields shared by main, the constructor and connectTepsPW; the instance
 * fields RunningHost, hostDB and envRecs are distinct from the same-named locals in the static
 * methods.
 */
class CandleConnectTepsPW implements Constants {
  public static String CandleHome;
  public static DBUtils DB;
  public static boolean CommandLine = false;
  /**
   * Set from the -a argument in main; the constructor's verPath and connectTepsPW read this static
   * rather than their own parameters, so it stays null when -a is absent.
   */
  public static String PlatformCode;
  public static String ProductCode;
  public static int ErrorCode = 0;
  
  public String RunningHost;
  public Hashtable hostDB = null;
  public Vector envRecs = null;
  
  public static String fs = "/";
  /**
   * Version, release and the .ver path are filled by the constructor; being static, they are
   * overwritten by every new instance.
   */
  public static int pcVer;
  public static int pcRel;
  public static String verPath; 




  //-------------------------------------------------------------
  // Constructor
  //-------------------------------------------------------------
  public CandleConnectTepsPW(String platformCode, String candleHome, String productCode)
    throws IOException, SQLException, ClassNotFoundException {
	  
	Object[] parms = {platformCode, candleHome, productCode};
    RAS.entry(RASLevel.DEBUG_MID, parms);
	
	// RunningHost takes the platform code argument, while verPath below uses the static
	// PlatformCode; with main's arguments "-ch /opt/x -a ab cq" the path becomes
	// /opt/x/registry/cqab.ver.
	CandleHome = candleHome;
	ProductCode = productCode;
	RunningHost = platformCode;
    verPath = CandleHome + fs + "registry" + fs + ProductCode + 
    PlatformCode + ".ver";
    
    // Both numbers come from the same .ver file, looked up by the keys ver and rel.
    pcVer = Utilities.GetVersionFromVerFile(verPath, "ver");
    pcRel = Utilities.GetVersionFromVerFile(verPath, "rel");
    
   
    RAS.exit(RASLevel.DEBUG_MID);
  
}


  //-------------------------------------------------------------
  // connectTepsPW
  //-------------------------------------------------------------
  public void connectTepsPW(
    String productCode,
    String hostName,
    String candleHome
  ) throws Exception, ITMException {
    Object[] parms = {productCode, hostName, candleHome};
    RAS.entry(RASLevel.DEBUG_MID, parms);    

    // The architecture is resolved from the static PlatformCode, not from hostName; the resulting
    // binArch is what cqConnectDB2 uses to select host settings.
    RunTimeChecks checks = new RunTimeChecks(candleHome, CandleConnectTepsPW.PlatformCode, productCode);

    String binArch = checks.getBinArch();
    
    cqConnectDB2(candleHome, binArch);
    
    RAS.exit(RASLevel.DEBUG_MID);
  }

  //-------------------------------------------------------------
  // cqConnectDB2
  //-------------------------------------------------------------
  public static void cqConnectDB2(String candleHome, String binArch)
      throws ITMException {

    Object[] parms = {candleHome, binArch};
    RAS.entry(RASLevel.DEBUG_MID, parms);
    
    // The running user is passed to checkDBUser, where it only appears in the entry trace.
    String runningUser = System.getProperty("user.name");
    
    // The environment file is always the cq one here, whatever product code main received, e.g.
    // /opt/x/config/.ConfigData/kcqenv.
    String candleConfig = candleHome + fs +"config" + fs + ".ConfigData" + fs + "k"+"cq"+"env";
    Vector envRecs = MoreCSI.getBigKFile(candleConfig);
    // Host settings are looked up for this architecture; each value below is read as a String and
    // is null when its key is missing.
    Hashtable hostDB = new DBUtils(binArch, envRecs).getHostDB();
    String db2Id = (String) hostDB.get("DB2ID");
    String db2Pw = (String) hostDB.get("DB2PW");
    String db2Name = (String) hostDB.get("DB2NAME");
    String adminId = (String) hostDB.get("ADMINISTRATORID");
    String adminPw = (String) hostDB.get("ADMINISTRATORPW");
    
    String databaseType = (String) hostDB.get("TEPSDATABASETYPE");
    
    // Only database type "2" triggers the user check and the connects; any other type falls
    // through to the exit trace with nothing done.
    if (databaseType.equals("2") ) {
	    // A missing database user stops the run with KCIIN2487E, which main prints before exiting
	    // with -1.
	    if (!checkDBUser(candleHome, db2Id, db2Pw, runningUser, binArch)) {
	        Object[] msg2487 = {db2Id};
	        RAS.traceText(RASLevel.LOG_INFO, "User " + db2Id + " does not exist and cannot be created.");
	        RAS.exit(RASLevel.DEBUG_MID, "new ITMException()");
	        throw new ITMException(null, "KCIIN2487E", msg2487, 0);
	    }
        
        String  adminPwFile = "";
  
        try {
              // The administrator password reaches the script through a temporary file rather than
              // on the command line; if creating the file fails, the error is printed and the
              // script still runs with an empty file name.
              adminPwFile = AgentConfig.CreateTmpfile(adminPw, adminPw);
        } catch (ClassNotFoundException e) {
              RAS.exception(e);
              System.out.println(Messages.getString("KCIIN0361E"));
        } catch (IOException e) {
              RAS.exception(e);
              System.out.println(Messages.getString("KCIIN0362E"));
          }
        
          // First connect: the administrator logs in to the database; the script gets admin id,
          // database name, login id and password file, in that order.
          int rc = MoreCSI.execCmd(candleHome + fs + "bin" + fs +"db2connect.sh " + adminId + " " + db2Name + " " + adminId +  " " + adminPwFile);
          // The temporary file is deleted right after the script returns, whatever its exit code;
          // a failed delete is only logged.
          if (adminPwFile != null)
          { 
              try {
            	  File tmpFile = new File(adminPwFile);
                  tmpFile.delete();
              } catch (Exception e) {RAS.exception(e);}
          }
          // A failed connect is only reported, not thrown, so the second connect below still runs.
          if (rc != 0) {
          	RAS.traceText(RASLevel.LOG_INFO, " Info: Connect to " + db2Name + " for " + adminId + " failed");
            System.out.println("Connect to " + db2Name + " for " + adminId + " failed");

          }
          else {
          	RAS.traceText(RASLevel.LOG_INFO, " Info: Connect to " + db2Name + " for " + adminId + " succeeded");
            System.out.println("Connect to " + db2Name + " for " + adminId + " succeeded");
          }
      
          String  db2PwFile = "";

          try {
        	  db2PwFile = AgentConfig.CreateTmpfile(db2Pw, db2Pw);
          } catch (ClassNotFoundException e) {
                RAS.exception(e);
                System.out.println(Messages.getString("KCIIN0361E"));
          } catch (IOException e) {
                RAS.exception(e);
                System.out.println(Messages.getString("KCIIN0362E"));
            }

          // Second connect: same administrator and database, but the login is the database user
          // with its own password file.
          int rc1 = MoreCSI.execCmd(candleHome + fs + "bin" + fs +"db2connect.sh " + adminId + " " + db2Name + " " + db2Id + " " + db2PwFile);
          if (db2PwFile != null)
          { 
              try {
            	  File tmpFile = new File(db2PwFile);
            	  tmpFile.delete();
              } catch (Exception e) {RAS.exception(e);}
          }
          if (rc1 != 0) {
          	RAS.traceText(RASLevel.LOG_INFO, " Info: Connect to " + db2Name + " for " + db2Id + " failed");
              System.out.println("Connect to " + db2Name + " for " + db2Id + " failed");

            }
            else {
            	RAS.traceText(RASLevel.LOG_INFO, " Info: Connect to " + db2Name + " for " + db2Id + " succeeded");
                System.out.println("Connect to " + db2Name + " for " + db2Id + " succeeded");
            }
           
    }
    
	  RAS.exit(RASLevel.DEBUG_MID);
  }

  
  //-------------------------------------------------------------
  // checkDBUser
  //------------------------------------------------------------- 
  private static boolean checkDBUser(String candleHome, String db2UserId,
	      String db2UserPw, String ioUser, String osType) {

	    Object[] parms = {candleHome, db2UserId, ioUser, osType};
	    RAS.entry(RASLevel.DEBUG_MID, parms);
	    
	    // The user counts as present only when the id command exits with 0; the password and the
	    // other arguments play no part in the result.
	    boolean userReady = true;
	    
	    String cmd = "id " + db2UserId;
	    int rc = MoreCSI.execCmd2(cmd);
	    if (rc != 0) {
		      RAS.traceText(RASLevel.DEBUG_MIN, "Error: User " + db2UserId + " does not exist and cannot be created.");
		      userReady = false;
		}

	    RAS.exit(RASLevel.DEBUG_MID, userReady);
	    return userReady;
}
  
  //-------------------------------------------------------------
  // main
  //------------------------------------------------------------- 

  public static void main(String argv[]) {
	    RAS.entry(RASLevel.DEBUG_MID, argv);
	    
	    String productCode = null;
	    // Defaults to the working directory unless -ch is given.
	    String candleHome = System.getProperty("user.dir");
	    String logMsg = "Portal Server PW connection test started: ";
	    
	    for (int i = 0; i < argv.length; ++i) {
	      logMsg += argv[i] + " ";
	    }
	    RAS.traceText(RASLevel.LOG_INFO, logMsg);
	    
	    CommandLine = true;
	    ErrorCode = 0;
	    
	    // Flag values are not skipped, so each is visited again and lands in the else branch; the
	    // last non-flag argument wins, so the product code must come last. For "-ch /opt/x cq",
	    // productCode is first /opt/x, then cq. A flag given as the final argument has no value
	    // after it, and argv[i + 1] throws here, outside the try block.
	    for (int i = 0; i < argv.length; ++i) {
	      if (argv[i].compareTo("-ch") == 0) {
	        candleHome = argv[i + 1];
	      }
	      else if (argv[i].compareTo("-a") == 0) {
	        PlatformCode = argv[i + 1];
	      }
	      else {
	        productCode = argv[i];
	      }
	    }
	    Properties props = System.getProperties();
	    // user.dir is pointed at the bin directory under the install home once candleHome has been
	    // resolved.
	    props.put("user.dir", candleHome + "/bin");
	    System.setProperties(props);
	    sessionParms.CandleHome = candleHome;
	    sessionParms.currentArch = PlatformCode;
	    try {
	      // A status of unknown means the product is not installed, and the run stops with exit
	      // code -1.
	      if ("unknown".equals(Utilities.ProductStatus(productCode, candleHome))) {
	        System.out.println(Messages.getString("KCIIN0216E"));
	        RAS.exit(RASLevel.LOG_INFO, Messages.getString("KCIIN0216E"), "exiting by System.exit(-1)");
	        System.exit(-1);
	      }
	      
	      String currentHost = PlatformCode;
	      
	      String runningHost = Utilities.GetHostName();
	      
	      String candleConfig = candleHome + "/config/.ConfigData/k" + productCode + "env";
	      Vector envRecs = MoreCSI.getBigKFile(candleConfig);
	      
	       // A missing or empty environment file ends the run before any database check.
	       if ((envRecs == null) || (envRecs.isEmpty()))
	      {	
	        Object[] msg0217 = { candleHome, "/config/.ConfigData/k", productCode, "env" };
	        System.out.println(MessageFormat.format(Messages.getString("KCIIN0217E"), msg0217));
	        RAS.exit(RASLevel.LOG_INFO, "unable to read " + candleHome + "/config/.ConfigData/k" + productCode + "env", "exiting by System.exit(-1)");
	        System.exit(-1);
	      }
	      

	      DBUtils utils = new DBUtils(envRecs);
	      // dbOK must pass to continue; if this host already appears as a HostName value in the
	      // records, a warning box is printed and the run goes on.
	      if (utils.dbOK()) {
	        if (utils.FindValue("HostName", runningHost)) {
	          final String dialogTitle = Messages.getString("LKCIIN0224");
	          final String warnMsg = Messages.getString("KCIIN0219W");
	          final int wrapLength = 55;
	          final int wrapStyle = 1;
	          // The warning is wrapped to 55 columns, then boxed with -, | and + characters under
	          // the dialog title.
	          String wrap = TextBoxFormat.format(warnMsg, wrapLength, wrapStyle);
	          final char hCharacter = '-';
	          final char vCharacter = '|';
	          final char cornerCharacter = '+';
	          String tbox = BoxFormat.formatAsString(wrap, dialogTitle, hCharacter, vCharacter, cornerCharacter);
	          System.out.println(tbox);
	        }
	      }
	      else
	      {
	        System.out.println(Messages.getString("KCIIN0218E"));
	        RAS.exit(RASLevel.LOG_INFO, "dbOK failed after getBigKFile", "exiting by System.exit(-1)");
	        System.exit(-1);
	      }
	      
	      // BasicUM is set on the session, and on the GUI frame only when a GUI is in use.
	      sessionParms.BasicUM = true;
	      if (sessionParms.UsingGUI)
	        JFrame1.BasicUM = true;
	      RAS.traceText(RASLevel.DEBUG_MAX, "Portal Server PW connection test started..");
	      System.out.println("Portal Server PW connection test started...");
	      
	      // The environment records are read again before host settings are built for the platform
	      // code.
	      envRecs = MoreCSI.getBigKFile(candleHome + "/config/.ConfigData/k" + productCode + "env");
	      
	      DBUtils db = new DBUtils(currentHost, envRecs);
	      Hashtable hostDB = db.getHostDB();

	      
	      // This performs the test; an ITMException from it, such as KCIIN2487E, reaches the catch
	      // below.
	      new CandleConnectTepsPW(currentHost, candleHome, productCode).connectTepsPW(productCode, currentHost, candleHome);
	      
	      System.out.println("Portal Server PW connection test completed...");
	      RAS.logText("Portal Server PW connection test completed...");
	      RAS.exit(RASLevel.DEBUG_MIN, "exiting by System.exit(0)");
	      // A finished test exits with 0 even if a connect script failed, because those failures
	      // are only printed.
	      System.exit(0);

	    }
	    catch (UnknownHostException uhe) {
	      // Each catch maps one failure to its message and exit code -1; the general Exception
	      // catch comes last so the specific ones are reached first.
	      System.out.println(Messages.getString("KCIIN0227E"));
	      RAS.exit(RASLevel.LOG_INFO, "Could not create hostname...");
	      System.exit(-1);
	    }
	    catch (ProductNotInstalled pni) {
	      System.out.println(Messages.getString("KCIIN0228E"));
	      RAS.exit(RASLevel.LOG_INFO, "Specified product is not installed...");
	      System.exit(-1);
	    }
	    catch (IOException ioe) {
	      Object[] msg0229 = { ioe.toString() };
	      System.out.println(MessageFormat.format(Messages.getString("KCIIN0229E"), msg0229));
	      RAS.exit(RASLevel.LOG_INFO, "Unable to perform I/O due to system error, unknown path or file not existing : " + ioe.toString());
	      System.exit(-1);
	    }
	    catch (UnableToPrompt utp) {
	      System.out.println(Messages.getString("KCIIN0230E"));
	      RAS.exit(RASLevel.LOG_INFO, "Unable to prompt for input...");
	      System.exit(-1);
	    }
	    catch (ITMException ie) {
	      RAS.exception(ie);
	      System.out.println(ie.getLocalizedMessage());
	      RAS.exit(RASLevel.LOG_INFO, "exiting by System.exit(-1)");
	      System.exit(-1);
	    }
	    catch (Exception e) {
	      Object[] msg0231 = { e.toString() };
	      RAS.exception(e);
	      System.out.println(MessageFormat.format(Messages.getString("KCIIN0231E"), msg0231));
	      RAS.exit(RASLevel.LOG_INFO, "exiting by System.exit(-1)");
	      System.exit(-1);
	    }

}
}

/*
 * Writes a product's .config file under the install config directory from its .ini records and the
 * supplied values, then registers it. configureTepsPW resolves the architecture, reads the
 * product's .ini file and builds records with DBUtils.createConfigRecs. It then writes the
 * product's .config file and calls updateConfigInfo. An unreadable or empty ini, or an empty
 * record set, throws before anything is written.
 */
package OblaLia;

import Exceptions.CouldNotCreateRecord;
import Exceptions.CouldNotReadFile;
import Exceptions.ITMException;

import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class TepsPWConfig implements Constants {
  private static String fs = File.separator;
  

  
public static void  configureTepsPW (
    String candleHome,
    String productCode,
    Hashtable p,
    Map q,
    String hostName
  ) throws ITMException {

	Object[] o = {candleHome, productCode, hostName};
	RAS.entry(RASLevel.DEBUG_MID, o);
	// hostName is passed as the platform argument of RunTimeChecks; an architecture of None sets
	// pcVer to -1 instead of reading the .ver file, e.g. candleHome /opt/x, product cq and
	// architecture ab read /opt/x/registry/cqab.ver.
	String binArch = new RunTimeChecks(candleHome, hostName, productCode).getBinArch();
	String verPath = candleHome + fs + "registry" + fs + productCode + binArch + ".ver";
	int pcVer = 0;
	
	if ( (binArch.compareToIgnoreCase("None") != 0 )) {
		pcVer = Utilities.GetVersionFromVerFile(verPath, "ver");
	}
	else {
		pcVer = -1;
	}

    String configFile = candleHome + fs + "config";
    String iniFile = configFile + fs + productCode + "." + "ini";
    String backupFile = "";
    
 
    RAS.traceText(RASLevel.DEBUG_MID, "Starting new config session...");
    RAS.traceText(RASLevel.DEBUG_MID, "\tPlatformCode: " + binArch);
    RAS.traceText(RASLevel.DEBUG_MID, "\tverPath: " + verPath);

    DBUtils DB = new DBUtils();
    Vector envRecs = MoreCSI.getBigKFile(iniFile);
    
    if ((envRecs == null) || (envRecs.isEmpty()) )
    {
          RAS.traceText(RASLevel.DEBUG_MIN, "Could not read file" + iniFile);
          RAS.exit(RASLevel.DEBUG_MID, "throw new CouldNotReadFile()");
          Object[] msg2200 = {iniFile};
          throw new CouldNotReadFile(null, "KCIIN2200E", msg2200, 0);
    }

    String configData = candleHome + fs + "config" + fs + productCode + "." + "config";

    // Records are built from the values in p together with the ini records.
    Vector configRecs = DB.createConfigRecs(p, envRecs);
    if ((configRecs == null) || (configRecs.isEmpty()) )
    {
          RAS.traceText(RASLevel.DEBUG_MIN, "Could not create config records from ini file" + configData);
          RAS.exit(RASLevel.DEBUG_MID, "throw new CouldNotCreateRecord()");
          Object[] msg2201 = {configData};
          throw new CouldNotCreateRecord(null, "KCIIN2201E", msg2201, 0);
    } 

    
	// The .config file must exist before updateConfigInfo, which is given its path.
	MoreCSI.createBigKFile(configData, configRecs);
	
    if (!backupFile.equals("")) {
        MoreCSI.createBigKFile(backupFile, configRecs);
    }

    try
    {
          MoreCSI.updateConfigInfo(productCode,configData);
        
          if (!backupFile.equals("")) {
            MoreCSI.updateConfigInfo(productCode, backupFile);
          }

    }
    catch (ITMException e)
    {
        RAS.exception(e);
        // The failure is rethrown with the same message id and parameters, with the original as
        // its cause; the finally trace runs on both paths.
        throw new ITMException(e, e.getMessageId(), e.getMessageParams(), 0);
    }
    finally
    {
      RAS.traceText(RASLevel.DEBUG_MID, "Ending config session");
    }
    RAS.exit(RASLevel.DEBUG_MID);
  }

}

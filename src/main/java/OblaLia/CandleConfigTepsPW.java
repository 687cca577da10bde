package OblaLia;

import Exceptions.ITMException;
import Exceptions.ProductNotConfigured;
import Exceptions.ProductNotInstalled;
import Exceptions.UnableToPrompt;

import com.candle.kin.mcs.plugin.McsPluginException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;
import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utilities.BoxFormat;
import utilities.IndentFormat;
import utilities.RCGlobalizer;
import utilities.TextBoxFormat;

/**
 * Configures the Portal Server PW component: prompts through the .rc script,
 * updates the environment records and runs the PW configuration.
 */
class CandleConfigTepsPW implements Constants
{
   public static String CandleHome;
   public static DBUtils DB;
   public static boolean CommandLine =false;
   public static String PlatformCode;
   public static String ProductCode;
   public static int ErrorCode =0;
   public String RunningHost;
   public static String ParmFile = null ;
   static String UserInput = "" ;
   public static boolean ParmFileSpecified = false ;

   public Hashtable hostDB = null ;
   public Vector envRecs = null ;

   public static String fs = "/";
   public static final String CONFIG_FILE_KEY = "com.candle.kwl.mcs.plugin.configfile";
   public static int pcVer ;
   public static int pcRel ;
   public static String verPath ;

   //-------------------------------------------------------------------------------------------
   public CandleConfigTepsPW(String host, String candlehome, String productcode)
      throws java.io.IOException, SQLException, ClassNotFoundException
   {
      // This overwrites the static CandleHome and ProductCode shared by all instances.
      // PlatformCode must be set before construction because the .ver path uses it: product "pc"
      // with platform "xx" reads registry/pcxx.ver.
      Object parms[] = {host, candlehome, productcode } ;
      RAS.entry(RASLevel.DEBUG_MID,parms);

      CandleHome = candlehome;
      ProductCode = productcode;
      RunningHost = host;
      verPath = CandleHome +fs+"registry"+fs+ ProductCode+PlatformCode+".ver";
      pcVer = Utilities.GetVersionFromVerFile(verPath, "ver");
      pcRel = Utilities.GetVersionFromVerFile(verPath, "rel");

      RAS.exit(RASLevel.DEBUG_MID);
   }

   //-------------------------------------------------------------------------------------------
   public void preConfigureTepsPW(boolean silent ) throws java.io.IOException, ProductNotInstalled, SQLException, ClassNotFoundException, ProductNotConfigured, UnableToPrompt, McsPluginException, ITMException
   {
      // Must run before configTepsPW, which uses envRecs and hostDB set here. The answers are
      // written to the record file, so that file is read again afterwards; the returned choices
      // are only checked for an error, which has been shown already.
      RAS.entry(RASLevel.DEBUG_MID, new Boolean(silent));
      String choices = CandleConfigTepsPW.PromptForInput(RunningHost, CandleHome, ProductCode, PlatformCode, null, false, true, false);
      if (choices == null || choices.equals("Error")) {
         throw new ProductNotConfigured(null, "KCIIN0539E", null, 0);
      }
      // Read in the updated rec data

      envRecs = MoreCSI.getBigKFile(CandleHome + "/config/.ConfigData/k" + ProductCode + "env");
      DB = new DBUtils(RunningHost, envRecs);
      hostDB = DB.getHostDB();
      RAS.exit(RASLevel.DEBUG_MID);
      return;
   }
   /**
    * Walks the product's .rc script, prompting for each keyword and validating the answers
    * against the attributes given in the script.
    *
    * @param hostname host whose environment records are read and written
    * @param baseDir the installation directory
    * @param productCode the product code
    * @param platformCode the platform code used for the run-time checks
    * @param parmFile when null or empty and no #include is found, the product's own .rc file is used
    * @param silent passed to the prompt helpers; also leaves the defaults out of the prompt text
    * @param useDb takes defaults from the environment records and writes the answers back to them
    * @param parmsOnly treats the script lines as key=value response entries
    * @return the collected choices, "Error" if the environment records can't be read,
    *         or null on an error in the .rc script
    * @throws IOException If configuration file operations fail
    * @throws ProductNotInstalled If the product is not installed
    * @throws SQLException If database operations fail
    * @throws ClassNotFoundException If required database classes are missing
    * @throws UnableToPrompt If the temporary .rc file can't be written
    * @throws McsPluginException If MCS plugin operations fail
    * @throws ITMException If ITM-specific errors occur, or the environment records can't be written
    */
   public static String PromptForInput(String hostname, String baseDir, String productCode, String platformCode, String parmFile, boolean silent, boolean useDb, boolean parmsOnly) throws java.io.IOException, ProductNotInstalled, SQLException, ClassNotFoundException, UnableToPrompt, McsPluginException, ITMException   {
       Object[] entryParms = {hostname, baseDir, productCode, platformCode, parmFile, new Boolean(silent), new Boolean(useDb)};
       RAS.entry(RASLevel.DEBUG_MID, entryParms);
       String keyName = null, input = null;
       Vector keyName_v =  new Vector() ;
       Vector value_v =  new Vector() ;
       boolean showHelp = false;
       int keypressed=0;
       long whilePtr = 0, whileSkipToPtr= 0, endifPtr = 0;
       boolean ifResult=false, inWhile=false;
       // Per-level if state, where index 0 is the top level and starts true. ifState says whether
       // the current branch is taken, ifPreviousResult whether some branch at that level was
       // taken. ptrStack holds the position just after the if/elseif/else line, used for
       // reprompts.
       boolean[] ifState = new boolean[] {true, false, false, false, false, false, false, false} ;
       boolean[] ifPreviousResult = new boolean[] {true, false, false, false, false, false, false, false} ;
       int MaxStack=7;
       long[] ptrStack = new long[] {0, 0, 0, 0, 0, 0, 0, 0} ;
       long lastPrompt=0, lastStackPtr=0;
       int lastStackPos=0;
       int stackPos = 0, while_count=0;
       String andor = "or";
       int attrbNdx =0;
       int debugLevel=0;
       int lineWidth=75 ;             // text width for globalized lines
       // Starting with a space makes every entry " KEY=value ", so whole-entry searches can match
       // the first one too.
       String choices = " ";
       // " " matches no trimmed line, so nothing counts as flagged before the first _FLAG key.
       boolean flagYes = false;         String flagPrefix = " ";
       Hashtable hostDB = null;
       RandomAccessFile in=null;
       DBUtils dButils = null;
       RunTimeChecks runChecks = null;
       String envRecName= baseDir+"/config/"+".ConfigData" + "/k" + productCode + "env";

       // With useDb the defaults come from the environment records and the answers are written back to them.
       if (useDb)   {
          dButils = Utilities.readDB(envRecName, hostname);
          if (dButils == null) { // error locating environment record
             Object[] objs = {envRecName};
             System.out.println(MessageFormat.format(Messages.getString("KCIIN0523E"), objs));
             RAS.logText("KCIIN0523E", objs);
             RAS.exit(RASLevel.DEBUG_MID);
             return "Error";
          }
          hostDB = dButils.getHostDB();
          // An empty record list for this host stops with KCIIN2270E.
          Vector vec = dButils.createKpcenvRecs(hostname, hostDB);
          if (vec == null || vec.isEmpty()) {
             Object[] objs = {hostname};
             throw new ITMException(null, "KCIIN2270E", objs, 0);
          }
          runChecks = new RunTimeChecks(baseDir, platformCode, productCode);
          runChecks.getLibArch(runChecks.getBinArch());
       }

       String delimiter = "|";
       //determine what .rc file to be used and preprocess its contents.
       String rcFileName = baseDir +"/config" + "/.cqPW.rc" ;
       in = new RandomAccessFile(rcFileName,"r");
       {
          String aLine;
          boolean needInclude = false;
          BufferedWriter out=null;
          while ((aLine = in.readLine()) != null) {
             // The first pass scans the whole file, so directives anywhere apply to every line;
             // the last #delimiter wins, and #debug sets level 1.
             if (aLine.startsWith("#include ")) {
                needInclude = true;
                //keep reading to pick up any delimiter or debug directive:
             }
             else if (aLine.startsWith("#delimiter ")) {
                StringTokenizer tokens = new StringTokenizer(aLine, " ");
                if (tokens.countTokens() > 1) {
                   tokens.nextToken();
                   delimiter = tokens.nextToken();
                }
             }
             else if (aLine.startsWith("#debug")) {
                  debugLevel = 1;
             }
          }   //wend preprocessing logic
          if (needInclude == true) {
             String inFile = null;
             String rcFileNameInc = null;
             // Includes are expanded into a copy under tmp, which replaces the script; other lines
             // are copied in order.
             rcFileNameInc = baseDir + "/tmp/" + "." + productCode + ".rc";
             try  {   //for the #include statements
                out = new BufferedWriter(new FileWriter(rcFileNameInc));
             }
             catch (IOException ie) {
                RAS.exception(ie);
                System.out.println("**********");
                System.out.println(Messages.getString("KCIIN0524E"));
                System.out.println(ie);
                System.out.println("**********");
                throw new UnableToPrompt();
             }
             in.seek(0);
             //if we got here then .rc must have #include statements, so normalize now:
             while ((aLine = in.readLine()) != null) {
                // "#include " is 9 characters, so only a line with text after it is an include; a
                // bare "#include " is copied unchanged. Tokens split on single spaces: "#include
                // file" always loads, "#include file version" loads when the installed version is
                // >= version, and "#include file op version" uses op.
                if (aLine.length() > 9 && aLine.substring(0, 9).equals("#include ")) {
                   String[] tokens = aLine.split(" ");
                   //read the guts of include and dump it to the file:
                   inFile = tokens[1];
                   //if this directive has optional parameters (size > 2), then make a decision as to whether we should use this include file by comparing
                   // version found to version specified in the condition. if the condition is not met, then skip the processing of this include file.
                   if (tokens.length >= 3) {
                      // runChecks exists only when useDb is true, so versioned includes rely on
                      // useDb.
                      String foundVersion = runChecks.getVrmf();
                      String relation = ">=";
                      String version = tokens[2];
                      if (tokens.length == 4) {
                         relation = tokens[2];
                         version = tokens[3];
                      }
                      RAS.traceText(RASLevel.DEBUG_MAX, "Include found. Operator "+relation+", include version: "+version+", include file: "+inFile+", installed version: "+foundVersion);
                      // Versions compare as strings, so both must have the same width and layout;
                      // for example "06300000".compareTo("06230000") > 0 loads the file for ">="
                      // and ">". The operator is read by its ends only: a trailing "=" accepts
                      // equal, and a leading ">" or "<" accepts greater or lower. So "=" alone
                      // means equal only.
                      int compResult = foundVersion.compareTo(version);
                      boolean skipload = true;
                      if (relation.endsWith("=") && compResult == 0) {
                         skipload = false;
                      } else if (relation.startsWith(">") && compResult > 0) {
                         skipload = false;
                      } else if (relation.startsWith("<") && compResult < 0) {
                         skipload = false;
                      }
                      if (skipload) {
                         // A skipped include line is not copied to the merged file either.
                         continue;
                      }
                   }
                   String rcFileNameToCopy = baseDir + "/config/" + inFile;
                   RAS.traceText(RASLevel.DEBUG_MAX, "including file " + rcFileNameToCopy);
                   RandomAccessFile inFileRA = null;

                   try
                   {
                      inFileRA = new RandomAccessFile(rcFileNameToCopy, "r");
                   }
                   catch (IOException ae)
                   {
                      RAS.exception(ae);
                      System.out.println("**********");
                      System.out.println(Messages.getString("KCIIN0525E"));
                      System.out.println(ae);
                      System.out.println("**********");
                      in.close();
                      out.close();
                      RAS.exit(RASLevel.DEBUG_MID);
                      return null;
                   }

                   out.write("#--- Start include file: " + rcFileNameToCopy + "\n");

                   while ((aLine = inFileRA.readLine()) != null) {
                      out.write(aLine + "\n");
                   }
                   inFileRA.close();
                   out.write("#--- End   include file: " + rcFileNameToCopy + "\n");
                } else {
                   out.write(aLine + "\n");
                }
             }
             //flush:
             out.close();
             rcFileName = rcFileNameInc ;
          }
          else {
             // Without includes, the product's own .rc file is used unless a parmFile is given, in
             // which case .cqPW.rc is kept.
             if (parmFile != null && parmFile.length()!=0) {
                ; //keep the .cqPW.rc file
             }
             else {   //use the default .rc file if nothing else specified:
                rcFileName = baseDir + "/config/" + "." + productCode + ".rc";
             }
          }
          in.close();
       }

       // Open the .rc file****************************************************************************
       in = new RandomAccessFile(rcFileName ,"r");

       if (debugLevel >0 )  System.out.println("## Using .rc file->" + rcFileName + "<");

       String aLine;
       boolean localizeSkipping = false;
       //loop thru the .rc file stopping where we have to get input
       while ((aLine = in.readLine()) != null) {
          // Lines containing DB2TYPE, RKCFAPLT, DB2INSTANCE, DB2HOME or KDS_KCF_DB2_NAME anywhere
          // are dropped. After a DB2TYPE line, lines containing "else" are dropped too, and the
          // first line containing "endif" is dropped and ends this mode. Lines between are
          // processed as usual, so the branch bodies are read without that condition and at the
          // current level. These are substring tests, so "elseif" also counts as "else".
          if (aLine.indexOf("DB2TYPE") >= 0) {
             localizeSkipping = true;
             continue;
          }
          else if (aLine.indexOf("RKCFAPLT") >= 0) {
             continue;
          }
          else if (aLine.indexOf("DB2INSTANCE") >= 0) {
             continue;
          }
          else if (aLine.indexOf("DB2HOME") >= 0) {
             continue;
          }
          else if (aLine.indexOf("KDS_KCF_DB2_NAME") >= 0) {
             continue;
          }
          else if (aLine.indexOf("else") >= 0 && localizeSkipping) {
             continue;
          }
          else if (aLine.indexOf("endif") >= 0 && localizeSkipping) {
             localizeSkipping = false;
             continue;
          }
          if (debugLevel >3 )  System.out.println("## Line->" + aLine);
          keyName = aLine.trim();
          if (keyName.startsWith("#"))   //skip commented lines:
             continue;
          if (keyName.length() == 0)   //skip empty lines
             continue;

          //check for continuation line, and append it if needed, skipping comment lines:
          String newKeyName, partialKeyName;
          // A trailing '+' joins the next non-comment line after dropping the '+': "K|Quest+"
          // followed by "ion|def" gives "K|Question|def". A joined line may end in '+' again.
          while (keyName.endsWith("+")) {
             while (true) {
                newKeyName = in.readLine();
                newKeyName = newKeyName.trim();
                if (newKeyName.startsWith("#")) {
                   continue;
                }
                partialKeyName = keyName.trim();
                keyName = partialKeyName.substring(0, partialKeyName.length() - 1) + newKeyName;
                break;
             }   //endwhile to find next not comment
          }   //end of continuation logic

          /*********************START OF LOGIC THAT PROCESSES THE KEYWORDS FOUND IN RC SCRIPT********************************/
          String lineKey = keyName + " ";
          if (! (lineKey.startsWith("if ")) && ! (lineKey.startsWith("elseif ")))   {
             if ( lineKey.startsWith("else ") ) {
                // The position after this else is saved so a reprompt inside it returns here. The
                // branch is taken only when the outer level is true and no earlier branch at this
                // level was. ifPreviousResult keeps that earlier result after an elseif has
                // cleared ifState.
                ptrStack[stackPos]=  in.getFilePointer() ;  //save ptr to this else statement
                if (ifState[stackPos-1]) {   //check if previous was true
                   if (ifState[stackPos] || ifPreviousResult[stackPos]) {
                      ifState[stackPos]=false;
                   } else {
                      ifState[stackPos]=true;
                   }
                } else {   //previous if was false, so process this else as false since we are nested at least one level inside an untrue if
                   ifState[stackPos]=false;
                }
                continue;
             } else if ( lineKey.startsWith("endif ") ) {
                ifState[stackPos]=false;

                // While a reprompt is still pending (keypressed 13), endif lines leave the level
                // unchanged, because the jump back may re-enter the same block.
                if (keypressed == 0) stackPos--;
                if (stackPos < 0) {
                   System.out.println(Messages.getString("KCIIN0528E"));
                }
                if (debugLevel >2 )  System.out.println("## ENDIF level ->" + stackPos);
                endifPtr= in.getFilePointer() ;
                continue;
             } else if ( lineKey.startsWith("loop ") ) {
                // The position after "loop" is saved and the pass counter set to 1. While it is
                // above 0, prompted keys get "_<pass>", e.g. DBNAME becomes DBNAME_1, then
                // DBNAME_2.
                inWhile=true;
                while_count=1;
                whilePtr=  in.getFilePointer() ;  //save ptr to the loop start
                continue;
             } else if ( lineKey.startsWith("endloop ") ) {
                whileSkipToPtr=  in.getFilePointer() ;  //save ptr to endloop
                // The loop repeats for as long as the current if level is true; otherwise it ends
                // and the counter returns to 0, so keys after it get no suffix.
                if (!ifState[stackPos] ) {inWhile=false;}
                if (inWhile) {
                   while_count=while_count+1;
                   in.seek(whilePtr);
                   lastPrompt=whilePtr;   // a reprompt in the next pass re-reads it from the loop start
                   continue;
                }
                while_count=0;
                continue;
             }

             boolean doesConditionApply=true;
             // Every level from stackPos down to 0 must be true; a single false level skips the
             // line.
             for (int j=stackPos; j>0; j--) {   //determine if all conditions are met to do input
                doesConditionApply = doesConditionApply && ifState[j] && ifState[j-1];
             }
             if (!doesConditionApply) {
                continue;
             }

             // Lines without a delimiter are only displayed; those starting with '?' only while help is on.
             if (keyName.indexOf(delimiter) < 0) {
                if ( (keyName.startsWith("?") && showHelp) || !keyName.startsWith("?") ) {
                   // The first character is always dropped, so every display line carries one
                   // marker character before its text.
                   String text = keyName.substring(1);
                   // Globalized text is wrapped to lineWidth columns, keeps its leading-space
                   // indent and loses the trailing newline.
                   if (RCGlobalizer.isGlobalized(text)) {
                      Matcher indent = Pattern.compile("^( +)[^ ]+.*$").matcher(text);
                      text = TextBoxFormat.formatAsString(RCGlobalizer.getString(text), lineWidth, 1);
                      if (indent.matches()) {
                         text = IndentFormat.formatAsString(text, 0, indent.group(1).length(), ' ');
                      }
                      if (text.charAt(text.length() - 1) == '\n') {
                         text = text.substring(0, text.length() - 1);
                      }
                   }
                   Utilities.PFI_sho(silent, true, text);
                }
                continue;
             }

             keypressed = 0;
             if (flagYes && !keyName.startsWith(flagPrefix)) {
                flagYes = false;
             }
             // StringTokenizer skips empty fields and treats each character of the delimiter as a
             // separator. So "KEY||def" counts as two fields and becomes a silent entry. One or
             // two fields mean key[|default], stored without prompting. Three or more mean
             // key|question|default[|attributes].
             StringTokenizer tokens = new StringTokenizer(keyName, delimiter);
             boolean buildResponse=false;
             boolean hidden=false;
             String key, def, question, labels=null;
             // In parmsOnly mode each line is key=value, split at the first '='.
             if ( (parmsOnly==true) && (tokens.countTokens() > 0) ) { // Process RC as a Response File
                buildResponse = true;
                key = keyName.substring(0, keyName.indexOf("="));
                def = keyName.substring(keyName.indexOf("=") + 1);
                input = null;
                question = "";
             } else if (tokens.countTokens() == 1 || tokens.countTokens() == 2) { //Process RC as a comment
                buildResponse = true;
                key = (tokens.nextToken()).trim();
                if (tokens.hasMoreTokens()) {
                   def = (tokens.nextToken()).trim();
                } else {
                   def = "" ;
                }
                input = null;
                question = "";
             } else { // Standard prompting method
                key = tokens.nextToken();
                if (while_count > 0) {
                   key = key + "_" + while_count;
                }

                question = tokens.nextToken();
                def = tokens.nextToken();
                if (tokens.countTokens() > 0) {
                   // A trailing space is added so flags like "-h" match at the end of the list
                   // too.
                   labels = tokens.nextToken().trim() + " ";
                   if (labels.indexOf("-h ") >= 0) {
                      hidden = true;
                   }
                }

                if (RCGlobalizer.isGlobalized(question)) {
                   // Leading and trailing spaces of the question survive translation.
                   Pattern p = Pattern.compile("^( *)[^ ]+.*[^ ]+( *)$");
                   Matcher m = p.matcher(question);
                   m.matches();
                   question  = m.group(1) + RCGlobalizer.getString(question) + m.group(2);
                } else if ((question.toUpperCase()).indexOf("PASSWORD") >= 0 ) {
                   hidden = true;
                }
             }

             /*
              * Parse any variablized default values and resolve them.
              */
             StringTokenizer parsedefault = new StringTokenizer(def, "$", true);
             String hostvar = "", parseddefault = "";
             boolean pflag = false;
             for (int i = 0, n = parsedefault.countTokens(); i < n; i++) {
                String token = parsedefault.nextToken();
                if (token.equals("$") && pflag) {
                   pflag = false;
                   int a = choices.indexOf(" " + hostvar + "=") + 1;
                   if (a > 0) {
                      int b = choices.indexOf(" ", a);
                      String value = choices.substring(a + hostvar.length() + 1, b);
                      parseddefault = parseddefault + value;
                   } else {
                      parseddefault = parseddefault + "$" + hostvar + "$";
                   }
                } else if (token.equals("$") && !pflag) {
                   pflag = true;
                } else if (pflag) {
                   hostvar = token;
                } else {   //not in the middle of substituting a variable so add the token to our building default
                   parseddefault = parseddefault + token;
                }
             }   //endfor variable replacement within default variable value
             def = parseddefault;
             /*
              * Get keyword value from DB environment if using to populate the DB.
              */
             if ( useDb && ( (buildResponse == false) || (def.length() == 0) ) ) {
                // Stored record values override the script default for prompted keys, and for
                // silent entries only when their default is empty.
                String dbValue = (String) hostDB.get(key);
                if (dbValue != null && dbValue.length() != 0) {   //use database value
                   def = dbValue;
                }
             }
             /*
              * Pop-up list option support...
              */
             String filt;
             HashMap tmap = new HashMap();
             // "-t" takes one comma-separated table of value=text pairs. With "-t 1=Yes,2=No", a
             // default of "Yes" is shown as "1", and an answer "1" is stored as "Yes". Pairs
             // without '=' are ignored.
             if ((labels != null) && (labels.indexOf("-t ") >= 0) ) {
                attrbNdx = labels.indexOf("-t ");
                int endArg = labels.length();
                StringTokenizer tableArgs = new StringTokenizer(labels.substring(attrbNdx, endArg)," ");
                tableArgs.nextToken();
                filt = tableArgs.nextToken().replace(',', ' ');
                StringTokenizer filtList = new StringTokenizer(filt," ");
                while (filtList.hasMoreTokens()) {
                   String[] temp =filtList.nextToken().split("\\=", 2);
                   if (temp.length != 2) {
                      continue;
                   }
                   String description = temp[1];
                   String value = temp[0];
                   tmap.put(description, value);
                }
             }
             if ( tmap.containsKey(def) ) {   // substitute def field with its value if defined.
                def = (String)tmap.get(def);
             }

             String xlatedEntry = Messages.getString("LKCIIN1279");

             String prompt = null ;
             // The default appears in the prompt except in silent mode or when it is empty; hidden
             // prompts show one '*' per character instead.
             if ( ( (!silent) && (def.compareTo("") != 0) ) ) {
                prompt = (question + "(" + MessageFormat.format(xlatedEntry, new Object[] {
                   (def)}) + ")");
             }
             else {
                prompt = question;
             }

             if (hidden) {
                if ( (def != null) && (def.trim().length() > 0) ) {
                   String hidedef = "";
                   for (int xnum = 0; xnum < def.length(); xnum++) {
                      hidedef += "*";
                   }
                   if (!silent) {
                      prompt = (question + "(" + MessageFormat.format(xlatedEntry, new Object[] {
                         hidedef}) + ")");
                   }
                }
                else {
                   prompt = question;
                }
             }

             String datarow;
             //Display prompt and accept input from the user unless the line is switched off by a _FLAG answer.
             if (showHelp) {
                datarow = prompt + "? ";
             } else {
                datarow = prompt + ": ";
             }

             // A line whose key starts with the prefix of the last _FLAG answer is skipped and
             // takes its default, unless that flag was "y". The prefix starts as " ", and trimmed
             // lines never start with a space, so nothing is skipped before the first flag. flagYes
             // is cleared at the first line outside the prefix, so later lines with that prefix
             // are skipped again.
             if (!flagYes && keyName.startsWith(flagPrefix)) {
                input = null;
             } else if (!buildResponse) {
                if (hidden) {
                   Utilities.PFI_sho(silent, true, datarow);
                }
                else {
                   Utilities.PFI_sho(silent, false, datarow);
                }
                UserInput = def;
                input = Utilities.PFI_input(silent, def.length(), hidden);
                //leave the loop on an exit request, mark the record for removal on a remove request
                if (inWhile && input != null) {
                   if ( (input.startsWith("/x")) || (input.startsWith("/exit")) || (input.startsWith("/end")) ) {
                      stackPos = 0;
                      in.seek(whileSkipToPtr);
                      // This break leaves the whole script loop, not only the loop block, so no
                      // later lines are read. stackPos is reset so the unbalanced-if warning after
                      // the loop is not printed.
                      break;
                   }
                   // Any answer starting with "/r" counts as a removal request, and only inside a
                   // loop.
                   if ( (input.startsWith("/r")) || (input.startsWith("/removeRecord")) ) {
                      input = "/removeRecord";
                   }
                }
             }
             // A null or empty answer takes the default, which may be the stored record value.
             if ( (input == null) || (input.length() == 0) ) {
                input = def;
             }
             if (input.equals("?")) {   //turn the help toggle on or off
                showHelp = !showHelp;
                keypressed = 13;   //exercise this same prompt again
             } else if (hidden && (input.trim().length() == 0)) {
                Utilities.PFI_err(silent, Messages.getString("KCIIN0529W"));
                keypressed = 13;   //exercise this same prompt again
             } else if (input.startsWith("? ")) {
                keypressed = 13;
                try {
                   debugLevel = Integer.valueOf(input.substring(input.length()-1));
                } catch (NumberFormatException nfe) {
                   // not a debug level: the same prompt is asked again
                }
             } else { //Let's XLATE/UPCASE/DOWNCASE the user prompted input
                // Case conversion and -t translation run before the checks, so -l, -x and -z see
                // the converted value.
                if (labels != null) {
                   if ( debugLevel > 0) {
                      System.out.println("##attribs->" + labels + "<");
                   }
                   if (labels.indexOf("-su ") >= 0) {
                      input = (input.toUpperCase());
                      if ( debugLevel > 1) {
                         System.out.println("##input toUpper->" + input + "<");
                      }
                   }

                   if (labels.indexOf("-sl ") >= 0) {
                      input = (input.toLowerCase());
                      if ( debugLevel > 1) {
                         System.out.println("##input toLower->" + input + "<");
                      }
                   }
                   if (labels.indexOf("-t ") >= 0) {
                      attrbNdx = labels.indexOf("-t ");
                      int endArg = labels.length();
                      StringTokenizer tableArgs = new StringTokenizer(labels.substring(attrbNdx, endArg)," ");
                      tableArgs.nextToken();
                      filt = tableArgs.nextToken().replace(',', ' ');
                      String temp1 =  " " + filt +" ";
                      int index = temp1.indexOf(" " + input + "=");
                      if (index >= 0) {
                         int descStart = index + input.length()+2;
                         String desc = temp1.substring(descStart,  temp1.indexOf(' ',descStart));
                         input = desc;
                      }
                      if ( debugLevel > 1) {
                         System.out.println("##input xLated->" + input + "<");
                      }
                   }
                   // Attributes -t, -l, -x, -z, -a, -vp and -vr consume the next token as their
                   // argument. The first failing check forces a reprompt and stops checking. -f
                   // and a missing -vr range only print a message. Unknown attributes print an
                   // error and checking goes on.
                   StringTokenizer args = new StringTokenizer(labels, " ");   // pick up position of string to be checked

                   while (true) {
                      if (args.countTokens() == 0) {
                         break;
                      }
                      filt = args.nextToken();
                      if ( debugLevel > 1) {
                         System.out.println("##attrib->" + filt + "<");
                      }
                      if (filt.equals("-su") || filt.equals("-sl") ) {   // skip SU and SL attribs
                      } else if (filt.equals("-t")) {
                         filt=args.nextToken();    // skip xtable
                      } else if (filt.equals("-l")) {   // List request....
                         filt=args.nextToken().replace(',', ' ').trim();
                         StringTokenizer filtList = new StringTokenizer(filt," ");
                         if ( debugLevel > 1) {
                            System.out.println("##list->" + filtList.countTokens() + ":" + filt + "<");
                         }
                         boolean found = false;
                         while (filtList.countTokens() > 0) {
                            filt = filtList.nextToken().trim();
                            if ( debugLevel > 1) {
                               System.out.println("##list item->" + filt + "<");
                            }
                            if (input.equals(filt)) {
                               found = true;
                               break;
                            }
                         }
                         // Removal requests bypass the allowed list.
                         if ( (!found) && (!input.startsWith("/r")) ) {
                            Utilities.PFI_err(silent, Messages.getString("KCIIN0530W"));
                            keypressed=13;   // Force Reprompting
                            break;
                         }
                      } else if (filt.indexOf("-f") >= 0 ) {   // Verify input is really a file
                         File aFile = new File(input);
                         if (!aFile.exists() ) {
                            Object[] objs = {input};
                            System.out.println(MessageFormat.format(Messages.getString("KCIIN0531W"), objs));
                         }
                      }
                      else if ( filt.equals("-x")) { // Excluded list request
                         filt=args.nextToken().replace(',', ' ').trim();
                         StringTokenizer filtList = new StringTokenizer(filt," ");
                         if ( debugLevel > 1) {
                            System.out.println("##list->" + filtList.countTokens() + ":" + filt + "<");
                         }
                         boolean found = false;
                         String rootMsg = "";
                         while (filtList.countTokens() > 0) {
                            rootMsg = filtList.nextToken().trim();
                            if ( debugLevel > 1) {
                               System.out.println("##list item->" + rootMsg + "<");
                            }
                            if ( input.indexOf(rootMsg) >= 0 ) {
                               found = true;
                               break;
                            }
                         }
                         if (found) {
                            Object[] objs = {rootMsg};
                            Utilities.PFI_err(silent, MessageFormat.format(Messages.getString("KCIIN0532W"), objs));
                            keypressed=13;   // Force Reprompting
                            break;
                         }
                      } else if (filt.equals("-n")) { //Numeric input check

                         try {
                            // Values outside the int range fail this check too, e.g. "3000000000".
                            Integer.valueOf(input);
                         } catch (NumberFormatException nfe) {
                            Utilities.PFI_err(silent, Messages.getString("KCIIN0533W"));
                            keypressed = 13;   //exercise this same prompt again
                            break;
                         }
                      } else if (filt.equals("-p")) { //Check for user supplied port nr errors
                         try {
                            Utilities.editPortSpec(input, false);
                         } catch (ITMException itme) {
                            Utilities.PFI_err(silent, "8-{ " + itme.getUserMessage() + " }-8");
                            keypressed = 13;   //exercise this same prompt again
                            break;
                         }
                      } else if (filt.equals("-z")) { //Max Field Size check
                         String argField = args.nextToken();
                         try {
                            // An unparseable size skips the check.
                            int inputSize = Integer.parseInt(argField);
                            if (input.length() > inputSize) {
                               Object[] objs = {Integer.valueOf(argField)};
                               Utilities.PFI_err(silent, MessageFormat.format(Messages.getString("KCIIN0534W"), objs));
                               keypressed = 13;   //exercise this same prompt again
                               break;
                            }
                         } catch (Exception e) {
                            //Don't care if we cannot parse this number..
                         }
                      } else if (filt.equals("-a")) { //Min Alphanumeric Field Size check
                         String argField = args.nextToken();
                         try {
                            int inputSize = Integer.parseInt(argField);
                            // The trimmed answer must be longer than the size: with "-a 3", "abc"
                            // is rejected and "abcd" accepted; "-a 0" means not blank.
                            if (input.trim().length() <= inputSize) {
                               if (inputSize == 0) {
                                  Utilities.PFI_err(silent, Messages.getString("KCIIN2937W"));
                               }
                               else {
                                  Object[] objs = {Integer.valueOf(argField)};
                                  Utilities.PFI_err(silent, MessageFormat.format(Messages.getString("KCIIN2486W"), objs));
                               }
                               keypressed = 13;   //exercise this same prompt again
                               break;
                            }
                         } catch (Exception e) {
                            //Don't care if we cannot parse this number..
                         }
                      } else if (filt.equals("-c")) { //Confirm input is correct...
                         String confirmKickOff = MessageFormat.format(Messages.getString("LKCIIN1280"), new Object[] {datarow});
                         String verify;
                         if (hidden) {
                            Utilities.PFI_sho(silent, true, confirmKickOff);
                         }
                         else {
                            Utilities.PFI_sho(silent, false, confirmKickOff);
                         }

                         // An empty confirmation takes the default, so an answer equal to the
                         // default is confirmed by just pressing Enter.
                         verify = Utilities.PFI_input(silent, def.length(), hidden);
                         if ( (verify == null) || (verify.length() == 0) ) {
                            verify = def;
                         }
                         if (!verify.equals(input)) {
                            Utilities.PFI_err(silent, Messages.getString("KCIIN0535W"));
                            keypressed = 13;   //exercise this same prompt again
                            break;
                         }
                      } else if (filt.equals("-lowercase")) {   //Must be lowercase

                         if (!input.equals(input.toLowerCase())) {
                            Utilities.PFI_err(silent, Messages.getString("KCIIN0536W"));
                            keypressed = 13;
                            break;
                         }
                      } else if (filt.equals("-h")) {   //hidden input
                         hidden = true;
                      } else if (filt.equals("-vp")) {   //validate port..
                         String port = args.nextToken();
                         if (port != null && port.length() > 0) {
                            String results = Utilities.validatePort(input, port);
                            if (!"".equals(results)) {
                               Utilities.PFI_err(silent, results);
                               keypressed = 13;   // this will force the re-prompt.
                               break;
                            }
                         }
                      } else if (filt.equals("-vr")) {   //validate range ..
                         if (args.hasMoreTokens()) {
                            String range = args.nextToken();
                            if (range != null && range.length() > 0) {
                               String results = Utilities.validateNumberInRange(input, range);
                               if (!"".equals(results)) {
                                  Utilities.PFI_err(silent, results);
                                  keypressed = 13;   // this will force the re-prompt.
                                  break;
                               }
                            }
                         } else {
                            Object[] objs = {""};
                            Utilities.PFI_err(silent, MessageFormat.format(Messages.getString("KCIIN2918E"), objs));
                         }
                      } else if (filt.equals("-vd")) {   //validate domain name
                         String results = Utilities.validateDomainName(input);
                         if (!"".equals(results)) {
                            Utilities.PFI_err(silent, results);
                            keypressed = 13;   // this will force the re-prompt.
                            break;
                         }
                      } else if (filt.equals("-vd2")) {   //validate itm domain override response
                         String results = Utilities.validateItmDomainOverride(input);
                         if (!"".equals(results)) {
                            Utilities.PFI_err(silent, results);
                            keypressed = 13;   // this will force the re-prompt.
                            break;
                         }
                      } else {
                         System.out.println(Messages.getString("KCIIN0537E"));
                      }
                   }   //loop through arguments on input line
                }   //endif labels (attribs) to check for
             }   //endif need to check for and the resulting action regarding UP/DOWN CASE re-input...
             if (keypressed == 13) {
                if (debugLevel > 2) {
                   System.out.println("## Current/LastPrompt Nest-IDs->" + ptrStack[stackPos] + " " + lastStackPtr);
                }
                // Reprompt navigation. When the current if level's saved position equals the one
                // recorded at the last accepted answer, reading restarts just after that answer's
                // line, which re-reads this prompt. Otherwise it restarts at the start of the
                // current branch. If coming out of a deeper level whose endif lies past that
                // start, it restarts after that endif instead; keypressed then stays 13 so endif
                // lines on the way don't pop a level.
                if (ptrStack[stackPos] == lastStackPtr) {
                   in.seek(lastPrompt);
                   keypressed = 0;   // reset keypressed
                } else {
                   if (lastStackPos > stackPos && endifPtr > ptrStack[stackPos]) { //navigate us to the end
                      in.seek(endifPtr);
                   } else {
                      in.seek(ptrStack[stackPos]);
                      keypressed = 0;   // reset keypressed
                   }
                }
             } else {
                // The position and level of an accepted answer are where a later reprompt returns
                // to.
                lastPrompt=  in.getFilePointer() ;
                lastStackPos= stackPos;
                lastStackPtr=ptrStack[stackPos];
                // SPECIAL PROCESSING FOR CMS CHANGES ..
                int beginningOfValue = choices.indexOf(" " + key + "=") + 1;
                if (key.equals("CMSTYPE") && beginningOfValue > 0) {
                   StringBuffer choicesBuf = new StringBuffer(choices);
                   int endOfValue = choicesBuf.indexOf(" " , beginningOfValue);
                   choicesBuf.replace((beginningOfValue + key.length() + 1), endOfValue, input);
                   choices = choicesBuf.toString();
                } else {
                   choices = choices +key + "=" + input + " ";
                }
                if ( debugLevel > 0 )  System.out.println("## "+key + "=" + input + " ");
                // "Null" in any case is stored as an empty value, but choices keep the typed word.
                if( (input.equalsIgnoreCase("Null")) ) {
                   input ="";
                }
                keyName_v.addElement(key);
                value_v.addElement(input);

                // A removal answer starts the loop body again for the next record, with the next
                // suffix.
                if ((inWhile) &&
                      (input.equals("/removeRecord")) ) {
                   in.seek(whilePtr);
                   while_count+=1;
                }
                // A key ending in _FLAG sets the prefix up to its first '_': "DB_FLAG" gives
                // "DB_". A DB_COMMENT record is added with "e" for "y" and "#" otherwise. Inside a
                // loop the pass suffix means the key no longer ends in _FLAG.
                if(key.endsWith("_FLAG")) {
                   flagPrefix = key.substring(0, (key.indexOf("_") + 1));
                   keyName_v.addElement(flagPrefix + "COMMENT");
                   if(input.equalsIgnoreCase("y")) {
                      flagYes = true;
                      value_v.addElement("e");
                   } else {
                      flagYes = false;
                      value_v.addElement("#");
                   }
                }
             }
          } else {   // nested if processing
             if ( lineKey.startsWith("if ") ) {
                // Only if pushes a level; elseif is evaluated at the same level.
                stackPos=stackPos+1;
             }

             // The arrays hold levels 0 to 7; beyond level 6 only a warning is printed.
             if (stackPos > MaxStack-1) {
                System.out.println(Messages.getString("KCIIN0526W"));
             }
             ptrStack[stackPos]=  in.getFilePointer() ;   // save 'IF' or 'ELSEIF' assume we will be processing it
             // Under a false outer level the condition is not evaluated.
             if (!ifState[stackPos-1]) {   // false, previous IF was false
                ifState[stackPos]=false;
             } else {   //previous if was TRUE
                if ( (lineKey.startsWith("elseif ")) && (ifState[stackPos] || ifPreviousResult[stackPos]) ) {
                   ifState[stackPos]=false;   //an earlier branch was TRUE, so let's forget checking this ELSEIF
                } else {
                   // Terms are evaluated left to right with no precedence: "A=1 or B=2 and C=3"
                   // means (A=1 or B=2) and C=3. andor keeps its last value across if lines, so
                   // terms with no operator between them use the operator seen last. "not" is
                   // allowed only as the first token and negates the whole result; a leading '!'
                   // negates one term. For elseif, indexOf("if") finds the "if" inside "elseif".
                   String condition = keyName.substring(keyName.indexOf("if") + 2);
                   String term = condition;
                   if ( debugLevel > 2 )  System.out.println("##If->" + term);

                   boolean negateAll = false;
                   int tokenCount=0;
                   int evalCount=0;
                   StringTokenizer conditionTokens = new StringTokenizer(term, " ");
                   while (true) {
                      term = conditionTokens.nextToken();
                      tokenCount+=1;
                      if ( term.equalsIgnoreCase("and") || term.equalsIgnoreCase("or") )   {
                         andor=term;
                      } else if ( term.equalsIgnoreCase("not") ) {
                         if (tokenCount != 1) {
                            System.out.println(Messages.getString("KCIIN0527E") );
                            RAS.logText("KCIIN0527E");
                            in.close();
                            RAS.exit(RASLevel.DEBUG_MID);
                            return null;
                         }
                         negateAll=true;
                      } else {   //we have an evaluation point to our IF statement to process
                         evalCount+=1;
                         boolean negate=false;
                         if (term.startsWith("!")) {
                            term=term.substring(1);
                            negate=true;
                         }
                         boolean result;
                         // "$NAME=value" rereads the record file from disk on each test. It
                         // therefore sees the stored values, not the answers given so far in this
                         // run.
                         if (term.startsWith("$")) {
                            term=term.substring(1);
                            String hostvar = term.substring(0, term.indexOf("="));

                            Vector newEnv = MoreCSI.getBigKFile(baseDir + "/config/.ConfigData/k" + productCode + "env");
                            String setFlag = (String) new DBUtils(hostname, newEnv).getHostDB().get(hostvar);
                            if (term.endsWith("=" + setFlag)) {   //TRUE
                               result = true;
                            } else {
                               result = false;
                            }
                         } else {
                            // Other terms must match a whole " KEY=value " entry in choices, so
                            // "KEY=val" does not match "KEY=value".
                            if (choices.indexOf(" " + term + " ") >= 0) {   //TRUE
                               result = true;
                            } else {
                               result = false;
                            }
                         }
                         if (negate) {
                            result=!result;
                         }
                         if ( evalCount==1 ) {
                            ifResult=result;
                         } else {
                            if ( andor.equalsIgnoreCase("or") ) {
                               ifResult=ifResult || result;
                            } else {
                               ifResult=ifResult && result;
                            }
                         }
                         if (debugLevel > 2 ) {
                            System.out.println("##Single result->" + term + " " + result );
                            System.out.println("##Total result->" + ifResult );
                         }
                      }
                      if (conditionTokens.countTokens() <= 0) { break; }
                   }   //endwhile parsing the if statement
                   if (negateAll) {
                      ifState[stackPos]=!ifResult;
                   } else {
                      ifState[stackPos]=ifResult;
                   }
                   if (debugLevel > 1 )  System.out.println("##IF->" + stackPos + " " + ifState[stackPos] + " " + condition);
                   // Remembers that a branch at this level was taken, so later elseif and else
                   // lines at this level are not taken.
                   ifPreviousResult[stackPos] = ifState[stackPos];
                }   //end else (true)
             }   //end if/else ( false)
          }   //end else return to mainline
       }   //endwhile/loop through the .rc file to process it
       // Close the in **********************************************************************************
       in.close();
       // Unbalanced if/endif lines only produce a warning.
       if (stackPos != 0)
           System.out.println(Messages.getString("KCIIN0538W"));
       // Without useDb nothing is written, and commas in the choices become spaces.
       if (!useDb) {
          String result = choices.replace(',', ' ').trim();
          RAS.exit(RASLevel.DEBUG_MID, result);
          return result;
       }

       if ( debugLevel > 0 ) {
          String temp2 =choices.replace(' ', '\n');
          System.out.println("## User choices->" + temp2);
       }

       String[] vParms = new String[value_v.size()];
       value_v.copyInto(vParms);
       String[] processList = new String[keyName_v.size()];
       keyName_v.copyInto(processList);

       String prefix = "";
       String attrib = "";

       if (debugLevel > 0) {
          System.out.println("## updating the database");
       }

       // Answers are stored in prompt order, so a key answered twice keeps its last answer.
       for (int addDB = 0; addDB < processList.length; addDB++) {   //create/update the records with the answers
          hostDB.put(processList[addDB], vParms[addDB]);
       }

       // records marked for removal have all their fields set to "none"
       String key = "";
       String suffix = "";
       Enumeration enumr = hostDB.keys();
       while (enumr.hasMoreElements()) {
          key = (String) enumr.nextElement();
          // For a marked key such as "DB_HOST_2", every key starting "DB_" and ending "_2" is set
          // to "none", the marked key included. Only existing keys are replaced, so the
          // enumerations stay valid.
          if (((String)hostDB.get(key)).equals("/removeRecord")) {
             suffix = key.substring(key.lastIndexOf("_") + 1);
             prefix = key.substring(0, key.indexOf("_"));
             Enumeration hostDBKeys = hostDB.keys();
             while (hostDBKeys.hasMoreElements()) {
                attrib = (String) hostDBKeys.nextElement();
                if (attrib.startsWith(prefix + "_") && attrib.endsWith("_" + suffix)) {
                   hostDB.put(attrib, "none");
                }
             }
          }
       }
       try {
          Utilities.writeDB(envRecName, hostname, dButils, hostDB);
       } catch (ITMException ie) {
          RAS.exception(ie);
          RAS.exit(RASLevel.DEBUG_MID);
          throw ie;
       }

       RAS.exit(RASLevel.DEBUG_MID);
       return choices;

     }   //end PromptForInput

   //-------------------------------------------------------------------------------------------
   public void configTepsPW(String productCode, String hostname, String baseDir) throws Exception, ITMException
   {
      Object[] entryParms = {productCode, hostname, baseDir};
      RAS.entry(RASLevel.DEBUG_MID, entryParms);
      Object[] objs;
      String inifname = "";

      // Requires preConfigureTepsPW first, which fills envRecs and hostDB.
      DBUtils kpcUpdate = new DBUtils(hostname, envRecs);

      if (! kpcUpdate.dbOK() ) {
         RAS.exit(RASLevel.DEBUG_MID, "throw new ITMException()");
         throw new ITMException(null, Messages.getString("KCIIN0213E"), null, 0);
      }

      Map iniEntries = Utilities.extractIniEntriesFromConfig(hostDB, "INI#");
      Utilities.extractIniEntriesFromConfig(hostDB, "CUSTOM#");
      Vector listEnvRecs = kpcUpdate.createKpcenvRecs(hostname, hostDB);

      if (listEnvRecs == null || listEnvRecs.isEmpty()) {
         RAS.exit(RASLevel.DEBUG_MID, "throw new ITMException()");
         objs = new Object[]{productCode};
         throw new ITMException(null, Messages.getString("KCIIN0214E"), objs, 0);
      }

      inifname = baseDir + fs + "config" + fs;
      inifname += ".ConfigData" + fs + "k" + productCode + "env";
      // The record file is rewritten before the PW configuration runs, so it keeps the answers
      // even if configuration fails.
      MoreCSI.createBigKFile(inifname, listEnvRecs);

      try {
         TepsPWConfig.configureTepsPW(baseDir, productCode, hostDB,iniEntries, PlatformCode);
      } catch (ITMException itme) {
         RAS.exception(itme);
         // Rethrown with the same message id and parameters.
         throw new ITMException(itme, itme.getMessageId(), itme.getMessageParams(), 0);
      }
      finally {
         // The autorun update runs whether or not configuration succeeded.
         Utilities.updateAutoRun(baseDir);
      }
      RAS.exit(RASLevel.DEBUG_MID);
   }


   //-------------------------------------------------------------------------------------------
   public static void main(String[] strArr)
   {
      RAS.entry(RASLevel.DEBUG_MID,strArr);
      int x ;
      String productCode = null ;
      String install_location = System.getProperty("user.dir");
      String platformCode = null;
      String CandleHome;
      boolean silent = false;
      String allArgs = "Portal Server PW configuration started: ";
      for (x = 0; x < strArr.length; x++)
      {
         allArgs+= strArr[x]+" ";
      }
      RAS.traceText(RASLevel.LOG_INFO, allArgs);
      CommandLine = true;
      ErrorCode = 0;

      // "-ch <dir>" sets the install location, "-a <code>" the platform code, and any other
      // argument the product code. Option values are also visited as plain arguments, so the
      // product code must come last.
      for (x = 0; x < strArr.length; x++)
      {
         if (strArr[x].compareTo("-ch") == 0)
         {
            install_location = strArr[x + 1];

         }
         else if (strArr[x].compareTo("-a") == 0)
         {
            PlatformCode = strArr[x+1];
         }
         else
         {
            productCode=strArr[x];
         }
      }

      Properties env = System.getProperties();
      env.put("user.dir",install_location+"/bin");
      System.setProperties(env);

      CandleHome = install_location; sessionParms.CandleHome = CandleHome;
      sessionParms.currentArch = PlatformCode;
      try
      {
         if ("unknown".equals(Utilities.ProductStatus(productCode, install_location)))
         {
            System.out.println(Messages.getString("KCIIN0216E"));
            RAS.exit(RASLevel.DEBUG_MIN, Messages.getString("KCIIN0216E"), "exiting by System.exit(-1)");
            System.exit(-1);
         }
         platformCode = PlatformCode;
         String hostname = Utilities.GetHostName();

         /*
          * If we can't find the environment file for this product, then we shouldn't even try to configure.
          */
         DBUtils tempDB = null;
         Vector newEnv = MoreCSI.getBigKFile(CandleHome + "/config/" + ".ConfigData/k" + productCode + "env");
         if (newEnv == null || newEnv.isEmpty() ) {
            Object objects[] = {CandleHome, "/config/" + ".ConfigData/k", productCode, "env"};
            System.out.println(MessageFormat.format(Messages.getString("KCIIN0217E"), objects));
            RAS.exit(RASLevel.DEBUG_MIN, "unable to read " + CandleHome + "/config/" + ".ConfigData/k" + productCode + "env", "exiting by System.exit(-1)");
            System.exit(-1);
         }

         tempDB = new DBUtils(newEnv);
         if ( ! tempDB.dbOK() ) {
            System.out.println(Messages.getString("KCIIN0218E"));
            RAS.exit(RASLevel.DEBUG_MIN, "dbOK failed after getBigKFile", "exiting by System.exit(-1)");
            System.exit(-1);
         }

         // A record whose HostName equals this host only produces a boxed warning; configuration
         // continues.
         if ( (tempDB.FindValue("HostName", hostname)) == true) {
            String header = Messages.getString("LKCIIN0224");
            String errMsg = Messages.getString("KCIIN0219W");
            errMsg = BoxFormat.formatAsString( TextBoxFormat.format( errMsg, 55, 1), header, '-', '|', '+');
            System.out.println( errMsg );
         }

         sessionParms.BasicUM = true;
         if (sessionParms.UsingGUI)
         {
            JFrame1.BasicUM = true;
         }

         RAS.traceText(RASLevel.DEBUG_MAX, "Portal Server PW configuration started..");
         System.out.println("Portal Server PW configuration started...");
         Vector newEnv1 = MoreCSI.getBigKFile(CandleHome + "/config/" + ".ConfigData/k" + productCode + "env");
         // The platform code is passed where a host name goes, so RunningHost and the record
         // lookups use it.
         DBUtils tempDB1 = new DBUtils(platformCode, newEnv1);
         tempDB1.getHostDB();
         CandleConfigTepsPW candlePW = new CandleConfigTepsPW(platformCode, CandleHome, productCode);
         candlePW.preConfigureTepsPW(silent);
         candlePW.configTepsPW(productCode, platformCode, CandleHome);
         System.out.println("Portal Server PW configuration completed...");
         RAS.logText("Portal Server PW configuration completed...");
         RAS.exit(RASLevel.DEBUG_MIN, "exiting by System.exit(0)");
         System.exit(0);
      }
      catch (UnknownHostException uhe)
      {
         // UnknownHostException is a subclass of IOException, so this handler must stay ahead of
         // the IOException one.
         System.out.println(Messages.getString("KCIIN0227E"));
         RAS.exit(RASLevel.DEBUG_MIN, "Could not create hostname...");
         System.exit(-1);
      }
      catch (ProductNotInstalled pni)
      {
         System.out.println(Messages.getString("KCIIN0228E"));
         RAS.exit(RASLevel.DEBUG_MIN, "Specified product is not installed...");
         System.exit(-1);
      }
      catch (java.io.IOException ioe)   //this exception is a child of Exception....
      {
         Object[] objs = new Object[] {ioe.toString()};
         System.out.println(MessageFormat.format(Messages.getString("KCIIN0229E"), objs));
         RAS.exit(RASLevel.DEBUG_MIN, "Unable to perform I/O due to system error, unknown path or file not existing : " + ioe.toString());
         System.exit(-1);
      }
      catch (UnableToPrompt utp)
      {
         System.out.println(Messages.getString("KCIIN0230E"));
         RAS.exit(RASLevel.DEBUG_MIN, "Unable to prompt for input...");
         System.exit(-1);
      }
      catch (ITMException ie) {
         RAS.exception(ie);
         System.out.println(ie.getLocalizedMessage());
         RAS.exit(RASLevel.DEBUG_MIN, "exiting by System.exit(-1)");
         System.exit(-1);
      }
      catch (Exception e)
      {
         Object objs[] = new Object[] {e.toString()};
         RAS.exception(e);
         System.out.println(MessageFormat.format(Messages.getString("KCIIN0231E"), objs));
         RAS.exit(RASLevel.DEBUG_MIN, "exiting by System.exit(-1)");
         System.exit(-1);
      }
   }   //end main

}   //end class teps

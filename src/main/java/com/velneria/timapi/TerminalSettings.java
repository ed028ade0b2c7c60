package com.velneria.timapi;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ProtocolType;
import com.velneria.timapi.constants.TransactionType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings for a terminal connection. Every field starts at its declared default. The constructors
 * that read configuration then overwrite only the keys present in the chosen section. Most of
 * those keys go through the same setters a caller would use, so the setters' range checks also
 * apply to values read from the file.
 */
public class TerminalSettings
{
    /**
     * Read by the no-argument and section constructors at the moment they run, so changing it
     * affects only instances created afterwards. A relative path resolves against the working
     * directory of the process.
     */
    public static String          pathTimApiCfg = "TimApi.cfg";

    /**
     * Specifies the path to the log directory. Note: An empty value will 
     * indicate that no logging is done.
     */
	private String                logDir = "";
    
    /**
     * Specifies the file count to retain in the current logging directories.
     */
	private int                   logRetainFileCount = 7;
    
    /**
     * Specifies the file count (u-records) for each archive.
     */
	private int                   logFileCountPerArchive = 30;
    
    /**
     * Specifies the archive count to retain in the archive directory.
     */
	private int                   logRetainArchiveCount = 3;
    
    /**
     * Specifies the terminal id to check for while establishing the connection.
     */
	private String                terminalId = "";
    
    /**
     * Specifies the connection mode for establishing the connection.
     */
	private ConnectionMode        connectionMode = ConnectionMode.BROADCAST;
    
    /**
     * Specifies the terminal IP address to connect to.
     */
	private String                connectionIPString = "";
    
    /**
     * Specifies the terminal port number for connection.
     */
	private int                   connectionIPPort = 7784;
    
    /**
     * Specifies which IP address should be used for listening. Use "" for the 
     * default which is 0.0.0.0 on mosts platform. Use a IPv4 address like 
     * "127.0.0.1" to connect using loopback (recommended for Intent connections).
     */
	private String                connectionListenIPString = "";
    
    /**
     * Specifies which port to use for listening.
     */
	private int                   connectionListenIPPort = 7784;
    
    /**
     * Specifies which network interface should be used for broadcasting. Use
     * empty String if system makes the selection.
     */
	private String                broadcastInterface = "";
    
    /**
     * Specifies which to connect initially or after a connection loss. False:
     * The POS opens the connection to the terminal. True: The POS listens for
     * the connection that will be established by the terminal.
     */
	private boolean               connectionListen = false;
    
    /**
     * Specifies which communication type is to be used.
     */
	private ProtocolType          protocolType = ProtocolType.SIXML;
    
    /**
     * Specifies which integrator is using this POS Package.
     */
	private String                integratorId = "0";
    
    /**
     * Specifies the used guides.
     */
	private EnumSet<Guides>       guides = EnumSet.of(Guides.RETAIL);
    
    /**
     * Specifies the features which should be set in the connect message.
     */
	private int                   manufacturerFlags = 0;

    /**
     * Specifies wheter the connection to the terminal is to be established
     * automatically after the first request (e.g. Payment) executed by the
     * POS.
     */
	private boolean               autoConnect = false;
    
    /**
     * Specifies whether the POS has to login the terminal automatically after
     * successful connection.
     */
	private boolean               autoLogin = false;
    
    /**
     * Specifies whether the POS fetches available brands in the terminal after
     * successful connection.
     */
	private boolean               fetchBrands = false;
    
    /**
     * Specifies whether the POS asks for the system information. One System
     * Info is returned by both the SystemInfoResponse and the LoginResponse.
     */
	private boolean               autoSysInfo = true;
    
    /**
     * Specifies whether the POS will activate the terminal automatically after
     * a successful connection.
     */
	private boolean               autoActivate = false;
    
    /**
     * Specifies whether the POS will automatically generate a commit for
     * payments not explicitly committed before. Valid values are <c>true</c>,
     * <c>false</c> and <c>null</c>. If <c>true</c> any payment needs commit and
     * no commit is allowed different from the payment commit. If <c>false</c> no
     * payment needs commit and payments commit is allowed but not necessary. If
     * omitted or <c>null</c> payments commit information is specific to the POS
     * implementation.
     */
	private Boolean               autoCommit = null;

    /**
     * Specifies whether the POS will deactivate the terminal automatically on
     * disconnect or exit.
     */
	private boolean               autoDeactivate = false;

    /**
     * Specifies whether the POS will logout automatically on disconnect or
     * exit.
     */
	private boolean               autoLogout = false;

	/**
	 * Specifies whether the POS will disconnect automatically on exit.
	 */
    private boolean               autoDisconnect = false;

    /**
     * Specifies whether the POS (instead of the terminal) is responsible to
     * manage shift times automatically by initiating shift logins and logouts
     * according to configured times in <see cref="POS"/>'s configuration.
     * Default value is <c>true</c>.
     */
	private boolean               autoShiftManagement = true;

    /**
     * Specifies whether the POS (instead of the terminal) is responsible to
     * manage shuffles automatically by initiating shuffles depending on
     * configured times in <see cref="POS"/>'s configuration.
     * Default value is <c>true</c>.
     */
	private boolean               autoShutterManagement = true;
    
    /**
     * Specifies whether all services support partial commit (means they may
     * modify the requested amount). Valid values are <c>true</c>, <c>false</c>
     * and <c>null</c>. If <c>null</c> the supported modification type is
     * specific to the POS implementation.
     */
	private Boolean               partialCommit = null;
    
    /**
     * Specifies the time [s] for waiting for the card insertion.
     */
	private int                   cardInsertionTimeout = 60;
    
    /**
     * Specifies the time [s] for waiting for the card removal.
     */
	private int                   cardRemovalTimeout = 60;
    
    /**
     * Specifies the timeout [s] after that the payment commit is set to
     * <c>false</c> if no commit credit is received.
     */
	private int                   commitTimeout = 60;
    
    /**
     * Specifies whether DCC is enabled.
     */
	private boolean               dcc = true;

    /**
     * Specifies whether partial approval is allowed.
     */
	private boolean               partialApproval = false;
    
    /**
     * Specifies the time out [s] for waiting for click on the "Proceed" button.
     */
	private int                   proceedTimeout = 60;
    
    /**
     * Enables/disables the transaction handling for an insertion of a closed
     * credit card. For MAD disables the initialization process for devices
     * which have only one card reader.
     */
	private boolean               allowClosedCardInsert = false;

    /**
     * Enables/disables the presentation and payment of tip.
     */
	private boolean               tipAllowed = true;

    /**
     * Decides which of the following two processing modes is used during
     * notification processing: <p> <c>FalseOptimized processing</c>: Each
     * notification is committed to the terminal if the buffer is empty and
     * the notification is necessary for following processing. <c>TrueFast
     * processing</c>: All notifications are committed to the terminal.
     */
	private boolean               fastNtfMode = false;

    /**
     * Specifies the time (in seconds) after which the POS proposes closing
     * or switching the QR-service, if the service execution takes too long.
     */
	private int                   qrcTimeout = 600;

    /**
     * Specifies the time (in seconds) during which the POS is allowed to
     * proceed with the very last sent service message after the the Terminal
     * has closed the transaction due to the timeout.
     */
	private int                   lateCheckinTimeout = 0;

    /**
     * Specifies the number of times the SIXML command is repeated in case of
     * error 200 ('Device is busy, please repeat your request later again')
     */
	private int                   requestRepetition = 0;

    /**
     * Enables the sending of keep alive messages
     */
	private boolean               enableKeepAlive = true;

    /**
     * persist internal state to enable automatic reconnect function in case of connection lost
     */
	private boolean               persistentState = false;

    /**
     * Specifies the time (>= seconds) for waiting for reconnect after connection loss. If this timeout is exceeded
     * an OnError is send (or until CancelIO is called).
     */
	private int                   wakeupTimeout = 20;

    /**
     * Specifies terminal id of Saferpay terminal
     */
	private String                saferpayTerminalId = null;

    /**
     * Specifies credentials as base64 encoded string for Web API access
     */
	private String                saferpayCredentials = null;

    /**
     * Specifies customer id of Saferpay account
     */
	private String                saferpayCustomerId = null;

    /**
     * Specifies the base URL for all Saferpay operations
     */
	private String                saferpayBaseUrl = "https://www.saferpay.com/api";

    /**
     * Specifies which transaction types should preferably be executed via Omnichannel
     */
	private EnumSet<TransactionType> preferOmniChannel = EnumSet.noneOf(TransactionType.class);

    /**
     * Specifies credentials as Api-IdpApiKey for TimApi Rest API access
     */
	private String                omnichannelAPIKey = null;

    /**
     * Specifies credentials as Api-HostApiSecret for TimApi Rest API access
     */
	private String                omnichannelAPISecret = null;

    /**
     * Specifies the base URL for all Omnichannel operations
     */
	private String                                       omnichannelHostURL = null;

    /**
     * Specifies the user timeout for Omnichannel requests
     */
	private int                   omnichannelHostTimeout = 20;

    /**
     * Specifies the timeout in seconds for SiXml requests
     */
	private int                   sixmlRequestTimeout = 300;

    /**
     * Specifies the max time (>= seconds) for waiting for idle after busy.
	 * Used e.g. for FullReceipts (systemInfo-ActionCode 0 busy) e.g. after Age Verification which is sent in parallel to
	 * cardReader.
     */
	private int                   maxWaitForIdleAfterBusy = 10;

    /**
     * Socket connect timeout in seconds
     */
	private int                   connectTimeout = 30;

    /**
     * set of bitmasked enabled hacks
     */
	private Set<Integer>	              enabledHacks = new HashSet<Integer>();

    /**
     * Initializes a new instance of the <see cref="TerminalSettings"/> class.
     */
    public TerminalSettings()
    {
        // Several cases leave every field at its default: a missing file, a directory at that
        // path, an unreadable file, or a file without a global section. A bad key or value in the
        // global section throws out of this constructor and no instance is produced.
        Map<String, Map<String, String>> allSections = loadConfigFile(pathTimApiCfg);
        Map<String, String> section = allSections.get("global");
        if(section != null)
        {
        	applyLoadedConfig(section);
        }
    }
    
    /**
     * Applies one section's key/value pairs. Keys are matched case-sensitively and every key must
     * be known. The first unknown key or unparseable value throws IllegalArgumentException, and
     * NumberFormatException is one of those. The map is a HashMap, so the order in which entries
     * are applied is not fixed.
     */
    private void applyLoadedConfig(Map<String, String> keyValuePairs)
    {
        for(Map.Entry<String, String> item : keyValuePairs.entrySet())
        {
            switch (item.getKey())
            {
            case "LogDir": 
            	setLogDir(item.getValue());
            	break;
            case "LogRetainFileCount": 
            	// Integer.parseInt accepts only a plain decimal int, so 7 works but 7s or
            	// 3000000000 throw NumberFormatException. The value has already been trimmed by
            	// the parser. The setter then rejects negatives.
            	setLogRetainFileCount(Integer.parseInt(item.getValue()));
            	break;
            case "LogFileCountPerArchive": 
            	setLogFileCountPerArchive(Integer.parseInt(item.getValue()));
            	break;
            case "LogRetainArchiveCount": 
            	setLogRetainArchiveCount(Integer.parseInt(item.getValue()));
            	break;
            case "TerminalId": 
            	setTerminalId(item.getValue());
            	break;
            case "ConnectionMode": 
            	// File spellings differ from the enum constant names, e.g. OnFixIP selects
            	// ON_FIX_IP. Matching is case-sensitive, so broadcast or BROADCAST throws.
            	switch(item.getValue())
            	{
            	case "None":
            		setConnectionMode(ConnectionMode.NONE);
            		break;
            	case "OnFixIP":
            		setConnectionMode(ConnectionMode.ON_FIX_IP);
            		break;
            	case "Broadcast":
            		setConnectionMode(ConnectionMode.BROADCAST);
            		break;
            	case "Pcl":
            		setConnectionMode(ConnectionMode.PCL);
            		break;
            	case "Intent":
            		setConnectionMode(ConnectionMode.INTENT);
            		break;
            	default:
            		throw new IllegalArgumentException("Unknown value '" + item.getValue() + "'");
            	}
            	break;
            case "ConnectionIPString": 
            	setConnectionIPString(item.getValue());
            	break;
            case "ConnectionIPPort": 
            	// The port is stored as given without a range check, both from the file and
            	// through the setter.
            	setConnectionIPPort(Integer.parseInt(item.getValue()));
            	break;
			case "ConnectionListenIPString":
				setConnectionListenIPString(item.getValue());
				break;
			case "ConnectionListenIPPort":
				setConnectionListenIPPort(Integer.parseInt(item.getValue()));
				break;
            case "BroadcastInterface": 
            	setBroadcastInterface(item.getValue());
            	break;
            case "ConnectionListen": 
            	// Only the exact strings On and Yes mean true. Every other value, such as on, true
            	// or 1, means false without an error. The same rule applies to every plain flag
            	// read below.
            	setConnectionListen(item.getValue().equals("On") || item.getValue().equals("Yes"));
            	break;
            case "ProtocolType":
            	// SIXMLTCP is the only accepted spelling and it maps to ProtocolType.SIXML. Any
            	// other value throws.
            	if(!item.getValue().equals("SIXMLTCP")) throw new IllegalArgumentException("Unknown value '" + item.getValue() + "'");
            	setProtocolType(ProtocolType.SIXML);
            	break;
            case "IntegratorId":
            	setIntegratorId(item.getValue());
            	break;
            case "ConnectTimeout":
            	setConnectTimeout(Integer.parseInt(item.getValue()));
            	break;
            case "FetchBrands":
            	setFetchBrands(item.getValue().equals("On") || item.getValue().equals("Yes"));
            	break;
            case "AutoSysInfo":
            	setAutoSysInfo(item.getValue().equals("On") || item.getValue().equals("Yes"));
            	break;
            case "AutoCommit":
            	// This key has three states. On or Yes give true, Off or No give false, and any
            	// other value gives null instead of an error.
            	if(item.getValue().equals("On") || item.getValue().equals("Yes")) setAutoCommit(true);
            	else if(item.getValue().equals("Off") || item.getValue().equals("No")) setAutoCommit(false);
            	else setAutoCommit(null);
            	break;
            case "PartialCommit":
            	// Same three-state rule as AutoCommit.
            	if(item.getValue().equals("On") || item.getValue().equals("Yes")) setPartialCommit(true);
            	else if(item.getValue().equals("Off") || item.getValue().equals("No")) setPartialCommit(false);
            	else setPartialCommit(null);
            	break;
            case "AutoShiftManagement":
            	setAutoShiftManagement(item.getValue().equals("On") || item.getValue().equals("Yes"));
            	break;
            case "AutoShutterManagement":
            	setAutoShutterManagement(item.getValue().equals("On") || item.getValue().equals("Yes"));
            	break;
            case "CardInsertionTimeout":
            	setCardInsertionTimeout(Integer.parseInt(item.getValue()));
            	break;
            case "CardRemovalTimeout":
            	setCardRemovalTimeout(Integer.parseInt(item.getValue()));
            	break;
            case "CommitTimeout":
            	setCommitTimeout(Integer.parseInt(item.getValue()));
            	break;
            case "Dcc":
            	setDcc(item.getValue().equals("On") || item.getValue().equals("Yes"));
            	break;
            case "PartialApproval":
            	setPartialApproval(item.getValue().equals("On") || item.getValue().equals("Yes"));
            	break;
            case "ProceedTimeout":
            	setProceedTimeout(Integer.parseInt(item.getValue()));
            	break;
            case "AllowClosedCardInsert":
            	setAllowClosedCardInsert(item.getValue().equals("On") || item.getValue().equals("Yes"));
            	break;
            case "TipAllowed":
            	setTipAllowed(item.getValue().equals("On") || item.getValue().equals("Yes"));
            	break;
            case "FastNtfMode":
            	setFastNtfMode(item.getValue().equals("On") || item.getValue().equals("Yes"));
            	break;
            case "QRCTimeout":
            	setQRCTimeout(Integer.parseInt(item.getValue()));
            	break;
            case "LateCheckinTimeout":
            	setLateCheckinTimeout(Integer.parseInt(item.getValue()));
            	break;
            case "RequestRepetition":
            	setRequestRepetition(Integer.parseInt(item.getValue()));
            	break;
            case "EnableKeepAlive":
            	setEnableKeepAlive(item.getValue().equals("On") || item.getValue().equals("Yes"));
            	break;
            case "PersistentState":
            	setPersistentState(item.getValue().equals("On") || item.getValue().equals("Yes"));
            	break;
            case "WakeupTimeout":
            	setWakeupTimeout(Integer.parseInt(item.getValue()));
            	break;
            case "SaferpayTerminalId":
            	setSaferpayTerminalId(item.getValue());
            	break;
            case "SaferpayCredentials":
            	setSaferpayCredentials(item.getValue());
            	break;
			case "SaferpayCustomerId":
				setSaferpayCustomerId(item.getValue());
				break;
			case "SaferpayBaseUrl":
				setSaferpayBaseUrl(item.getValue());
				break;
            case "PreferOmniChannel":
            	// Each comma-separated name is trimmed and must equal a TransactionType constant
            	// name exactly. An unknown name, or an empty element between two commas, makes
            	// Enum.valueOf throw. Names are added to the existing set rather than replacing
            	// it.
            	for(String element : item.getValue().split(",")) preferOmniChannel.add(Enum.valueOf(TransactionType.class, element.trim()));
            	break;
            case "OmnichannelAPIKey":
            	// These three keys are assigned directly instead of through their setters. Those
            	// setters store the value unchanged, so the effect is the same.
            	omnichannelAPIKey = item.getValue();
            	break;
            case "OmnichannelAPISecret":
            	omnichannelAPISecret = item.getValue();
            	break;
            case "OmnichannelHostURL":
            	omnichannelHostURL = item.getValue();
            	break;
            case "OmnichannelHostTimeout":
            	// The setter raises anything below 10 to 10 instead of rejecting it, so 0 or -5 in
            	// the file both end up as 10.
            	setOmnichannelHostTimeout(Integer.parseInt(item.getValue()));
            	break;
            case "SIXmlRequestTimeout":
            	// The setter throws on a negative value and raises 0, 1 or 2 to 3.
            	setSIXmlRequestTimeout(Integer.parseInt(item.getValue()));
                break;
            case "MaxWaitForIdleAfterBusy":
            	// The setter throws on a negative value and rounds odd values down, so 9 in the
            	// file stores 8.
            	setMaxWaitForIdleAfterBusy(Integer.parseInt(item.getValue()));
                break;
            case "_EnableHacks_":
        		// A fresh set replaces any previous one before the entries are added. Every
        		// element must parse as an int after trimming, so "1, 4" yields {1, 4} and "1,x"
        		// throws.
        		enabledHacks = new HashSet<Integer>();
            	for(String element : item.getValue().split(",")) enabledHacks.add(Integer.parseInt(element.trim()));
            	break;
            default:
            	// A misspelt or unsupported key aborts construction instead of being ignored. A
            	// line that starts with = yields an empty key and also ends up here.
            	throw new IllegalArgumentException("Unknown key '" + item.getKey() + "'");
            }
        }
    }
    
    /**
     * Loads all sections from the file at path. A missing path or a directory gives an empty map
     * silently. A failure to open the file prints the stack trace and also gives an empty map. In
     * every case the caller simply keeps its defaults.
     */
    private Map<String, Map<String, String>> loadConfigFile(String path)
    {
        Map<String, Map<String, String>>         allSections = new HashMap<String, Map<String, String>>();
        
        if(new File(path).exists() == false || new File(path).isDirectory())
        {
        	return allSections;
        }
        
    // create reader
        try
        {
            // The stream overload closes this FileReader in its finally block, so nothing here
            // needs to close it.
            Map<String, Map<String, String>> returnValue = loadConfigFile(new FileReader(path));
            return returnValue;
        }
    // error
        catch (Exception exception)
        {
            exception.printStackTrace();
            return new HashMap<String, Map<String, String>>();
        }
    }
    
    /**
     * Parses INI-like text. A [name] line starts a section, key=value lines inside a section are
     * stored under the trimmed key, and lines starting with # are skipped. The stream passed in is
     * closed before returning. Any read error discards everything parsed so far and returns an
     * empty map.
     */
    private Map<String, Map<String, String>> loadConfigFile(InputStreamReader stream)
    {
        // Matches a whole line holding a bracketed name, with optional whitespace around it. The
        // captured name is trimmed, so [ global ] selects global.
        Pattern                        patternSection = Pattern.compile("\\s*\\[([^]]*)\\]\\s*");
        // The key is everything before the first = and the value is everything after it. For
        // example, Url = a=b gives key Url and value a=b. A line without = does not match and is
        // dropped.
        Pattern                        patternValue = Pattern.compile("\\s*([^=]*)=(.*)");

    // create reader
        BufferedReader reader = null;
        try
        {
	    // initialize readdata
	        Map<String, Map<String, String>>         allSections = new HashMap<String, Map<String, String>>();
	        // Stays null until the first header, so key=value lines above any header are ignored.
	        String                        section = null;
	        Map<String, String>         values = null;
	
	    // read lines
	        reader = new BufferedReader(stream);
	        String inputLine = reader.readLine();
	        while (inputLine != null)
	        {
	        // check for comment
	            if(inputLine.length() > 0 && inputLine.charAt(0) == '#')
	            {
	                inputLine = reader.readLine();
	                continue;
	            }
	            
	        // check for section headline
	            Matcher matcherSection = patternSection.matcher(inputLine);
	            if(matcherSection.matches())
	            {
	                // Repeating a header later in the file switches back to the same section, and
	                // its keys merge into the map already built for it.
	                section = matcherSection.group(1).trim();
	            }
	        // check for variable definition
	            else if(section != null)
	            {
                    Matcher matcherValue = patternValue.matcher(inputLine);
	                if( matcherValue.matches() )
	                {
	                    // A section map is created only when its first key arrives. A header with
	                    // no keys therefore never appears in the result, and looking it up returns
	                    // null.
	                    values = allSections.get(section);
	                    if(values == null)
	                    {
	                        values = new HashMap<String, String>();
	                        allSections.put(section, values);
	                    }
	                    // Within one section a repeated key keeps its last value.
	                    values.put(matcherValue.group(1).trim(), matcherValue.group(2).trim());
	                }
	            }
	            inputLine = reader.readLine();
	        }
	        return allSections;
        }
        catch(Exception e)
        {
        	// Partial results are dropped, so the caller sees the same empty map as for a missing
        	// file.
        	e.printStackTrace();
            return new HashMap<String, Map<String, String>>();
        }
    	finally
    	{
    		// Closing sits in its own try so that a failure there, including a reader that was
    		// never created, cannot replace the value already being returned.
    		try
    		{
    			reader.close();
    		}
    		catch(Exception e) {}
    	}
    }

    /**
     * Initializes a new instance of the <see cref="TerminalSettings"/> class.
     */
    public TerminalSettings(String section)
    {
        // Settings come from the named section if it exists, otherwise from global. The two are
        // never merged: when the named section exists, none of the global keys are applied.
        Map<String, Map<String, String>> allSections = loadConfigFile(pathTimApiCfg);
    	Map<String, String> sectionMap = allSections.get(section);
        if(sectionMap == null)
        {
        	sectionMap = allSections.get("global");
        }
        if(sectionMap != null)
        {
        	applyLoadedConfig(sectionMap);
        }
    }

    /**
     * Initializes a new instance of the <see cref="TerminalSettings"/> class using default configuration.
     */
    public TerminalSettings(InputStreamReader stream)
    {
        // The stream is read to the end and closed here, so the caller cannot reuse it afterwards.
        // Without a global section all defaults stay.
        Map<String, Map<String, String>> allSections = loadConfigFile(stream);
        Map<String, String> section = allSections.get("global");
        if(section != null)
        {
        	applyLoadedConfig(section);
        }
    }

    /**
     * Initializes a new instance of the <see cref="TerminalSettings"/> class.
     */
    public TerminalSettings(InputStreamReader stream, String section)
    {
        // Same fallback as the path-based section constructor: the named section alone, or global
        // only when the named one is absent. The stream is closed after reading.
        Map<String, Map<String, String>> allSections = loadConfigFile(stream);
    	Map<String, String> sectionMap = allSections.get(section);
        if(sectionMap == null)
        {
        	sectionMap = allSections.get("global");
        }
        if(sectionMap != null)
        {
        	applyLoadedConfig(sectionMap);
        }
    }

    /**
     * Copies the configuration from another TerminalSettings.
     */
    public TerminalSettings(TerminalSettings other)
    {
    	// Field-by-field copy. Any field added to the class must also be added here, otherwise
    	// copies keep that field's default.
    	logDir = other.logDir;
    	logRetainFileCount = other.logRetainFileCount;
    	logFileCountPerArchive = other.logFileCountPerArchive;
    	logRetainArchiveCount = other.logRetainArchiveCount;
    	terminalId = other.terminalId;
    	connectionMode = other.connectionMode;
    	connectionIPString = other.connectionIPString;
    	connectionIPPort = other.connectionIPPort;
    	connectionListenIPString = other.connectionListenIPString;
    	connectionListenIPPort = other.connectionListenIPPort;
    	broadcastInterface = other.broadcastInterface;
    	connectionListen = other.connectionListen;
    	protocolType = other.protocolType;
    	integratorId = other.integratorId;
    	// The guides set is shared with the source rather than copied. No method here mutates it:
    	// setGuides replaces the field and getGuides hands out a copy.
    	guides = other.guides;
    	manufacturerFlags = other.manufacturerFlags;
    	autoConnect = other.autoConnect;
    	autoLogin = other.autoLogin;
    	fetchBrands = other.fetchBrands;
    	autoSysInfo = other.autoSysInfo;
    	autoActivate = other.autoActivate;
    	autoCommit = other.autoCommit;
    	autoDeactivate = other.autoDeactivate;
    	autoLogout = other.autoLogout;
    	autoDisconnect = other.autoDisconnect;
    	partialCommit = other.partialCommit;
    	autoShiftManagement = other.autoShiftManagement;
    	autoShutterManagement = other.autoShutterManagement;
    	cardInsertionTimeout = other.cardInsertionTimeout;
    	cardRemovalTimeout = other.cardRemovalTimeout;
    	commitTimeout = other.commitTimeout;
    	dcc = other.dcc;
    	partialApproval = other.partialApproval;
    	proceedTimeout = other.proceedTimeout;
    	allowClosedCardInsert = other.allowClosedCardInsert;
    	tipAllowed = other.tipAllowed;
    	fastNtfMode = other.fastNtfMode;
    	qrcTimeout = other.qrcTimeout;
    	lateCheckinTimeout = other.lateCheckinTimeout;
    	requestRepetition = other.requestRepetition;
    	enableKeepAlive = other.enableKeepAlive;
    	persistentState = other.persistentState;
    	wakeupTimeout = other.wakeupTimeout;
    	saferpayTerminalId = other.saferpayTerminalId;
    	saferpayCredentials = other.saferpayCredentials;
    	saferpayCustomerId = other.saferpayCustomerId;
    	saferpayBaseUrl = other.saferpayBaseUrl;
        omnichannelAPIKey = other.getOmnichannelAPIKey();
        omnichannelAPISecret = other.getOmnichannelAPISecret();
        omnichannelHostURL = other.getOmnichannelHostURL();
        omnichannelHostTimeout = other.getOmnichannelHostTimeout();
        // Both sets are copied because their getters hand out the live sets. Without the copy, a
        // change made through one instance would show up in the other.
        enabledHacks = new HashSet<Integer>(other.enabledHacks);
        preferOmniChannel = EnumSet.copyOf(other.preferOmniChannel);
        sixmlRequestTimeout = other.sixmlRequestTimeout;
        maxWaitForIdleAfterBusy = other.maxWaitForIdleAfterBusy;
        connectTimeout = other.connectTimeout;
    }

    /**
     * Sets the path to the log directory. Note: An empty value will
     * indicate that no logging is done.
     */
    public void setLogDir(String value) {
		logDir = value;
	}

    /**
     * Gets the path to the log directory. Note: An empty value will indicate
     * that no logging is done.
     */
    public String getLogDir() {
		return logDir;
	}

    /**
     * Sets the file count to retain in the current logging
     * directories.
     */
    public void setLogRetainFileCount(int value) {
    	// Counts may be 0 but not negative; a negative value throws before anything is stored.
    	if(value < 0) throw new IllegalArgumentException();
    	logRetainFileCount =  value;
	}

    /**
     * Gets the file count to retain in the current logging
     * directories.
     */
    public int getLogRetainFileCount() {
		return logRetainFileCount;
	}

    /**
     * Sets the file count (u-records) for each archive.
     */
    public void setLogFileCountPerArchive(int value) {
    	if(value < 0) throw new IllegalArgumentException();
		logFileCountPerArchive = value;
	}

    /**
     * Gets the file count (u-records) for each archive.
     */
    public int getLogFileCountPerArchive() {
		return logFileCountPerArchive;
	}

    /**
     * Sets the archive count to retain in the archive directory.
     */
    public void setLogRetainArchiveCount(int value) {
    	if(value < 0) throw new IllegalArgumentException();
		logRetainArchiveCount = value;
	}

    /**
     * Gets the archive count to retain in the archive directory.
     */
    public int getLogRetainArchiveCount() {
		return logRetainArchiveCount;
	}

    /**
     * Sets the terminal id to check for while establishing the
     * connection.
     */
    public void setTerminalId(String value) {
		terminalId = value;
	}

    /**
     * Gets the terminal id to check for while establishing the
     * connection.
     */
    public String getTerminalId() {
		return terminalId;
	}

    /**
     * Sets the connection mode for establishing the connection.
     */
    public void setConnectionMode(ConnectionMode value) {
		connectionMode = value;
	}

    /**
     * Gets the connection mode for establishing the connection.
     */
    public ConnectionMode getConnectionMode() {
		return connectionMode;
	}

    /**
     * Sets the terminal IP address to connect to.
     */
    public void setConnectionIPString(String value) {
		connectionIPString	= value;
	}

    /**
     * Gets the terminal IP address to connect to.
     */
    public String getConnectionIPString() {
		return connectionIPString;
	}

    /**
     * Sets the terminal port number for connection.
     */
    public void setConnectionIPPort(int value) {
		connectionIPPort = value;
	}

    /**
     * Gets the terminal port number for connection.
     */
    public int getConnectionIPPort() {
		return connectionIPPort;
	}

    /**
     * Sets which ip address to use for listening.
     */
    public void setConnectionListenIPString(String value) {
		connectionListenIPString = value;
	}

    /**
     * Gets which ip address to use for listening.
     */
    public String getConnectionListenIPString() {
		return connectionListenIPString;
	}

    /**
     * Sets which port to use for listening.
     */
    public void setConnectionListenIPPort(int value) {
		connectionListenIPPort = value;
	}

    /**
     * Gets which port to use for listening.
     */
    public int getConnectionListenIPPort() {
		return connectionListenIPPort;
	}

    /**
     * Sets which network interface should be used for broadcasting.
     * Use empty String if system makes the selection.
     */
    public void setBroadcastInterface(String value) {
		broadcastInterface = value;
	}

    /**
     * Gets which network interface should be used for broadcasting.
     * Use empty String if system makes the selection.
     */
    public String getBroadcastInterface() {
		return broadcastInterface;
	}


    /**
     * Sets which to connect initially or after a connection loss.
     * <c>False:</c> The POS opens the connection to the terminal. <c>True:</c>
     * The POS listens for the connection that will be established by the
     * terminal.
     */
    public void setConnectionListen(boolean value) {
		connectionListen = value;
	}

    /**
     * Gets which to connect initially or after a connection loss.
     * <c>False:</c> The POS opens the connection to the terminal. <c>True:</c>
     * The POS listens for the connection that will be established by the
     * terminal.
     */
    public boolean isConnectionListen() {
		return connectionListen;
	}

    /**
     * Sets which communication type is to be used.
     */
    public void setProtocolType(ProtocolType value) {
		protocolType = value;
	}

    /**
     * Gets which communication type is to be used.
     */
    public ProtocolType getProtocolType() {
		return protocolType;
	}

    /**
     * Sets which integrator is using this POS Package.
     */
    public void setIntegratorId(String value) {
		integratorId = value;
	}

    /**
     * Gets which integrator is using this POS Package.
     */
    public String getIntegratorId() {
		return integratorId;
	}

    /**
     * Sets the used guides.
     */
    public void setGuides(EnumSet<Guides> value) {
    	// RETAIL is mandatory, so a set without it throws. A null argument throws
    	// NullPointerException from contains. A copy is stored, so later changes to the caller's
    	// set have no effect.
    	if(!value.contains(Guides.RETAIL)) throw new IllegalArgumentException();
		guides = EnumSet.copyOf(value);
	}

    /**
     * Gets the used guides.
     */
    public EnumSet<Guides> getGuides() {
		// Returns a copy. To change the guides, edit the copy and pass it back to setGuides.
		return EnumSet.copyOf(guides);
	}

    /**
     * Sets the features which should be set in the connect message.
     */
    public void setManufacturerFlags(int value) {
		manufacturerFlags = value;
	}

    /**
     * Gets the features which should be set in the connect message.
     */
    public int getManufacturerFlags() {
		return manufacturerFlags;
	}

    /**
     * Sets whether the POS will connect to the terminal automatically after
     * the first request (e.g. Payment) executed by the POS.
     */
    public void setAutoConnect(boolean value) {
		autoConnect = value;
	}

    /**
     * Gets whether the POS will connect to the terminal automatically after
     * the first request (e.g. Payment) executed by the POS.
     */
    public boolean isAutoConnect() {
		return autoConnect;
	}

    /**
     * Sets whether the POS has to login the terminal automatically after
     * successful connection.
     */
    public void setAutoLogin(boolean value) {
		autoLogin = value;
	}

    /**
     * Gets whether the POS has to login the terminal automatically after
     * successful connection.
     */
    public boolean isAutoLogin() {
		return autoLogin;
	}

    /**
     * Sets whether the POS fetches available brands in the terminal after
     * successful connection.
     */
    public void setFetchBrands(boolean value) {
		fetchBrands = value;
	}

    /**
     * Gets whether the POS fetches available brands in the terminal after
     * successful connection.
     */
    public boolean isFetchBrands() {
		return fetchBrands;
	}
    
    /**
     * Sets whether the POS asks for the system information. One System
     * Info is returned by both the SystemInfoResponse and the LoginResponse.
     */
    public void setAutoSysInfo(boolean value) {
		autoSysInfo = value;
	}

    /**
     * Gets whether the POS asks for the system information. One System
     * Info is returned by both the SystemInfoResponse and the LoginResponse.
     */
    public boolean isAutoSysInfo() {
		return autoSysInfo;
	}

    /**
     * Sets whether the POS will activate the terminal automatically after
     * a successful connection.
     */
    public void setAutoActivate(boolean value) {
		autoActivate = value;
	} 

    /**
     * Gets whether the POS will activate the terminal automatically after
     * a successful connection.
     */
    public boolean isAutoActivate() {
		return autoActivate;
	}

    /**
     * Sets whether the POS will automatically generate a commit for
     * payments not explicitly committed before. Valid values are <c>true</c>,
     * <c>false</c> and <c>null</c>. If <c>true</c> any payment needs commit and
     * no commit is allowed different from the payment commit. If <c>false</c> no
     * payment needs commit and payments commit is allowed but not necessary. If
     * omitted or <c>null</c> payments commit information is specific to the POS
     * implementation.
     */
    public void setAutoCommit(Boolean value) {
		autoCommit = value;
	}

    /**
     * Gets whether the POS will automatically generate a commit for
     * payments not explicitly committed before. Valid values are <c>true</c>,
     * <c>false</c> and <c>null</c>. If <c>true</c> any payment needs commit and
     * no commit is allowed different from the payment commit. If <c>false</c> no
     * payment needs commit and payments commit is allowed but not necessary. If
     * omitted or <c>null</c> payments commit information is specific to the POS
     * implementation.
     */
    public Boolean isAutoCommit() {
		// Returns a Boolean, and null is a valid state. Unboxing it into a boolean throws
		// NullPointerException.
		return autoCommit;
	}

    /**
     * Sets whether the POS will deactivate the terminal automatically on
     * disconnect or exit.
     */
    public void setAutoDeactivate(boolean value) {
		autoDeactivate = value;
	}

    /**
     * Gets whether the POS will deactivate the terminal automatically on
     * disconnect or exit.
     */
    public boolean isAutoDeactivate() {
		return autoDeactivate;
	}

    /**
     * Sets whether the POS will logout automatically on disconnect or
     * exit.
     */
    public void setAutoLogout(boolean value) {
		autoLogout = value;
	}

    /**
     * Gets whether the POS will logout automatically on disconnect or
     * exit.
     */
    public boolean isAutoLogout() {
		return autoLogout;
	}

    /**
     * Sets whether the POS will disconnect automatically on exit.
     */
    public void setAutoDisconnect(boolean value) {
		autoDisconnect = value;
	}

    /**
     * Gets whether the POS will disconnect automatically on exit.
     */
    public boolean isAutoDisconnect() {
		return autoDisconnect;
	}

    /**
     * Sets whether all services support partial commit (means they may modify
     * the requested amount). Valid values are <c>true</c>, <c>false</c> and
     * <c>null</c>. If omitted or <c>null</c> the supported modification type is
     * specific to the POS implementation.
     */
    public void setPartialCommit(Boolean value) {
		partialCommit = value;
	}

    /**
     * Gets whether all services support partial commit (means they may modify
     * the requested amount). Valid values are <c>true</c>, <c>false</c> and
     * <c>null</c>. If omitted or <c>null</c> the supported modification type is
     * specific to the POS implementation.
     */
    public Boolean isPartialCommit() {
		// May return null; see isAutoCommit.
		return partialCommit;
	}

    /**
     * Sets whether the POS (instead of the terminal) is responsible
     * to manage shift times automatically by initiating shift logins and
     * logouts according to configured times in <see cref="POS"/>'s
     * configuration. Default value is <c>true</c>.
     */
    public void setAutoShiftManagement(boolean value) {
		autoShiftManagement = value;
	}

    /**
     * Gets whether the POS (instead of the terminal) is responsible
     * to manage shift times automatically by initiating shift logins and
     * logouts according to configured times in <see cref="POS"/>'s
     * configuration. Default value is <c>true</c>.
     */
    public boolean isAutoShiftManagement() {
		return autoShiftManagement;
	}

    /**
     * Sets whether the POS (instead of the terminal) is responsible
     * to manage shuffles automatically by initiating shuffles depending on
     * configured times in <see cref="POS"/>'s configuration. Default value is
     * <c>true</c>.
     */
    public void setAutoShutterManagement(boolean value) {
		autoShutterManagement = value;
	}

    /**
     * Gets whether the POS (instead of the terminal) is responsible
     * to manage shuffles automatically by initiating shuffles depending on
     * configured times in <see cref="POS"/>'s configuration. Default value is
     * <c>true</c>.
     */
    public boolean isAutoShutterManagement() {
		return autoShutterManagement;
	}

    /**
     * Sets the time [s] for waiting for the card insertion.
     */
    public void setCardInsertionTimeout(int value) {
    	// Zero is accepted here, while the removal, commit and proceed timeouts all require at
    	// least 1.
    	if(value < 0) throw new IllegalArgumentException();
		cardInsertionTimeout = value;
	}

    /**
     * Gets the time [s] for waiting for the card insertion.
     */
    public int getCardInsertionTimeout() {
		return cardInsertionTimeout;
	}

    /**
     * Sets the time [s] for waiting for the card removal.
     */
    public void setCardRemovalTimeout(int value) {
    	// Must be at least 1 second, so 0 throws.
    	if(value < 1) throw new IllegalArgumentException();
		cardRemovalTimeout = value;
	}

    /**
     * Gets the time [s] for waiting for the card removal.
     */
    public int getCardRemovalTimeout() {
		return cardRemovalTimeout;
	}

    /**
     * Sets the timeout [s] after that the payment commit is
     * set to <c>false</c> if no commit credit is received.
     */
    public void setCommitTimeout(int value) {
    	if(value < 1) throw new IllegalArgumentException();
		commitTimeout = value;
	}

    /**
     * Gets the timeout [s] after that the payment commit is
     * set to <c>false</c> if no commit credit is received.
     */
    public int getCommitTimeout() {
		return commitTimeout;
	}

    /**
     * Sets whether DCC is enabled.
     */
    public void setDcc(boolean value) {
		dcc = value;
	}

    /**
     * Gets whether DCC is enabled.
     */
    public boolean isDcc() {
		return dcc;
	}

    /**
     * Sets whether partial approval is allowed.
     */
    public void setPartialApproval(boolean value) {
		partialApproval = value;
	}

    /**
     * Gets whether partial approval is allowed.
     */
    public boolean isPartialApproval() {
		return partialApproval;
	}

    /**
     * Sets the time out [s] for waiting for click on the
     * "Proceed" button.
     */
    public void setProceedTimeout(int value) {
    	if(value < 1) throw new IllegalArgumentException();
		proceedTimeout = value;
	}

    /**
     * Gets the time out [s] for waiting for click on the
     * "Proceed" button.
     */
    public int getProceedTimeout() {
		return proceedTimeout;
	}

    /**
     * Enables/disables the transaction handling for an insertion of an
     * closed credit card. For MAD disables the initialization process for
     * devices which have only one card reader.
     */
    public void setAllowClosedCardInsert(boolean value) {
		allowClosedCardInsert = value;
	}

    /**
     * Enables/disables the transaction handling for an insertion of an
     * closed credit card. For MAD disables the initialization process for
     * devices which have only one card reader.
     */
    public boolean isAllowClosedCardInsert() {
		return allowClosedCardInsert;
	}

    /**
     * Enables/disables the presentation and payment of tip.
     */
    public void setTipAllowed(boolean value) {
		tipAllowed = value;
	}

    /**
     * Enables/disables the presentation and payment of tip.
     */
    public boolean isTipAllowed() {
		return tipAllowed;
	}

    /**
     * Decides which of the following two processing modes is used during
     * notification processing:
     * <p>
     * <c>False</c> = Optimized processing: Each notification is committed to the
     * terminal if the buffer is empty and the notification is necessary for
     * following processing.
     * <c>True</c> = Fast processing: All notifications are committed to the
     * terminal.
     */
    public void setFastNtfMode(boolean value) {
		fastNtfMode = value;
	}

    /**
     * Decides which of the following two processing modes is used during
     * notification processing:
     * <p>
     * <c>False</c> = Optimized processing: Each notification is committed to the
     * terminal if the buffer is empty and the notification is necessary for
     * following processing.
     * <c>True</c> = Fast processing: All notifications are committed to the
     * terminal.
     */
    public boolean isFastNtfMode() {
		return fastNtfMode;
	}

    /**
     * Specifies the time (in seconds) after which the POS proposes closing
     * or switching the QR-service, if the service execution takes too long.
     */
    public void setQRCTimeout(int value) {
		// Stored as given, without the range checks most other timeouts have.
		qrcTimeout = value;
	}

    /**
     * Specifies the time (in seconds) after which the POS proposes closing
     * or switching the QR-service, if the service execution takes too long.
     */
    public int getQRCTimeout() {
		return qrcTimeout;
	}

    /**
     * Specifies the time (in seconds) during which the POS is allowed to
     * proceed with the very last sent service message after the the Terminal
     * has closed the transaction due to the timeout.
     */
    public void setLateCheckinTimeout(int value) {
		// Stored as given without a range check; the default is 0.
		lateCheckinTimeout = value;
	}

    /**
     * Specifies the time (in seconds) during which the POS is allowed to
     * proceed with the very last sent service message after the the Terminal
     * has closed the transaction due to the timeout.
     */
    public int getLateCheckinTimeout() {
		return lateCheckinTimeout;
	}

    /**
     * Specifies the number of times the SIXML command is repeated in case of
     * error 200 ('Device is busy, please repeat your request later again')
     */
    public void setRequestRepetition(int value) {
    	// 0 is allowed and is the default; negatives throw.
    	if(value < 0) throw new IllegalArgumentException();
		requestRepetition = value;
	}

    /**
     * Specifies the number of times the SIXML command is repeated in case of
     * error 200 ('Device is busy, please repeat your request later again')
     */
    public int getRequestRepetition() {
		return requestRepetition;
	}

    /**
     * Enables the sending of keep alive messages
     */
    public void setEnableKeepAlive(boolean value) {
		enableKeepAlive = value;
	}

    /**
     * Enables the sending of keep alive messages
     */
    public boolean isEnabledKeepAlive() {
		return enableKeepAlive;
	}

    /**
     * Persist internal state to enable automatic reconnect function in case of connection lost
     */
    public void setPersistentState(boolean value) {
		persistentState = value;
	}

    /**
     * Persist internal state to enable automatic reconnect function in case of connection lost
     */
    public boolean isPersistentState() {
		return persistentState;
	}

    /**
     * Specifies the time (>= seconds) for waiting for reconnect after connection loss. If this timeout is exceeded
     * an OnError is send (or until CancelIO is called).
     */
    public void setWakeupTimeout(int value) {
    	// 0 is accepted; negatives throw.
    	if(value < 0) throw new IllegalArgumentException();
		wakeupTimeout = value;
	}

    /**
     * Specifies the time (>= seconds) for waiting for reconnect after connection loss. If this timeout is exceeded
     * an OnError is send (or until CancelIO is called).
     */
    public int getWakeupTimeout() {
		return wakeupTimeout;
	}

    /**
     * Specifies terminalId of Saferpay terminal
     */
    public void setSaferpayTerminalId(String value) {
		saferpayTerminalId = value;
	}

    /**
     * Specifies terminalId of Saferpay terminal
     */
    public String getSaferpayTerminalId() {
		return saferpayTerminalId;
	}

    /**
     * Specifies credentials as base64 encoded string for Saferpay Web API access
     */
    public void setSaferpayCredentials(String value) {
		saferpayCredentials = value;
	}

    /**
     * Specifies credentials as base64 encoded string for Saferpay Web API access
     */
    public String getSaferpayCredentials() {
		return saferpayCredentials;
	}

    /**
     * Specifies customerId of Saferpay account
     */
    public void setSaferpayCustomerId(String value) {
		saferpayCustomerId = value;
	}

    /**
     * Specifies customerId of Saferpay account
     */
    public String getSaferpayCustomerId() {
		return saferpayCustomerId;
	}
    
    /**
     * Specifies the base URL for all Saferpay operations
     */
    public void setSaferpayBaseUrl(String value) {
		saferpayBaseUrl =  value;
	}

    /**
     * Specifies the base URL for all Saferpay operations
     */
    public String getSaferpayBaseUrl() {
		return saferpayBaseUrl;
	}

    /**
     * Specifies which transaction types should preferably be executed via Omnichannel
     */
    public void setPreferOmniChannel(EnumSet<TransactionType> value) {
		// Stores a copy, so later edits to the caller's set do not leak in. An empty set is
		// accepted and null throws.
		preferOmniChannel = EnumSet.copyOf(value);
	}

    /**
     * Specifies which transaction types should preferably be executed via Omnichannel
     */
    public EnumSet<TransactionType> getPreferOmniChannel() {
		// Returns the live set, not a copy. Adding or removing through it changes these settings
		// and therefore toString and hashCode.
		return preferOmniChannel;
	}

    /**
     * Specifies credentials as Api-IdpApiKey for TimApi Rest API access
     */
    public void setOmnichannelAPIKey(String value) {
		omnichannelAPIKey = value;
	}

    /**
     * Specifies credentials as Api-IdpApiKey for TimApi Rest API access
     */
    public String getOmnichannelAPIKey() {
		return omnichannelAPIKey;
	}

    /**
     * Specifies credentials as Api-HostApiSecret for TimApi Rest API access
     */
    public void setOmnichannelAPISecret(String value) {
		omnichannelAPISecret = value;
	}

    /**
     * Specifies credentials as Api-HostApiSecret for TimApi Rest API access
     */
    public String getOmnichannelAPISecret() {
		return omnichannelAPISecret;
	}

    /**
     * Specifies the base URL for all Omnichannel operations
     */
    public void setOmnichannelHostURL(String value) {
		omnichannelHostURL =  value;
	}

    /**
     * Specifies the base URL for all Omnichannel operations
     */
    public String getOmnichannelHostURL() {
		return omnichannelHostURL;
	}

    /**
     * Specifies the user timeout for Omnichannel requests
     */
    public void setOmnichannelHostTimeout(int value) {
    	// Clamps instead of rejecting: 5 becomes 10 and 30 stays 30. Negative values are covered
    	// by the same floor.
    	omnichannelHostTimeout =  Math.max(value, 10);
	}

    /**
     * Specifies the user timeout for Omnichannel requests
     */
    public int getOmnichannelHostTimeout() {
		return omnichannelHostTimeout;
	}

    /**
     * Specifies the timeout in seconds for SiXml requests
     */
    public void setSIXmlRequestTimeout(int value) {
    	if(value < 0) throw new IllegalArgumentException();
		// Negative values throw, and 0, 1 and 2 are raised to 3. For example, 2 stores 3 and 300
		// stores 300.
		sixmlRequestTimeout = Math.max(value, 3);
	}

    /**
     * Specifies the timeout in seconds for SiXml requests
     */
    public int getSIXmlRequestTimeout() {
		return sixmlRequestTimeout;
	}

    /**
     * Specifies the max time (>= seconds) for waiting for idle after busy.
	 * Used e.g. for FullReceipts (systemInfo-ActionCode 0 busy) e.g. after Age Verification which is sent in parallel to
	 * cardReader.
     */
    public void setMaxWaitForIdleAfterBusy(int value) {
    	if(value < 0) throw new IllegalArgumentException();
		// After the negative check, 9 stores 8, 1 stores 0 and 10 stays 10.
		maxWaitForIdleAfterBusy = Math.max(value, 0) / 2 * 2;	// round down to even
	}

    /**
     * Specifies the max time (>= seconds) for waiting for idle after busy.
	 * Used e.g. for FullReceipts (systemInfo-ActionCode 0 busy) e.g. after Age Verification which is sent in parallel to
	 * cardReader.
     */
    public int getMaxWaitForIdleAfterBusy() {
		return maxWaitForIdleAfterBusy;
	}

    /**
     * Socket connect timeout in seconds
     */
    public void setConnectTimeout(int value) {
    	if(value < 0) throw new IllegalArgumentException();
		// 0 is allowed and stored unchanged.
		connectTimeout = Math.max(value, 0);
	}

    /**
     * Socket connect timeout in seconds
     */
    public int getConnectTimeout() {
		return connectTimeout;
	}

    /**
     * set of bitmasked enabled hacks
     */
    public Set<Integer> getEnabledHacks() {
    	// Live set: callers may add or remove entries directly, which also changes toString and
    	// hashCode. The config key _EnableHacks_ replaces it with a new set.
    	return enabledHacks;
    }

    /**
     * Returns a string that provides general information about this instance.
     */
    @Override
    public String toString()
    {
        // Lists most settings for logging. The credential fields are written as fixed asterisks,
        // so the output never contains their values. The autoConnect, autoLogin, autoActivate,
        // autoDeactivate, autoLogout and autoDisconnect flags are not listed.
        StringBuilder builder = new StringBuilder();
        // getCanonicalName reports the runtime class, so a subclass prints its own name here.
        builder.append(this.getClass().getCanonicalName());
        builder.append("(logdir='");
        builder.append(logDir);
        builder.append("' logRetainFileCount=");
        builder.append(logRetainFileCount);
        builder.append(" logFileCountPerArchive=");
        builder.append(logFileCountPerArchive);
        builder.append(" logRetainArchiveCount=");
        builder.append(logRetainArchiveCount);
        builder.append(" terminalId='");
        builder.append(terminalId);
        builder.append("' connectionMode=");
        builder.append(connectionMode);
        builder.append(" connectionIPString='");
        builder.append(connectionIPString);
        builder.append("' connectionIPPort=");
        builder.append(connectionIPPort);
        builder.append(" connectionListenIPString='");
        builder.append(connectionListenIPString);
        builder.append("' connectionListenIPPort=");
        builder.append(connectionListenIPPort);
        builder.append(" broadcastInterface=");
        builder.append(broadcastInterface);
        builder.append(" connectionListen=");
        builder.append(connectionListen);
        builder.append(" protocolType=");
        builder.append(protocolType);
        builder.append(" integratorId=");
        builder.append(integratorId);
        builder.append(" guides=");
        builder.append(guides);
        builder.append(" manufacturerFlags=");
        builder.append(manufacturerFlags);
        builder.append(" fetchBrands=");
        builder.append(fetchBrands);
        builder.append(" autoSysInfo=");
        builder.append(autoSysInfo);
        builder.append(" autoCommit=");
        builder.append(autoCommit);
        builder.append(" partialCommit=");
        builder.append(partialCommit);
        builder.append(" autoShiftManagement=");
        builder.append(autoShiftManagement);
        builder.append(" autoShutterManagement=");
        builder.append(autoShutterManagement);
        builder.append(" cardInsertionTimeout=");
        builder.append(cardInsertionTimeout);
        builder.append(" cardRemovalTimeout=");
        builder.append(cardRemovalTimeout);
        builder.append(" commitTimeout=");
        builder.append(commitTimeout);
        builder.append(" dcc=");
        builder.append(dcc);
        builder.append(" partialApproval=");
        builder.append(partialApproval);
        builder.append(" proceedTimeout=");
        builder.append(proceedTimeout);
        builder.append(" allowClosedCardInsert=");
        builder.append(allowClosedCardInsert);
        builder.append(" tipAllowed=");
        builder.append(tipAllowed);
        builder.append(" fastNtfMode=");
        builder.append(fastNtfMode);
        builder.append(" qrcTimeout=");
        builder.append(qrcTimeout);
        builder.append(" lateCheckinTimeout=");
        builder.append(lateCheckinTimeout);
        builder.append(" requestRepetition=");
        builder.append(requestRepetition);
        builder.append(" enableKeepAlive=");
        builder.append(enableKeepAlive);
        builder.append(" persistentState=");
        builder.append(persistentState);
        builder.append(" wakeupTimeout=");
        builder.append(wakeupTimeout);
        builder.append(" saferpayTerminalId=");
        builder.append(saferpayTerminalId);
        // Fixed mask, independent of whether credentials are set.
        builder.append(" saferpayCredentials=****");
        builder.append(" saferpayCustomerId=");
        builder.append(saferpayCustomerId);
        builder.append(" saferpayBaseUrl=");
        builder.append(saferpayBaseUrl);
        builder.append(" preferOmniChannel=");
        builder.append(preferOmniChannel);
        builder.append(" omnichannelAPIKey=**** omnichannelAPISecret=**** omnichannelHostURL=");
        builder.append(omnichannelHostURL);
        builder.append(" omnichannelHostTimeout=");
        builder.append(omnichannelHostTimeout);
        builder.append(" sixmlRequestTimeout=");
        builder.append(sixmlRequestTimeout);
        builder.append(" maxWaitForIdleAfterBusy=");
        builder.append(maxWaitForIdleAfterBusy);
        builder.append(" connectTimeout=");
        builder.append(connectTimeout);
        // Hacks appear only when the set is non-empty, so an empty set gives the same text and
        // hash as never touching it.
        if(enabledHacks.isEmpty() == false)
        {
	        builder.append(" hacks=");
	        builder.append(enabledHacks);
	    }
        
        builder.append(")");
        return builder.toString();
    }
    
    /**
     * Calculates a hash code for this instance.
     */
    @Override
    public int hashCode()
    {
    	// The hash is taken from the toString text. It therefore changes with every printed field
    	// and ignores everything that is not printed: the values behind the masked credentials and
    	// the six unlisted auto flags. Instances that differ only in those fields hash the same.
    	return toString().hashCode();
    }
}

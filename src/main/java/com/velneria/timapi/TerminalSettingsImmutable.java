package com.velneria.timapi;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ProtocolType;
import com.velneria.timapi.constants.TransactionType;

import java.util.Collections;

import java.util.EnumSet;
import java.util.Set;

/**
 * Read-only snapshot of a TerminalSettings. There are no setters, and every field is assigned only
 * in the constructor. Primitive and String values are fixed at that point. guides,
 * preferOmniChannel and enabledHacks keep the set objects the source returned; the last two sit
 * behind read-only views.
 */
public final class TerminalSettingsImmutable {

    // Number of files per archive
    private int logFileCountPerArchive = 30;

    /**
     * The initializers on this and the other non-final fields (30, 7, 3, true, 600, 20, 300, 10,
     * 30) are always overwritten by the constructor, so they never take effect as defaults.
     */
    private int logRetainFileCount = 7;

    private int logRetainArchiveCount = 3;

    private final String logDir;

    private final String terminalId;

    private final ConnectionMode connectionMode;

    private final String connectionIPString;

    private final int connectionIPPort;

    private final String connectionListenIPString;

    private final int connectionListenIPPort;

    private final String broadcastInterface;

    private final boolean connectionListen;

    private final ProtocolType protocolType;

    private final String integratorId;

    private final EnumSet<Guides> guides;

    private final int manufacturerFlags;

    private final boolean autoConnect;

    private final boolean autoLogin;

    private final boolean fetchBrands;

    private final boolean autoSysInfo;

    private final boolean autoActivate;

    private final boolean autoCommit;

    private final boolean autoDeactivate;

    private final boolean autoLogout;

    private final boolean autoShiftManagement;

    private final boolean autoShutterManagement;

    private final boolean autoDisconnect;

    private final boolean partialCommit;

    private final int cardInsertionTimeout;

    private final int cardRemovalTimeout;

    private final int commitTimeout;

    private final boolean dcc;

    private final boolean partialApproval;

    private final int proceedTimeout;

    private boolean allowClosedCardInsert = true;

    private final boolean tipAllowed;

    private boolean fastNtfMode;

    private int qrcTimeout = 600;

    private int lateCheckinTimeout;

    private final int requestRepetition;

    private final boolean enableKeepAlive;

    private final boolean persistentState;

    private final int wakeupTimeout;

    private final String saferpayTerminalId;

    private final String saferpayCredentials;

    private final String saferpayCustomerId;

    private final String saferpayBaseUrl;

    private Set<TransactionType> preferOmniChannel;

    private String omnichannelAPIKey = null;

    private String omnichannelAPISecret = null;

    private String omnichannelHostURL = null;

    private int omnichannelHostTimeout = 20;

    private int sixmlRequestTimeout = 300;

    private int maxWaitForIdleAfterBusy = 10;

    private int connectTimeout = 30;

    private final Set<Integer> enabledHacks;


    /**
     * A null settings throws IllegalArgumentException without a message. A null guides set on the
     * source throws NullPointerException when autoCommit is unset or partialCommit is true.
     * Otherwise it fails later in getGuides.
     */
    public TerminalSettingsImmutable(TerminalSettings settings) {
        if (settings == null) throw new IllegalArgumentException();

        this.logDir = settings.getLogDir();
        this.logRetainFileCount = settings.getLogRetainFileCount();
        this.logFileCountPerArchive = settings.getLogFileCountPerArchive();
        this.logRetainArchiveCount = settings.getLogRetainArchiveCount();
        this.terminalId = settings.getTerminalId();
        this.connectionMode = settings.getConnectionMode();
        this.connectionIPString = settings.getConnectionIPString();
        this.connectionIPPort = settings.getConnectionIPPort();
        this.connectionListenIPString = settings.getConnectionListenIPString();
        this.connectionListenIPPort = settings.getConnectionListenIPPort();
        this.broadcastInterface = settings.getBroadcastInterface();
        this.connectionListen = settings.isConnectionListen();
        this.protocolType = settings.getProtocolType();
        this.integratorId = settings.getIntegratorId();
        this.guides = settings.getGuides();
        this.manufacturerFlags = settings.getManufacturerFlags();
        this.autoConnect = settings.isAutoConnect();
        this.autoLogin = settings.isAutoLogin();
        this.fetchBrands = settings.isFetchBrands();
        this.autoSysInfo = settings.isAutoSysInfo();
        this.autoActivate = settings.isAutoActivate();
        // On the source, autoCommit is a nullable Boolean, and null means it is derived from
        // guides. Unset with guides {UNATTENDED} gives false. Unset with no guides gives true. An
        // explicit true stays true even when unattended.
        if (settings.isAutoCommit() != null) {
            this.autoCommit = settings.isAutoCommit();
        } else {
            this.autoCommit = !settings.getGuides().contains(Guides.UNATTENDED);
        }
        this.autoDeactivate = settings.isAutoDeactivate();
        this.autoLogout = settings.isAutoLogout();
        this.autoDisconnect = settings.isAutoDisconnect();
        // True only when partialCommit is explicitly true and guides contain UNATTENDED. Unset or
        // false gives false, and an explicit true without UNATTENDED also gives false.
        this.partialCommit = settings.isPartialCommit() != null && settings.isPartialCommit() && settings.getGuides().contains(Guides.UNATTENDED);
        this.autoShiftManagement = settings.isAutoShiftManagement();
        this.autoShutterManagement = settings.isAutoShutterManagement();
        this.cardInsertionTimeout = settings.getCardInsertionTimeout();
        this.cardRemovalTimeout = settings.getCardRemovalTimeout();
        this.commitTimeout = settings.getCommitTimeout();
        this.dcc = settings.isDcc();
        this.partialApproval = settings.isPartialApproval();
        this.proceedTimeout = settings.getProceedTimeout();
        this.allowClosedCardInsert = settings.isAllowClosedCardInsert();
        this.tipAllowed = settings.isTipAllowed();
        this.fastNtfMode = settings.isFastNtfMode();
        this.qrcTimeout = settings.getQRCTimeout();
        this.lateCheckinTimeout = settings.getLateCheckinTimeout();
        this.requestRepetition = settings.getRequestRepetition();
        this.enableKeepAlive = settings.isEnabledKeepAlive();
        this.persistentState = settings.isPersistentState();
        this.wakeupTimeout = settings.getWakeupTimeout();
        this.saferpayTerminalId = settings.getSaferpayTerminalId();
        this.saferpayCredentials = settings.getSaferpayCredentials();
        this.saferpayCustomerId = settings.getSaferpayCustomerId();
        this.saferpayBaseUrl = settings.getSaferpayBaseUrl();
        // Callers cannot modify this read-only view, but it still reads through to the set the
        // source returned.
        this.preferOmniChannel = Collections.unmodifiableSet(settings.getPreferOmniChannel());
        this.omnichannelAPIKey = settings.getOmnichannelAPIKey();
        this.omnichannelAPISecret = settings.getOmnichannelAPISecret();
        this.omnichannelHostURL = settings.getOmnichannelHostURL();
        this.omnichannelHostTimeout = settings.getOmnichannelHostTimeout();
        this.sixmlRequestTimeout = settings.getSIXmlRequestTimeout();
        this.maxWaitForIdleAfterBusy = settings.getMaxWaitForIdleAfterBusy();
        this.connectTimeout = settings.getConnectTimeout();
        this.enabledHacks = Collections.unmodifiableSet(settings.getEnabledHacks());
    }

    /**
     * Get the broadcast network interface.
     *
     * @return The address of the interface.
     */
    public String getBroadcastInterface() {
      return this.broadcastInterface;
    }

    /**
     * Get timeout for insert card waiting.
     *
     * @return the cardInsertionTimeout
     */
    public int getCardInsertionTimeout() {
      return this.cardInsertionTimeout;
    }


    /**
     * Get timeout for card removal waiting.
     *
     * @return the cardRemovalTimeout
     */
    public int getCardRemovalTimeout() {
      return this.cardRemovalTimeout;
    }


    /**
     * Get timeout for Commit.
     *
     * @return the commitTimeout
     */
    public int getCommitTimeout() {
      return this.commitTimeout;
    }

    /**
     * Whether DCC is enabled.
     *
     * @return the dcc
     */
    public boolean isDcc() {
      return this.dcc;
    }

    /**
     * Get connect timeout.
     *
     * @return the connectTimeout
     */
    public int getConnectTimeout() {
      return this.connectTimeout;
    }

    /**
     * Get the port of the connection.
     *
     * @return The port.
     */
    public int getConnectionIPPort() {
      return this.connectionIPPort;
    }

    /**
     * Get the IP address of the terminal.
     *
     * @return The address of the terminal.
     */
    public String getConnectionIPString() {
      return this.connectionIPString;
    }

    /**
     * Gets connection listen port.
     *
     * @return The port.
     */
    public int getConnectionListenIPPort() {
      return this.connectionListenIPPort;
    }

    /**
     * Gets connection listen address string.
     *
     * @return The listen address.
     */
    public String getConnectionListenIPString() {
      return this.connectionListenIPString;
    }

    /**
     * Gets the connection interface mode.
     *
     * @return The connection interface mode.
     */
    public ConnectionMode getConnectionMode() {
      return this.connectionMode;
    }

    /**
     * Gets the enabled hacks.
     *
     * @return The unmodifiable set of enabled hacks.
     */
    public Set<Integer> getEnabledHacks() {
      return this.enabledHacks;
    }

    /**
     * Gets a copy of the guides.
     *
     * @return The guides.
     */
    public EnumSet<Guides> getGuides() {
      // Each call returns a fresh copy, so callers cannot alter the stored set. An empty set
      // copies without error because the EnumSet overload of copyOf is used.
      return EnumSet.copyOf(this.guides);
    }

    /**
     * Get the integrator ID.
     *
     * @return The integrator ID.
     */
    public String getIntegratorId() {
      return this.integratorId;
    }

    /** Retrieves the late check-in timeout.
     *
     * @return The late check-in timeout
     */
    public int getLateCheckinTimeout() {
      return this.lateCheckinTimeout;
    }

    /** Gets the directory to store logfiles in.
     *
     * @return The directory where the logfiles are stored.
     */
    public String getLogDir() {
      return this.logDir;
    }

    /** Gets the number of log files stored
     * in one archive.
     *
     * @return The number of files.
     */
    public int getLogFileCountPerArchive() {
      return this.logFileCountPerArchive;
    }

    /** Gets the number of retained archive files</br>
     * Default: 3</br>
     *
     * @return The number of files
     */
    public int getLogRetainArchiveCount() {
      return this.logRetainArchiveCount;
    }

    /** Gets the number of retained log files</br>
     * Default: 7</br>
     *
     * @return The number of files
     */
    public int getLogRetainFileCount() {
      return this.logRetainFileCount;
    }

    /**
     * Get manufacturer specific flags.
     *
     * @return The manufacturer flags.
     */
    public int getManufacturerFlags() {
      return this.manufacturerFlags;
    }

    /**
     * Get max time to wait for the transaction to return to IDLE after a BUSY response.
     *
     * @return The timeout.
     */
    public int getMaxWaitForIdleAfterBusy() {
      return maxWaitForIdleAfterBusy;
    }

    /** Omnichannel API Key.
     */
    public String getOmnichannelAPIKey() {return this.omnichannelAPIKey;}

    /** Omnichannel API Secret.
     */
    public String getOmnichannelAPISecret() {return this.omnichannelAPISecret;}

    /** Timeout for communication with the omnichannel host.
     */
    public int getOmnichannelHostTimeout() { return this.omnichannelHostTimeout;}

    /** URL of the omnichannel host.
     */
    public String getOmnichannelHostURL() { return this.omnichannelHostURL; }

    /** Get transaction types that will prefer omnichannel.
     */
    public Set<TransactionType> getPreferOmniChannel() { return this.preferOmniChannel;}

    /**
     * Get the proceed timeout.
     *
     * @return The proceed timeout.
     */
    public int getProceedTimeout() {
      return this.proceedTimeout;
    }

    /**
     * Get the protocol type.
     *
     * @return The protocol type.
     */
    public ProtocolType getProtocolType() {
      return this.protocolType;
    }

    /**
     * Get QR code timeout.
     */
    public int getQRCTimeout() {
      return this.qrcTimeout;
    }

    /**
     * Get the number of repetitions of a request.
     *
     * @return The number of repetitions.
     */
    public int getRequestRepetition() {
      return this.requestRepetition;
    }

    /**
     * Get the request timeout.
     *
     * @return the request timeout.
     */
    public int getSIXmlRequestTimeout(){
      return this.sixmlRequestTimeout;
    }

    public String getSaferpayBaseUrl() {
        return this.saferpayBaseUrl;
    }

    public String getSaferpayCredentials() {
        return this.saferpayCredentials;
    }

    public String getSaferpayCustomerId() {
        return this.saferpayCustomerId;
    }

    public String getSaferpayTerminalId() {
        return this.saferpayTerminalId;
    }

    /**
     * Get the terminal ID.
     *
     * @return The terminal ID.
     */
    public String getTerminalId() {
      return this.terminalId;
    }

    /** Gets the wakeup timeout</br>
     */
    public int getWakeupTimeout() {
        return this.wakeupTimeout;
    }

    /**
     * The hash is built from toString, so only printed values count. connectionListenIPString,
     * connectionListenIPPort, integratorId, guides, manufacturerFlags, and the autoConnect,
     * autoLogin, autoActivate, autoDeactivate, autoLogout and autoDisconnect flags do not affect
     * it. Neither do the Saferpay credentials and the omnichannel key and secret. Two instances
     * that differ only in those values hash alike.
     */
    @Override public int hashCode() {
        return toString().hashCode();
    }


    public boolean isAllowClosedCardInsert() {
        return this.allowClosedCardInsert;
    }

    /**
     * Is auto activate set.
     *
     * @return The auto activate flag.
     */
    public boolean isAutoActivate() {
      return this.autoActivate;
    }

    /**
     * Is auto commit set.
     *
     * @return The auto commit flag.
     */
    public boolean isAutoCommit() {
      // This value is already resolved at construction with the UNATTENDED rule applied, so it
      // never reflects an unset value.
      return this.autoCommit;
    }

    /**
     * Is auto connect set.
     *
     * @return The auto connect flag.
     */
    public boolean isAutoConnect() {
      return this.autoConnect;
    }

    /**
     * Is auto deactivate set.
     *
     * @return The auto deactivate flag.
     */
    public boolean isAutoDeactivate() {
      return this.autoDeactivate;
    }

    /**
     * Is auto disconnect set.
     *
     * @return The auto disconnect flag.
     */
    public boolean isAutoDisconnect() {
      return this.autoDisconnect;
    }

    /**
     * Is auto login set.
     *
     * @return The auto login flag.
     */
    public boolean isAutoLogin() {
      return this.autoLogin;
    }

    /**
     * Is auto logout set.
     *
     * @return The auto logout flag.
     */
    public boolean isAutoLogout() {
      return this.autoLogout;
    }

    /**
     * Is auto shift management set.
     *
     * @return The auto shift flag.
     */
    public boolean isAutoShiftManagement() {
      return this.autoShiftManagement;
    }

    /**
     * Is autoShutterManagement
     *
     * @return The autoShutterManagement flag.
     */
    public boolean isAutoShutterManagement() {
      return this.autoShutterManagement;
    }

    /**
     * Is auto sys info set.
     *
     * @return The auto sys info flag.
     */
    public boolean isAutoSysInfo() {
      return this.autoSysInfo;
    }

    /**
     * Is "fast Ntf" mode set.
     *
     * @return flag true/false
     */
    public boolean isFastNtfMode() {
      return this.fastNtfMode;
    }


    /**
     * Is set to fetch brand information.
     *
     * @return The fetch brands flag.
     */
    public boolean isFetchBrands() {
      return this.fetchBrands;
    }

    /**
     * Is partial approval allowed.
     *
     * @return The partial approval flag.
     */
    public boolean isPartialApproval() {
      return this.partialApproval;
    }

    /**
     * Is partial commit set.
     *
     * @return The partial commit flag.
     */
    public boolean isPartialCommit() {
      // This is false unless guides contained UNATTENDED at construction, whatever the source
      // requested.
      return this.partialCommit;
    }

    /**
     * Is keep alive enabled.
     *
     * @return flag true if keep alive is enabled
     */
    public boolean isEnabledKeepAlive(){
        return this.enableKeepAlive;
    }

    /** Is persistent state set.
     */
    public boolean isPersistentState(){
        return this.persistentState;
    }

    /**
     * Is set if a tip is allowed.
     *
     * @return The tip allowed flag.
     */
    public boolean isTipAllowed() {
      return this.tipAllowed;
    }

    /**
     * The Saferpay credentials and the omnichannel key and secret always print as "****", null
     * included, so their values never appear here or in hashCode. The class name leads the text,
     * so equal content gives equal text across instances.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(TerminalSettingsImmutable.class.getCanonicalName())
        .append("(")

        .append("logDir='").append(this.logDir).append("'")
        .append(" logRetainFileCount=").append(this.logRetainFileCount)
        .append(" logFileCountPerArchive=").append(this.logFileCountPerArchive)
        .append(" logRetainArchiveCount=").append(this.logRetainArchiveCount)

        .append(" terminalId='").append(this.terminalId).append("'")
        .append(" connectionMode=").append(this.connectionMode)
        .append(" connectionIPString='").append(this.connectionIPString).append("'")
        .append(" connectionIPPort=").append(this.connectionIPPort)
        .append(" broadcastInterface=").append(this.broadcastInterface)
        .append(" connectionListen=").append(this.connectionListen)

        .append(" protocolType=").append(this.protocolType)

        .append(" logDir='").append(this.logDir).append("'")
        .append(" fetchBrands=").append(this.fetchBrands)
        .append(" autoSysInfo=").append(this.autoSysInfo)
        .append(" autoCommit=").append(this.autoCommit)
        .append(" partialCommit=").append(this.partialCommit)
        .append(" autoShiftManagement=").append(this.autoShiftManagement)
        .append(" autoShutterManagement=").append(this.autoShutterManagement)
        .append(" cardInsertionTimeout=").append(this.cardInsertionTimeout)
        .append(" cardRemovalTimeout=").append(this.cardRemovalTimeout)
        .append(" commitTimeout=").append(this.commitTimeout)
        .append(" dcc=").append(this.dcc)
        .append(" partialApproval=").append(this.partialApproval)
        .append(" proceedTimeout=").append(this.proceedTimeout)
        .append(" allowClosedCardInsert=").append(this.allowClosedCardInsert)
        .append(" tipAllowed=").append(this.tipAllowed)
        .append(" fastNtfMode=").append(this.fastNtfMode)
        .append(" qrcTimeout=").append(this.qrcTimeout)
        .append(" lateCheckinTimeout=").append(this.lateCheckinTimeout)
        .append(" requestRepetition=").append(this.requestRepetition)
        .append(" enableKeepAlive=").append(this.enableKeepAlive)
        .append(" persistentState=").append(this.persistentState)
        .append(" wakeupTimeout=").append(this.wakeupTimeout)
        .append(" saferpayTerminalId=").append(this.saferpayTerminalId)
        .append(" saferpayCredentials=****")
        .append(" saferpayCustomerId=").append(this.saferpayCustomerId)
        .append(" saferpayBaseUrl=").append(this.saferpayBaseUrl)

        .append(" preferOmniChannel=").append(this.preferOmniChannel)
        .append(" omnichannelAPIKey=****")
        .append(" omnichannelAPISecret=****")
        .append(" omnichannelHostURL=").append(this.omnichannelHostURL)
        .append(" omnichannelHostTimeout=").append(this.omnichannelHostTimeout)
        .append(" sixmlRequestTimeout=").append((this.sixmlRequestTimeout))
        .append(" maxWaitForIdleAfterBusy=").append((this.maxWaitForIdleAfterBusy))
        .append(" connectTimeout=").append(this.connectTimeout)
        ;

        // Hacks are printed only when the set is non-empty. Adding the first hack therefore
        // changes both this text and hashCode, while an empty set leaves them as if the field did
        // not exist.
        if (!this.enabledHacks.isEmpty()) {
          sb.append(" hacks=").append(this.enabledHacks);
        }

        sb.append(")");
        return sb.toString();
    }
}

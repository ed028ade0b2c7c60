package com.velneria.timapi.comm;

import com.sun.jna.ptr.IntByReference;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettings;
import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.ResultCode;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Structure;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public class PclUsbCommEndpoint implements CommEndpoint {

  public final static String CLASS_NAME = PclUsbCommEndpoint.class.getName();
  /**
   * Only one of the two utility interfaces is loaded, chosen by operating system. The null checks
   * on both decide which activation branch runs.
   */
  private static LibPclUtilitiesWindows libPclUtilitiesWindows;
  private static LibPclUtilitiesLinux libPclUtilitiesLinux;
  private static LibPclService libPclService;
  private static boolean isBridgeCreated;
  private static boolean isServiceStarted;
  private final CommListener listener;
  private final Terminal terminal;
  private final TerminalSettingsImmutable terminalSettings;
  /**
   * Set after successful activation and never cleared, not even by dispose, so activation happens
   * once per process.
   */
  private static LibPclUtilitiesWindows.UsbCompanionInfo activatedDeviceWindows;
  private static LibPclUtilitiesLinux.UsbCompanionInfo activatedDeviceLinux;
  protected Logger logger;
  private SocketCommEndpoint socketEndpoint;

  public PclUsbCommEndpoint(Terminal terminal, TerminalSettingsImmutable settings, CommListener listener) {
    // Builds the logger name from the terminal's logger name plus this package's name with its
    // first Terminal.LOGGER_NAME.length() characters removed. The package name must be at least
    // that long.
    logger = Logger.getLogger(terminal.getLoggerName() +
        this.getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));
    if (listener == null) {
      throw new IllegalArgumentException("terminal is null");
    }
    this.listener = listener;
    this.terminal = terminal;
    this.terminalSettings = settings;
    loadLibraries();
    activateDevice();
    startPclBridge();
    createSocketEndpoint();
  }

  /**
   * Each branch asks for the device list twice. The first call passes null to learn the required
   * buffer size and device count. The second fills a native array sized from that answer, and the
   * first entry is then activated.
   */
  private void activateDevice() {
    if ((activatedDeviceLinux == null) && (activatedDeviceWindows == null)) {
      IntByReference usbCompanionInfoSize = new IntByReference(0);
      IntByReference numUsbCompanionInfo = new IntByReference(0);

      if (libPclUtilitiesWindows != null) {
        int result = libPclUtilitiesWindows.getUSBDevices(null, usbCompanionInfoSize, numUsbCompanionInfo);
        // The sizing call reports a short buffer as ERROR_NOT_ENOUGH_MEMORY, so that code is
        // accepted here along with SUCCESS.
        if ((result != LibPclUtilitiesWindows.SUCCESS) && (result != LibPclUtilitiesWindows.ERROR_NOT_ENOUGH_MEMORY)) {
          throw new RuntimeException("Listing devices failed: " + result);
        }

        int size = usbCompanionInfoSize.getValue();
        int sizeof = LibPclUtilitiesWindows.SIZE_USBCOMPANIONINFO;
        // Converts the byte size into an element count and adds one. For example, 520 bytes at 260
        // per entry gives 2 + 1 = 3 entries.
        size = (size / sizeof) + 1;

        LibPclUtilitiesWindows.UsbCompanionInfo.ByReference companionInfoRefs = new LibPclUtilitiesWindows.UsbCompanionInfo.ByReference();

        // toArray allocates contiguous native structures backed by companionInfoRefs' memory,
        // which the second call fills in place.
        LibPclUtilitiesWindows.UsbCompanionInfo[] companionInfo = (LibPclUtilitiesWindows.UsbCompanionInfo[]) companionInfoRefs.toArray(size);
        result = libPclUtilitiesWindows.getUSBDevices(companionInfoRefs, usbCompanionInfoSize, numUsbCompanionInfo);
        if (result != LibPclUtilitiesWindows.SUCCESS) {
          throw new RuntimeException("Listing devices failed: " + result);
        }
        logger.info(String.format("Found PCL devices: %d", new Object[] { Integer.valueOf(numUsbCompanionInfo.getValue()) }));
        // Logs every allocated entry, including the extra one, which keeps its zero-filled
        // defaults if the library does not write it.
        for (LibPclUtilitiesWindows.UsbCompanionInfo info : companionInfo) {
          logger.info("- port='" + convString(info.szPort) + "' name='" + convString(info.szName) + "' activated=" +
              (info.fActivated != 0 ? "yes" : "no"));
        }
        if (numUsbCompanionInfo.getValue() == 0) {
          logger.severe("No PCL device found.");
          throw new RuntimeException("No PCL device found");
        }
        logger.info("Using PCL device '" + convString(companionInfo[0].szName) + "', port '" + convString(companionInfo[0].szPort) + "'");
        result = libPclUtilitiesWindows.activateUSBDevice(companionInfo[0].szPort);
        if (result != LibPclUtilitiesWindows.SUCCESS) {
          logger.severe("Activating PCL device failed: " + result);
          throw new RuntimeException("Activating PCL device failed: " + result);
        }
        logger.info("PCL device activated");
        activatedDeviceWindows = companionInfo[0];
      } else {
        int result = libPclUtilitiesLinux.getUSBDevices(null, usbCompanionInfoSize, numUsbCompanionInfo);
        // On Linux, code 2 is ERROR_NOT_ENOUGH_MEMORY, accepted for the same reason as on Windows.
        if ((result != LibPclUtilitiesLinux.SUCCESS) && (result != 2)) {
          throw new RuntimeException("Listing devices failed: " + result);
        }
        LibPclUtilitiesLinux.UsbCompanionInfo.ByReference companionInfoRefs = new LibPclUtilitiesLinux.UsbCompanionInfo.ByReference();

        // Here the array is sized by the reported device count, so zero devices must be rejected
        // before toArray is called.
        if (numUsbCompanionInfo.getValue() == 0) {
          logger.severe("No PCL device found.");
          throw new RuntimeException("No PCL device found");
        }
        LibPclUtilitiesLinux.UsbCompanionInfo[] companionInfo = (LibPclUtilitiesLinux.UsbCompanionInfo[]) companionInfoRefs.toArray(numUsbCompanionInfo.getValue());

        result = libPclUtilitiesLinux.getUSBDevices(companionInfoRefs, usbCompanionInfoSize, numUsbCompanionInfo);
        if (result != LibPclUtilitiesLinux.SUCCESS) {
          throw new RuntimeException("Listing devices failed: " + result);
        }
        logger.info(String.format("Found PCL devices: %d", new Object[] { Integer.valueOf(numUsbCompanionInfo.getValue()) }));
        for (LibPclUtilitiesLinux.UsbCompanionInfo info : companionInfo) {
          logger.info("- port='" + convString(info.szPort) + "' name='" + convString(info.szName) + "' activated=" +
              (info.fActivated != 0 ? "yes" : "no"));
        }
        // Checks the count again because the second call may report a different number than the
        // sizing call.
        if (numUsbCompanionInfo.getValue() == 0) {
          logger.severe("No PCL device found.");
          throw new RuntimeException("No PCL device found");
        }

        logger.info("Using PCL device '" + convString(companionInfo[0].szName) + "', port '" + convString(companionInfo[0].szPort) + "'");
        result = libPclUtilitiesLinux.activateUSBDevice(companionInfo[0].szPort);
        if (result != LibPclUtilitiesLinux.SUCCESS) {
          logger.severe("Activating PCL device failed: " + result);
          throw new RuntimeException("Activating PCL device failed: " + result);
        }
        logger.info("PCL device activated");
        activatedDeviceLinux = companionInfo[0];
      }
    }
  }

  // Converts a zero-terminated byte buffer to a string
  private String convString(byte[] b) {
    // Stops at the first zero byte or at the array end. For example, bytes 'a','b',0,'c' give
    // "ab".
    int len;
    for (len = 0; (len < b.length) && (b[len] != 0); len++)
      ;
    return new String(b, 0, len, Charset.forName("UTF-8"));
  }

  /**
   * Copies only the log settings from the caller's settings. The connection is fixed to loopback
   * port 7784, which must match the port passed to addDynamicBridge.
   */
  private void createSocketEndpoint() {
    TerminalSettings s = new TerminalSettings();
    s.setConnectionMode(ConnectionMode.ON_FIX_IP);
    s.setConnectionIPPort(7784);
    s.setLogFileCountPerArchive(terminalSettings.getLogFileCountPerArchive());
    s.setLogRetainArchiveCount(terminalSettings.getLogRetainArchiveCount());
    s.setLogRetainFileCount(terminalSettings.getLogRetainFileCount());
    s.setConnectionIPString("127.0.0.1");
    s.setLogDir(terminalSettings.getLogDir());

    // InternalListener is attached so that the socket's events reach this endpoint's listener.
    socketEndpoint = new SocketCommEndpoint(terminal, new TerminalSettingsImmutable(s), new InternalListener());
  }

  private void loadLibraries() {
    if ((libPclUtilitiesLinux == null) && (libPclUtilitiesWindows == null)) {
      // os.name containing "win" selects the Windows interface, and "nix", "nux" or "aix" selects
      // the Linux one. Any other system throws.
      String OS = System.getProperty("os.name").toLowerCase();
      if (OS.contains("win")) {
        if (libPclUtilitiesWindows == null) {
          logger.info("Loading library PclUtilities");
          libPclUtilitiesWindows = Native.load("PclUtilities", LibPclUtilitiesWindows.class);
        }
      } else if ((OS.contains("nix")) || (OS.contains("nux")) || (OS.contains("aix"))) {
        if (libPclUtilitiesLinux == null) {
          logger.info("Loading library PclUtilities");
          libPclUtilitiesLinux = Native.load("PclUtilities", LibPclUtilitiesLinux.class);
        }
      } else {
        throw new RuntimeException("Unsupported OS: " + OS);
      }
    }

    if (libPclService == null) {
      String OS = System.getProperty("os.name").toLowerCase();
      if (OS
              .contains("win")) {
        logger.info("Ready library dllsign");
        try {
          // On Windows, the dllsign resource is extracted to a temporary file and renamed to
          // dllsign.dll in the same directory before PCLService is loaded. An IOException becomes
          // a RuntimeException.
          File tmp = Native.extractFromResourcePath("dllsign", null);
          tmp.renameTo(new File(tmp.getParent(), "dllsign.dll"));
        } catch (IOException e) {
          e.printStackTrace();
          throw new RuntimeException(e.getMessage());
        }
      }
      logger.info("Loading library PCLService");
      libPclService = Native.load("PCLService", LibPclService.class);
    }
  }

  private void startPclBridge() {
    // The service start must return 1. The flag is static, so later instances skip this step until
    // dispose resets it.
    if (!isServiceStarted) {
      int result = libPclService.startPclService();
      if (result != 1) {
        throw new RuntimeException("Failed starting PCL service");
      }
      logger.info("PCL service started");
      isServiceStarted = true;
    }

    if (!isBridgeCreated) {
      int result = libPclService.addDynamicBridge(7784, 0);
      int retries = 0;
      // Retry while the PCL service is not yet ready
      while ((result == -5) && (retries < 5)) {
        try {
          Thread.sleep(200L);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          break;
        }
        result = libPclService.addDynamicBridge(7784, 0);
        retries++;
      }
      if (result == -5) {
        logger.severe("PCL bridge failed: PCL service is not started");
        throw new RuntimeException("PCL bridge failed: PCL service is not started");
      }
      if (result == -4) {
        logger.severe("PCL bridge failed: Bridge initialization failed");
        throw new RuntimeException("PCL bridge failed: Bridge initialization failed");
      }
      if (result == -3) {
        logger.severe("PCL bridge failed: Issue during thread creation");
        throw new RuntimeException("PCL bridge failed: Issue during thread creation");
      }
      // A result of -2, meaning the bridge already exists, is treated like success. Only 0 and -2
      // set isBridgeCreated; every other code throws.
      if (result == -2) {
        logger.info("PCL bridge failed: Bridge already exists");
        isBridgeCreated = true;
      } else if (result == -1) {
        logger.severe("PCL bridge failed: No more dynamic bridges available");
        throw new RuntimeException("PCL bridge failed: No more dynamic bridges available");
      }
      if (result == 0) {
        logger.severe("PCL bridge created");
        isBridgeCreated = true;
      } else if (result != -2) {
        logger.severe("PCL bridge failed: Unknown PCL error");
        throw new RuntimeException("PCL bridge failed: Unknown PCL error");
      }
    }
  }

  @Override
  public void connect(boolean autoLogOn) throws IOException {
    socketEndpoint.connect(autoLogOn);
  }

  @Override
  public void disconnect() {
    socketEndpoint.disconnect();
  }

  @Override
  public void dispose() {
    if (socketEndpoint != null) {
      socketEndpoint.dispose();
      socketEndpoint = null;
    }
    if (isServiceStarted) {
      libPclService.stopPclService();
      isServiceStarted = false;
      logger.info("PCL service stopped");
    }
    isBridgeCreated = false;
  }

  @Override
  public void sendMessage(int serviceID, byte[] terminalMessage) throws IOException {
    socketEndpoint.sendMessage(serviceID, terminalMessage);
  }

  // Converts a zero-terminated char buffer to a string
  private String convString(char[] c) {
    int len;
    for (len = 0; (len < c.length) && (c[len] != '\0'); len++)
      ;
    return new String(c, 0, len);
  }

  /**
   * JNA binding for the Linux utilities library, which reports SUCCESS as 1. It uses byte-based
   * strings sized 16 for ports and 248 for names.
   */
  public static abstract interface LibPclUtilitiesLinux extends Library {
    public static final int ERROR_NAME_IS_NULL = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR_NOT_ENOUGH_MEMORY = 2;
    public static final int ERROR_UNABLE_TO_READ_COM_PORT = 3;
    public static final int ERROR_READ_NOTHING = 4;
    public static final int ERROR_UNABLE_TO_WRITE_PROPERTIES_FILE = 6;
    public static final int MAX_NAME_SIZE = 248;
    public static final int PORT_SIZE = 16;

    public abstract int activateUSBDevice(byte[] port);

    public abstract int getUSBDevices(UsbCompanionInfo.ByReference companionInfos, IntByReference infoSize, IntByReference infoCount);

    public static class UsbCompanionInfo extends Structure {

      public byte[] szPort;
      public int fActivated;
      public byte[] szName;
      public byte[] szSymbPort;


      /**
       * The arrays must be allocated here at their native lengths, because JNA derives the
       * structure size from them.
       */
      public UsbCompanionInfo() {
        this.szPort = new byte[16];
        Arrays.fill(this.szPort, (byte) 0);
        this.fActivated = 0;
        this.szName = new byte[248];
        Arrays.fill(this.szName, (byte) 0);
        this.szSymbPort = new byte[16];
        Arrays.fill(this.szSymbPort, (byte) 0);
      }

      @Override
      public java.util.List<String> getFieldOrder() {
        // The order must match the native structure layout, because JNA places the fields in
        // memory in this sequence.
        return Arrays.asList("szPort", "fActivated", "szName", "szSymbPort");
      }

      /**
       * The Structure.ByReference marker makes JNA pass this structure as a pointer, which lets
       * the array from toArray be filled in place.
       */
      public static class ByReference extends PclUsbCommEndpoint.LibPclUtilitiesLinux.UsbCompanionInfo implements Structure.ByReference {

      }

    }

  }

  /**
   * Binding for the PCLService library. startPclService returns 1 on success, and
   * addDynamicBridge's codes are interpreted in startPclBridge.
   */
  public static abstract interface LibPclService extends Library {
    public abstract int startPclService();

    public abstract int stopPclService();

    public abstract int addDynamicBridge(int port, int options);
  }

  /**
   * JNA binding for the Windows utilities library, where SUCCESS is 0. SIZE_USBCOMPANIONINFO
   * converts the byte size reported by getUSBDevices into an entry count.
   */
  public static abstract interface LibPclUtilitiesWindows extends Library {
    public static final int SUCCESS = 0;
    public static final int ERROR_NOT_ENOUGH_MEMORY = 8;
    public static final int MAX_NAME_SIZE = 248;
    public static final int PORT_SIZE = 7;
    public static final int SIZE_USBCOMPANIONINFO = 260;

    public abstract int activateUSBDevice(char[] port);

    public abstract int getUSBDevices(UsbCompanionInfo.ByReference companionInfos, IntByReference infoSize, IntByReference infoCount);

    public static class UsbCompanionInfo extends Structure {
      public char[] szPort;
      public int fActivated;
      public char[] szName;

      public UsbCompanionInfo() {
        this.szPort = new char[7];
        Arrays.fill(this.szPort, '\000');

        this.fActivated = 0;

        this.szName = new char[248];
        Arrays.fill(this.szName, '\000');
      }

      @Override
      public java.util.List<String> getFieldOrder() {
        // Field order fixes the native layout, with no symbolic port field as the Linux structure
        // has.
        return Arrays.asList("szPort", "fActivated", "szName");
      }

      public static class ByReference extends PclUsbCommEndpoint.LibPclUtilitiesWindows.UsbCompanionInfo implements Structure.ByReference {

      }

    }

  }

  /**
   * An inner class, so each callback reaches the enclosing endpoint's listener. The private
   * constructor limits creation to the enclosing class. Every event is forwarded unchanged.
   */
  public class InternalListener
      implements CommListener {

    private InternalListener() {
    }

    @Override
    public void connected() {
      listener.connected();
    }

    @Override
    public void connectionFailed(ResultCode resultCode) {
      listener.connectionFailed(resultCode);
    }

    @Override
    public void disconnected() {
      listener.disconnected();
    }

    @Override
    public void messageReceived(byte[] terminalMessage) {
      listener.messageReceived(terminalMessage);
    }
  }
}

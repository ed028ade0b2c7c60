/*
 * Connects a terminal to Android: the static onCreate call stores the activity's saved-state
 * registry and an activity result forwarder, and both constructors need it to have run first. Each
 * instance is keyed by its settings hash. It restores a saved XML state for that key, if one
 * exists, and puts a provider in saveStateMap that writes createSavedState as XML under
 * "saveState". dispose sets that provider to null. Static helpers list paired PCL Bluetooth
 * devices, and loading the class registers the "pcl" and "intent" endpoint factories.
 */
package com.velneria.timapi;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultRegistry;
import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;

import com.alnolix.pclutilities.BluetoothDeviceEntry;
import com.alnolix.pclutilities.PclUtilities;
import com.velneria.timapi.comm.CommEndpointFactories;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;

public class TerminalAndroid extends Terminal {
  // Saved state providers keyed by the hash code of the terminal settings
  private static final Map<Integer, SavedStateRegistry.SavedStateProvider> saveStateMap = new HashMap<>();
  
  /**
   * Static and shared by all instances; only onCreate sets it, and loadSavedState throws until it
   * has.
   */
  private static SavedStateRegistry savedStateRegistry = null;
  
  private static ActivityResultForwarder activityResultForwarder = null;
  
  private static boolean isSavedStateRegistered = false;
  
  // Keys whose save callback is registered on the current savedStateRegistry
  private static final Set<String> registeredSavedStateKeys = new HashSet<>();
  
  /**
   * Only entries made of three colon-separated hex pairs, such as "0A:1B:2C", are copied into
   * PclUtilities.addressRanges, and that happens on each getPCLDevices call.
   */
  public static List<String> authorizedBTAddressRanges = new ArrayList<>();
  
  private PclConnector pclConnector;
  
  private Context context;
  
  /**
   * Returns the state stored for this settings hash, or null when there is none or its XML does
   * not parse. The save callback is registered once per key on the current registry and looks up
   * saveStateMap when it runs.
   */
  private static TimSavedState loadSavedState(TerminalSettings settings) {
    if (savedStateRegistry == null)
      throw new IllegalStateException("TerminalAndroid.onCreate() not called"); 
    int settingsHash = settings.hashCode();
    // Instances whose settings hash alike share this key and one saveStateMap slot.
    String key = "com.worldline.sixml.SSP_TA_" + settingsHash;
    // Set.add returns false for a known key, so a key is never registered twice on the same
    // registry; androidx rejects a duplicate registration.
    if (registeredSavedStateKeys.add(key)) {
      // The callback reads the map at save time, so it uses the provider from the latest
      // constructor or, after dispose, returns an empty Bundle.
      savedStateRegistry.registerSavedStateProvider(key, () -> {
            SavedStateRegistry.SavedStateProvider provider = saveStateMap.get(Integer.valueOf(settingsHash));
            if (provider != null)
              return provider.saveState(); 
            Bundle emptyBundle = new Bundle();
            return emptyBundle;
          });
      isSavedStateRegistered = true;
    } 
    // Clears any earlier instance's provider for this hash until the constructor puts the new one.
    saveStateMap.put(Integer.valueOf(settingsHash), null);
    // Restored state for a key is handed out once, so a later instance with the same settings
    // starts without it.
    BaseBundle bundle = savedStateRegistry.consumeRestoredStateForKey(key);
    if (bundle != null) {
      String saveStateXml = bundle.getString("saveState", null);
      if (saveStateXml != null)
        try {
          Logger.getLogger(Terminal.LOGGER_NAME).info("load saved state");
          return new TimSavedState((new XmlReader()).readXml(saveStateXml));
        } catch (DataFormatException e) {
          e.printStackTrace();
        }  
    } 
    return null;
  }
  
  @Override
  public TimSavedState createSavedState() {
    TimSavedState savedState = super.createSavedState();
    Logger.getLogger(getLoggerName()).info("createSavedState");
    return savedState;
  }
  
  @Override
  public void dispose() {
    // From now on, saves for this hash write an empty Bundle.
    saveStateMap.put(Integer.valueOf(getSettings().hashCode()), null);
    super.dispose();
    this.context = null;
    if (this.pclConnector != null) {
      this.pclConnector.dispose();
      this.pclConnector = null;
    } 
  }
  
  public static ActivityResultForwarder getActivityResultForwarder() {
    return activityResultForwarder;
  }
  
  /**
   * HashSet order is undefined, so which paired device comes first is unspecified; null when none
   * is paired.
   */
  public static BluetoothDevice getFirstPCLDevice(Context context) {
    Set<BluetoothDevice> set = getPCLDevices(context);
    if (!set.isEmpty())
      return set.iterator().next(); 
    return null;
  }
  
  public static Set<BluetoothDevice> getPCLDevices(Context context) {
    PclUtilities pclUtilities = new PclUtilities(context, context
        .getPackageName(), "pairing_addr.txt");
    for (String address : authorizedBTAddressRanges) {
      if (Pattern.matches("[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}", address))
        PclUtilities.addressRanges.add(address); 
    } 
    Set<BluetoothDeviceEntry> entrySet = pclUtilities.getPairedDevices();
    // A null result from PclUtilities becomes an empty set, so callers never get null.
    if (entrySet == null)
      return new HashSet<>(); 
    Set<BluetoothDevice> deviceSet = new HashSet<>();
    for (BluetoothDeviceEntry bluetoothDeviceEntry : entrySet)
      deviceSet.add(bluetoothDeviceEntry.getBtDevice()); 
    return deviceSet;
  }
  
  public Context getContext() {
    return this.context;
  }
  
  public PclConnector getPclConnector() throws IOException {
    // Created once and reused until dispose drops it.
    if (this.pclConnector == null)
      this.pclConnector = new PclConnector(this); 
    return this.pclConnector;
  }
  
  public TerminalAndroid(Context context, TerminalSettings settings) throws IOException {
    // loadSavedState runs before the superclass constructor, so a missing onCreate fails here
    // before any terminal state exists.
    this(context, settings, loadSavedState(settings));
  }
  
  private TerminalAndroid(Context context, TerminalSettings settings, TimSavedState savedState) throws IOException {
    super(settings, savedState);
    this.pclConnector = null;
    this.context = context;
    if (activityResultForwarder == null)
      throw new IllegalStateException("TerminalAndroid.onCreate() not called"); 
    // Serializes only when the registry asks, so the saved XML reflects the state at save time.
    saveStateMap.put(Integer.valueOf(getSettings().hashCode()), () -> {
          Bundle bundle = new Bundle();
          bundle.putString("saveState", (new XmlWriter()).writeXml(createSavedState().getNode()));
          return bundle;
        });
    // In PCL mode the connector is built now, so an IOException it throws escapes the constructor.
    if (settings.getConnectionMode() == ConnectionMode.PCL)
      getPclConnector(); 
  }
  
  public static void onCreate(ActivityResultRegistry activityResultRegistry, Lifecycle lifecycle, SavedStateRegistry savedStateRegistry) {
    // Each call replaces the static forwarder and registry; a new registry clears the registered
    // keys, so save callbacks are registered on it again.
    activityResultForwarder = new ActivityResultForwarder(activityResultRegistry, lifecycle);
    // Compares by reference, so calling onCreate again with the same registry keeps its registered
    // keys.
    if (TerminalAndroid.savedStateRegistry != savedStateRegistry) {
      registeredSavedStateKeys.clear();
      isSavedStateRegistered = false;
    }
    TerminalAndroid.savedStateRegistry = savedStateRegistry;
  }
  
  public static void onCreate(ComponentActivity activity) {
    onCreate(activity.getActivityResultRegistry(), activity.getLifecycle(), activity
        .getSavedStateRegistry());
  }
  
  static {
    // Runs when the class loads, before any instance exists.
    CommEndpointFactories.addFactory("pcl", new CommEndpointFactoryImpl(0));
    CommEndpointFactories.addFactory("intent", new CommEndpointFactoryImpl(1));
  }
}

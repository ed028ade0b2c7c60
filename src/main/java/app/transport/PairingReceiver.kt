/*
 * Dispatches a broadcast by kind to a target that is cast by that kind. Kind 0 follows bond-state
 * changes of the BluetoothTransport's own device, driving the init timeout, characteristic setup,
 * rediscovery or failure. Kind 1 follows adapter on/off changes for a BluetoothService, starting
 * or interrupting the ServiceThread kept in the static BluetoothService.n. Any other kind forwards
 * the intent to an IntentHandler.
 */
package app.transport

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.bluetooth.BluetoothStates
import app.bridge.ServiceThread
import app.events.IntentHandler
import app.logging.Logger2
import com.google.android.gms.internal.mlkit_vision_barcode.C0_2
import com.alnolix.pclservice.BluetoothService
import com.alnolix.pclutilities.PclLog
import java.util.Objects

// kind selects how target handles the broadcast
class PairingReceiver(@JvmField val target: Any, @JvmField val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                // Kind 0 requires a BluetoothTransport target and an intent with an action;
                // otherwise the cast or the non-null assertion throws.
                val transport = target as BluetoothTransport
                val listener = transport.listener
                val action = intent.action!!
                val extras = intent.extras
                if (action != "android.bluetooth.device.action.BOND_STATE_CHANGED") {
                    Logger2.warn("Unhandled action $action")
                } else {
                    // The device extra is assumed present on bond-state broadcasts.
                    val device = extras!!.getParcelable<BluetoothDevice>("android.bluetooth.device.extra.DEVICE") as BluetoothDevice
                    // Bond changes for any other device are ignored apart from reading its name.
                    if (transport.deviceInfo.address != device.address) {
                        device.name
                    } else {
                        val previousState = extras.getInt("android.bluetooth.device.extra.PREVIOUS_BOND_STATE")
                        val state = extras.getInt("android.bluetooth.device.extra.BOND_STATE")
                        device.name
                        BluetoothStates.bondStateName(previousState)
                        BluetoothStates.bondStateName(state)
                        // Values are the standard BluetoothDevice bond states: 10 none, 11
                        // bonding, 12 bonded.
                        when (state) {
                            10 -> {
                                // Bonding to none means pairing failed and the connection is
                                // failed; bonded to none means the bond was removed, so bonding
                                // restarts.
                                if (previousState == 11) {
                                    Logger2.warn(C0_2.a("Bonding failed with ").append(device.name).toString())
                                    Logger2.warn("onBondingFailed()")
                                    transport.failConnection()
                                } else if (previousState == 12) {
                                    Objects.toString(device)
                                    device.createBond()
                                }
                            }
                            11 -> {
                                device.name
                                // While pairing is in progress the init timeout is cancelled so it
                                // cannot expire during the user prompt.
                                listener.cancelInitTimeout()
                            }
                            12 -> {
                                // Once bonded the timeout is re-armed; setup proceeds only if
                                // discovery already found the characteristic, otherwise discovery
                                // is run again.
                                listener.installInitTimeout()
                                val characteristic = transport.characteristic
                                if (characteristic != null) {
                                    transport.setupCharacteristic(characteristic)
                                } else {
                                    Logger2.warn("Bonding triggered before service discovery, triggering services discovery again")
                                    transport.discoverServices()
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
            1 -> {
                // Kind 1 requires a BluetoothService target.
                val service = target as BluetoothService
                val action = intent.action
                PclLog.debug("PCLSERVICELIB_2.22.00", "mBtReceiver action=%s", action)
                if ("android.bluetooth.adapter.action.STATE_CHANGED" == action) {
                    val state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0)
                    PclLog.debug("PCLSERVICELIB_2.22.00", "mBtReceiver state=%d", state)
                    // Adapter state 12 is on and 10 is off; the extra defaults to 0, which matches
                    // neither.
                    if (12 == state) {
                        if (service.a != null) {
                            // A thread is started only when service.a is set; it is stored in
                            // BluetoothService.n before start so the off branch can reach it.
                            val thread = ServiceThread(service)
                            thread.running = true
                            thread.retries = 0
                            BluetoothService.n = thread
                            thread.start()
                        }
                    } else if (10 == state) {
                        // On adapter off, only a live stored thread is interrupted.
                        val thread = BluetoothService.n
                        if (thread != null && thread.isAlive) {
                            BluetoothService.n.interrupt()
                        }
                    }
                }
            }
            else -> { (target as IntentHandler).handle(intent) }
        }
    }
}

/*
 * Turns a Flutter MethodCall and its Result into a one-argument callback. invoke casts its
 * argument to the NFC tag technology that kind selects, then passes call, result and the tag to a
 * matching static method on NfcManagerPlugin and returns that method's value. kind is final and
 * set in the constructor, so each instance routes to a single handler.
 */
package nfc.plugin;

import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;

import app.functional.UnaryInvokable;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.nfcmanager.NfcManagerPlugin;

public final class NfcTagCallback implements UnaryInvokable {
    public final MethodCall call;
    public final MethodChannel.Result result;
    /**
     * Chooses the handler in invoke; 0 to 18 have their own cases, and any other value, negatives
     * included, goes to the MifareClassic default.
     */
    public final int kind;

    public NfcTagCallback(MethodCall call, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.call = call;
        this.result = result;
    }

    @Override
    public Object invoke(Object o) {
        Object returnValue;

        // A cast that does not match kind throws ClassCastException before the plugin method is
        // called, e.g. kind 9 given an NfcA fails at the IsoDep cast.
        switch (kind) {
            case 0:
                returnValue = NfcManagerPlugin.E(call, result, (MifareUltralight) o);
                break;

            case 1:
                returnValue = NfcManagerPlugin.d(call, result, (NfcF) o);
                break;

            case 2:
                returnValue = NfcManagerPlugin.P(call, result, (NdefFormatable) o);
                break;

            case 3:
                returnValue = NfcManagerPlugin.C(call, result, (NfcV) o);
                break;

            case 4:
                returnValue = NfcManagerPlugin.l(call, result, (MifareClassic) o);
                break;

            // Several kinds share one technology: MifareClassic for 4, 5, 10, 12, 13, 14, 15, 17
            // and the default, MifareUltralight for 0, 6 and 16, NdefFormatable for 2 and 7, so
            // only kind tells these handlers apart.
            case 5:
                returnValue = NfcManagerPlugin.y(call, result, (MifareClassic) o);
                break;

            case 6:
                returnValue = NfcManagerPlugin.o(call, result, (MifareUltralight) o);
                break;

            case 7:
                returnValue = NfcManagerPlugin.h(call, result, (NdefFormatable) o);
                break;

            case 8:
                returnValue = NfcManagerPlugin.v(call, result, (NfcA) o);
                break;

            case 9:
                returnValue = NfcManagerPlugin.f(call, result, (IsoDep) o);
                break;

            case 10:
                returnValue = NfcManagerPlugin.J(call, result, (MifareClassic) o);
                break;

            case 11:
                returnValue = NfcManagerPlugin.O(call, result, (Ndef) o);
                break;

            case 12:
                returnValue = NfcManagerPlugin.N(call, result, (MifareClassic) o);
                break;

            case 13:
                returnValue = NfcManagerPlugin.i(call, result, (MifareClassic) o);
                break;

            case 14:
                returnValue = NfcManagerPlugin.I(call, result, (MifareClassic) o);
                break;

            case 15:
                returnValue = NfcManagerPlugin.K(call, result, (MifareClassic) o);
                break;

            case 16:
                returnValue = NfcManagerPlugin.G(call, result, (MifareUltralight) o);
                break;

            case 17:
                returnValue = NfcManagerPlugin.D(call, result, (MifareClassic) o);
                break;

            case 18:
                returnValue = NfcManagerPlugin.j(call, result, (NfcB) o);
                break;

            // An unknown kind is not rejected; it is handled as a MifareClassic request.
            default:
                returnValue = NfcManagerPlugin.b(call, result, (MifareClassic) o);
                break;
        }

        // The plugin method's value is returned unchanged.
        return returnValue;
    }
}

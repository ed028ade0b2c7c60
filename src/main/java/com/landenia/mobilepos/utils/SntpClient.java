package com.landenia.mobilepos.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public class SntpClient {

    /**
     * Returns milliseconds since the Unix epoch, or null on a timeout or any other failure.
     */
    public static Long getNtpTime(String NTP_SERVER, int TIMEOUT) {
        DatagramSocket socket = null;
        try {
            // Ustvari UDP vtičnico za povezavo
            socket = new DatagramSocket();
            socket.setSoTimeout(TIMEOUT);  // Nastavi timeout za odgovor

            // 48-bytni paket, ki vsebuje NTP podatke
            byte[] buffer = new byte[48];
            // LI 0, version 4, mode 3 (client). The other 47 bytes stay zero.
            buffer[0] = 0b00100011;  // Header: Mode = 3 (Client)

            // Naslov strežnika
            InetAddress address = InetAddress.getByName(NTP_SERVER);

            // Ustvari paket za pošiljanje podatkov
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

            // Pošlji NTP zahtevek strežniku
            socket.send(request);

            // Prejmi odgovor
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            // The reply overwrites the request in the same buffer.
            socket.receive(response);

            // Zapri vtičnico
            socket.close();

            // Dekodiraj NTP odgovor
            long seconds = (buffer[40] & 0xFFL) << 24 | (buffer[41] & 0xFFL) << 16 |
                    (buffer[42] & 0xFFL) << 8 | (buffer[43] & 0xFFL);
            // Bytes 40 to 47 are the server's transmit timestamp: 32 bits of seconds, then a
            // fraction in units of 2^-32 s. Masking with 0xFFL keeps both unsigned. A fraction of
            // 0x80000000 becomes 500 ms.
            long fraction = (buffer[44] & 0xFFL) << 24 | (buffer[45] & 0xFFL) << 16 |
                    (buffer[46] & 0xFFL) << 8 | (buffer[47] & 0xFFL);

            // Pretvori čas v Unix čas (v milisekundah)
            long millisSinceEpoch = (seconds - 2208988800L) * 1000L + (fraction * 1000L) / 0x100000000L;

            // 2208988800 is the number of seconds between the NTP and Unix epochs.
            return millisSinceEpoch;

        } catch (SocketTimeoutException e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return null;
    }
}

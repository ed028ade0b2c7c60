package zennonex.si.spletsispos.furs.davcnopotrjevanje;

import util.DelimitedJoiner;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Computes the ZOI: an RSA SHA-256 signature over the invoice fields, reduced to an MD5 hex
 * string.
 */
public class Zoi {
 private static final String MD5_ALGORITHM_NAME = "MD5";
 
 /**
  * Lowercase digits, so the hex output is always lowercase.
  */
 private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
 
 /**
  * Returns the MessageDigest for the given <code><em>algorithm</em></code>.
  * 
  * @param algorithm
  *     the name of the algorithm requested.
  * @return the digest object for the alrogithm desired
  * @throws IllegalStateException if the algorithm is not available
  */
 private static MessageDigest getDigest(String algorithm) {
  try {
   return MessageDigest.getInstance(algorithm);
  }
  catch (NoSuchAlgorithmException e) {
   throw new IllegalStateException(DelimitedJoiner.join("Could not find MessageDigest with algorithm \"", 
     algorithm, "\""), e);
  }
 }
 
 /**
  * Encodes a byte array into its hexadecimal representation as a char array.
  * 
  * @param data the array containing the data.
  * @return a char array containing the hexadecimal representation of the given data.
  */
 private static char[] encodeHex(byte[] data) {
  int l = data.length;
  // Two hex characters per byte; a 16-byte MD5 digest gives 32 characters.
  char[] out = new char[l << 1];
  int i = 0;
  for (int outIndex = 0; i < l; ++i) {
   // The byte is masked before the shift, so negative bytes map correctly. For example, -91 gives
   // 240 & -91 = 160 and 160 >>> 4 = 10 ('a'), then 15 & -91 = 5, so the pair is "a5".
   out[outIndex++] = HEX_CHARS[(240 & data[i]) >>> 4];
   out[outIndex++] = HEX_CHARS[15 & data[i]];
  }
  return out;
 }
 
 /**
  * Calculate the hash for the given data using the given hashing algorithm and return the result as
  * a byte array.
  * 
  * @param algorithmName
  *     the name of the algorithm requested.
  * @param data the data to be hashed.
  * @return the digest for the data.
  */
 private static byte[] digest(String algorithmName, byte[] data) {
  return getDigest(algorithmName).digest(data);
 }
 
 /**
  * Calculate the hash for the given data using the given hashing algorithm and return the result as
  * an array of hexadecimal characters.
  * 
  * @param algorithmName
  *     the name of the algorithm requested.
  * @param data the data to be hashed.
  * @return the digest for the data.
  */
 private static char[] digestAsHexChars(String algorithmName, byte[] data) {
  byte[] digest = digest(algorithmName, data);
  return encodeHex(digest);
 }
 
 /**
  * Calculate the hash for the given data using the given hashing algorithm and return the result as
  * a hexadecimal string.
  * 
  * @param algorithmName
  *     the name of the algorithm requested.
  * @param data the data to be hashed.
  * @return the digest for the data.
  */
 private static String digestAsHexString(String algorithmName, byte[] data) {
  char[] digest = digestAsHexChars(algorithmName, data);
  return new String(digest);
 }
 
 /**
  * Calculate and return the MD5 hash for the data 
  * 
  * @param data the data to be hashed.
  * @return the MD5 hash as a hexadecimal string.
  */
 public static String md5DigestAsHex(byte[] data) {
  return digestAsHexString(MD5_ALGORITHM_NAME, data);
 }
 
 /**
  * The fields are joined in a fixed order: tax number, issue time, invoice number, premise,
  * device, amount. Changing the order or any format changes the resulting code.
  */
 public String generateZoi(String davcnaStevilka, String invoiceNumber, 
   String poslovniProstor, String napravaId, 
   BigDecimal iznos, Date datumIzdaje, ByteArrayInputStream keyStore, String keyStorePassword) {
  String zapisZaGenerirati;
  zapisZaGenerirati = davcnaStevilka;
  // The issue time is formatted in the JVM's default time zone.
  SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
  String datum = formatter.format(datumIzdaje);
  zapisZaGenerirati = DelimitedJoiner.join(zapisZaGenerirati, datum);
  zapisZaGenerirati = DelimitedJoiner.join(zapisZaGenerirati, invoiceNumber);
  zapisZaGenerirati = DelimitedJoiner.join(zapisZaGenerirati, poslovniProstor);
  zapisZaGenerirati = DelimitedJoiner.join(zapisZaGenerirati, napravaId);
  // BigDecimal.toString keeps the scale, so 15.13 gives "15.13" and 15.1 gives "15.1".
  zapisZaGenerirati = DelimitedJoiner.builderOf(zapisZaGenerirati).append(iznos.toString()).toString();
  //Preberi key store
  byte[] signature = null;
  KeyStore ks;
  try {
      ks = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
      ks.load(keyStore, keyStorePassword.toCharArray());
      //Pridobi alias (spremenljivka v <>) in privateKey iz key storea 
      Enumeration<String> aliases = ks.aliases();
      Key privatnikljuc = null;
      // Uses the first alias whose key opens with the keystore password.
      while (aliases.hasMoreElements()) {
          String alias = aliases.nextElement();      
          privatnikljuc = ks.getKey(alias, keyStorePassword.toCharArray());
          if (privatnikljuc!=null) {
              break;
          }
      }
      if (privatnikljuc==null) {
          throw new RuntimeException("Certifikat je prazen oz. ne obstaja 'alias' in privatni kljuc");
      } else {
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign((PrivateKey) privatnikljuc);
        // getBytes() with no argument uses the platform default charset.
        sig.update(zapisZaGenerirati.getBytes());
        signature = sig.sign();
      }
  } catch (Exception e1) {
      throw new IllegalStateException("Podpisa ni bilo mogoce izracunati", e1);
  }
  return md5DigestAsHex(signature);
 }
}

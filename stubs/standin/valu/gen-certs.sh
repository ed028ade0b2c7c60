#!/usr/bin/env bash
# Makes the keys and certificates of the VALU stand-in (ValuStandInServer): a stand-in CA, the
# server's TLS certificate for localhost signed by it, and one terminal's client certificate signed
# by it. Writes into src/test/resources/standin/: valu-standin.p12 (the server's key and the CA, for
# the stand-in), valu-terminal.p12 (the terminal's key, as the sync stores it in valu_terminal) and
# valu-trust.p12 (the CA alone: the device's trust store in the tests).
# Run from the repository root; needs the JDK's keytool.
set -euo pipefail
out=$(mktemp -d)
res=src/test/resources/standin
pw=standin
kt() { keytool -storetype PKCS12 -storepass $pw -keypass $pw "$@"; }
gen() { kt -keystore "$1" -genkeypair -keyalg RSA -keysize 2048 -startdate 2026/01/01 -validity 10950 -alias "$2" -dname "$3" "${@:4}"; }
gen $out/ca.p12 ca "CN=Stand-in VALU CA,O=stand-in,C=SI" -ext bc:c
kt -keystore $out/ca.p12 -exportcert -rfc -alias ca -file $out/ca.cer
sign() { # store alias dname [ext...]
  gen "$1" "$2" "$3"
  kt -keystore "$1" -certreq -alias "$2" -file $out/$2.csr
  kt -keystore $out/ca.p12 -gencert -alias ca -infile $out/$2.csr -outfile $out/$2.crt -rfc -startdate 2026/01/01 -validity 10950 "${@:4}"
  cat $out/ca.cer $out/$2.crt > $out/$2.chain
  kt -keystore "$1" -importcert -alias "$2" -file $out/$2.chain -noprompt
}
sign $out/server.p12 tls "CN=localhost,O=stand-in,C=SI" -ext san=dns:localhost,ip:127.0.0.1 -ext eku=serverAuth
kt -keystore $out/server.p12 -importcert -alias ca -file $out/ca.cer -noprompt
sign $out/terminal.p12 terminal "CN=VALU terminal 4711,O=stand-in,C=SI" -ext eku=clientAuth
kt -keystore $out/trust.p12 -importcert -alias ca -file $out/ca.cer -noprompt
cp $out/server.p12 $res/valu-standin.p12
cp $out/terminal.p12 $res/valu-terminal.p12
cp $out/trust.p12 $res/valu-trust.p12
rm -rf "$out"

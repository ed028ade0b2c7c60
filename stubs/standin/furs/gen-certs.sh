#!/usr/bin/env bash
# Makes the keys and certificates of the tax-office stand-in (FursStandInServer): a stand-in CA
# (sigov-ca2.xcert.cer), the server's TLS certificate for the tax office's host names and for
# localhost, signed by that CA, and the three response-signing certificates (test, production 2023
# and 2024). The app trusts the .cer files (src/main/resources/certs, read by lib/FursCertBuffer);
# the stand-in holds the private keys (src/test/resources/standin/furs-standin.p12).
# Run from the repository root; needs the JDK's keytool.
set -euo pipefail
out=$(mktemp -d)
ks=$out/ks.p12; pw=standin
certs=src/main/resources/certs
kt() { keytool -storetype PKCS12 -keystore "$ks" -storepass $pw -keypass $pw "$@"; }
gen() { kt -genkeypair -keyalg RSA -keysize 2048 -startdate 2026/01/01 -validity 10950 -alias "$1" -dname "$2" "${@:3}"; }
gen ca "CN=Stand-in Tax CA,O=stand-in,C=SI" -ext bc:c
kt -exportcert -rfc -alias ca -file $certs/sigov-ca2.xcert.cer
sign() { # alias dname [ext...]
  gen "$1" "$2"
  kt -certreq -alias "$1" -file $out/$1.csr
  kt -gencert -alias ca -infile $out/$1.csr -outfile $out/$1.crt -rfc -startdate 2026/01/01 -validity 10950 "${@:3}"
  cat $certs/sigov-ca2.xcert.cer $out/$1.crt > $out/$1.chain
  kt -importcert -alias "$1" -file $out/$1.chain -noprompt
}
sign tls "CN=blagajne-test.fu.gov.si,O=stand-in,C=SI" \
  -ext san=dns:blagajne-test.fu.gov.si,dns:blagajne.fu.gov.si,dns:localhost,ip:127.0.0.1 -ext eku=serverAuth
sign test "CN=blagajne-test.fu.gov.si,OU=DavPotRacTEST,O=stand-in,C=SI"
sign prod2023 "CN=blagajne.fu.gov.si,OU=2023,O=stand-in,C=SI"
sign prod2024 "CN=blagajne.fu.gov.si,OU=2024,O=stand-in,C=SI"
kt -exportcert -rfc -alias test -file $certs/blagajne-test.fu.gov.si.cer
kt -exportcert -rfc -alias prod2023 -file $certs/blagajne.fu.gov.si_2023.cer
kt -exportcert -rfc -alias prod2024 -file $certs/blagajne.fu.gov.si_2024.cer
kt -delete -alias ca
cp "$ks" src/test/resources/standin/furs-standin.p12
rm -rf "$out"

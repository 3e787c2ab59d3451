#!/usr/bin/env bash
# Test-only network fixtures (run by exec-maven-plugin in generate-test-resources):
#   $1/server.p12      key + self-signed cert (SAN = the app's fixed host names) for the local HttpsServer
#   $1/truststore.p12  that certificate only, for -Djavax.net.ssl.trustStore
#   $1/hosts           for -Djdk.net.hosts.file
set -euo pipefail
D=$1; mkdir -p "$D"
# the stand-in's loopback address: one of 127/8 picked from this checkout's path, so that builds of several
# checkouts on one machine don't share ports 80/443 (StubServer binds the address the hosts file gives)
H=$(cd "$D" && pwd | cksum | cut -d' ' -f1)
IP=127.$(( (H >> 16) % 254 + 1 )).$(( (H >> 8) % 256 )).$(( H % 254 + 1 ))
NAMES="ltlv5.logistics.example v5-dev1.logistics.example v5-dev2.logistics.example v5-test1.logistics.example v5-uat1.logistics.example v5-uat2.logistics.example v5-autotest1.logistics.example wallet.logistics.example update.example push-service.example transportboss.log.logistics.example"
SAN=$(for n in $NAMES localhost; do printf 'dns:%s,' "$n"; done)ip:127.0.0.1
if [ ! -f "$D/server.p12" ]; then
  keytool -genkeypair -alias local -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=update.example" -ext "SAN=$SAN" \
    -storetype PKCS12 -keystore "$D/server.p12" -storepass changeit -keypass changeit
  keytool -exportcert -rfc -alias local -keystore "$D/server.p12" -storepass changeit -file "$D/server.crt"
  rm -f "$D/truststore.p12"
  keytool -importcert -noprompt -alias local -file "$D/server.crt" \
    -storetype PKCS12 -keystore "$D/truststore.p12" -storepass changeit
fi
{ echo "127.0.0.1 localhost"; for n in $NAMES; do echo "$IP $n"; done; } > "$D/hosts"

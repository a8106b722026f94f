#!/usr/bin/env bash
# Run by Maven at process-test-resources: makes target/stub-keystore.p12, the stand-in server's HTTPS key and,
# through javax.net.ssl.trustStore, the tests' trust store. Its certificate names every host of stubs/hosts in
# its SAN, one by one (loopj rejects wildcards). Skipped when the file exists.
set -euo pipefail
cd "$(dirname "$0")/.."
ks=target/stub-keystore.p12
[ -f "$ks" ] && exit 0
mkdir -p target
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' stubs/hosts)ip:127.0.0.1
keytool=keytool
command -v keytool > /dev/null || keytool="$JAVA_HOME/bin/keytool"
"$keytool" -genkeypair -keystore "$ks" -storetype PKCS12 -storepass stubpass -keypass stubpass -alias stub \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext "SAN=$san"

#!/usr/bin/env bash
# Builds the app, starts the stand-in server (stubs/server) on 127.0.0.1:443, and starts the app
# under Robolectric through src/example/java/example/StartApp.java, which prints the home screen.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/server/StubServer.java target/stub/keystore.p12 > target/stub/server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=target/stub/hosts \
  -Djavax.net.ssl.trustStore=target/stub/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -cp target/test-classes:target/classes:$(cat target/classpath.txt) example.StartApp

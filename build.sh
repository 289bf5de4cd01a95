#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks each AAR into a folder of its own and its classes where
# javac and surefire see them (target/classes). Makes R.java for the app and every unpacked AAR,
# and the resource apk, with Debian's aapt; the config through which Robolectric finds that apk;
# and, once, the stand-in server's self-signed certificate with the trust store and hosts file
# that point the app's host names at this machine.
set -euo pipefail
t=target
mkdir -p $t/generated-sources/r $t/classes/com/android/tools $t/stub
res=() pkgs=()
for f in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd $t/classes && jar xf "$OLDPWD/$j" && rm -rf META-INF)
  done
done
for aar in $t/aars/*/; do
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F $t/wallpaper.ap_
cat > $t/classes/com/android/tools/test_config.properties <<CFG
android_resource_apk=$PWD/$t/wallpaper.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=sad.wallpaper
CFG
hosts="picasaweb.google.com api.parse.com"
[ -f $t/stub/hosts ] || printf '127.0.0.1 %s\n' $hosts localhost > $t/stub/hosts
if [ ! -f $t/stub/keystore.p12 ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
    -ext SAN=dns:${hosts// /,dns:} -storetype PKCS12 -keystore $t/stub/keystore.p12 \
    -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore $t/stub/keystore.p12 -storepass changeit -file $t/stub/stub.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file $t/stub/stub.cer -storetype PKCS12 \
    -keystore $t/stub/truststore.p12 -storepass changeit >/dev/null 2>&1
fi

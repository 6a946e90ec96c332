#!/bin/bash
# Android's part of the Maven build (generate-sources): unpacks the AARs that copy-dependencies left in
# target/aar, makes R with Debian's aapt, and writes what Robolectric and the vendor API stand-in read.
set -e
cd "$(dirname "$0")"
t=target res= pkgs=
for a in $t/aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
    done
    if [ -d "$d/res" ]; then
        # Debian's aapt knows no <id name="x"/> shorthand
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res="$res -S $d/res"
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
done
mkdir -p $t/generated-sources/r $t/assets $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "${pkgs#:}"
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/$t/assets
android_custom_package=com.renrelin
EOF
# The vendor API stand-in: this JVM's vendor-api.example is this machine, and its certificate is trusted.
echo "127.0.0.1 vendor-api.example localhost" > $t/hosts
if [ ! -f $t/vendor-api.p12 ]; then
    keytool -genkeypair -keystore $t/vendor-api.p12 -storetype PKCS12 -storepass changeit -alias vendor-api \
        -keyalg RSA -dname CN=vendor-api.example -ext SAN=dns:vendor-api.example -validity 3650
fi

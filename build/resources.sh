#!/usr/bin/env bash
# Unpacks the AAR dependencies, links the resources with Debian's aapt (R sources and the packaged
# resources that Robolectric reads) and writes the host settings of the stub servers.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar/unpacked $t/generated-sources/r
mkdir -p $t/aar/unpacked $t/generated-sources/r $t/classes $t/test-classes/com/android/tools

res_args=()
packages=()
for aar in $t/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dest=$t/aar/unpacked/$name
    unzip -q -o "$aar" -d "$dest"
    classes=$t/test-classes
    [ -f "$t/aar/main/$name.aar" ] && classes=$t/classes
    for jar in "$dest"/classes.jar "$dest"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    [ -f "$t/aar/main/$name.aar" ] || continue
    if [ -d "$dest/res" ]; then
        # aapt v1 does not know <id name="..."/> in values
        find "$dest/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$dest/res")
    fi
    if [ -s "$dest/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dest/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
    -S src/main/res "${res_args[@]}" -A src/main/assets --extra-packages "$extra" \
    -J $t/generated-sources/r -F $t/instaedit.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/instaedit.ap_
android_custom_package=com.prinolia.instaedit
PROPS

# The stub servers answer for the host names that the code names, on this machine.
printf '127.0.0.1 localhost www.adkeys.example\n127.0.0.2 content.example\n::1 localhost\n' > $t/hosts
if [ ! -f $t/adkeys.p12 ]; then
    keytool -genkeypair -alias adkeys -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.adkeys.example \
        -ext SAN=dns:www.adkeys.example,dns:content.example -keystore $t/adkeys.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi

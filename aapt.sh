#!/bin/sh
# Run by the build (maven-antrun-plugin) in target/: unpacks each AAR that Maven copied into
# aars/main and aars/test, puts their classes on the class paths, then has aapt make R and the
# resource package, and writes the test config through which Robolectric finds them.
# Arguments: project folder, framework-res.apk, library packages (':'-separated).
set -e
base=$1
unpack() {
    for f in aars/$1/*.aar; do
        d=$PWD/aar/$(basename "$f" .aar)
        mkdir -p "$d" "$2"
        (cd "$d" && jar xf "../../$f")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && (cd "$2" && jar xf "$j")
        done
        [ -d "$d/res" ] && echo "-S $d/res"
    done
    true
}
rm -rf aar
res=$(unpack main classes)
unpack test test-classes > /dev/null
rm -rf classes/META-INF test-classes/META-INF
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I "$2" -S "$base/src/main/res" $res \
    --extra-packages "$3" -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" com.selnelia.whatsappstatuspros \
    > test-classes/com/android/tools/test_config.properties

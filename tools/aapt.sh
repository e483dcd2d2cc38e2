#!/usr/bin/env bash
# Unpacks the AARs that the build copied to target/, then makes R.java for the app and for every R
# package the code imports, and the compiled resource file that Robolectric loads.
# Called by the build: tools/aapt.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes"

# javac does not look inside an AAR: its classes.jar joins the build's output (the test AARs' the
# tests' output), its res/ and manifest go to aapt below
unpack() {
    local from=$1 into=$2 classes=$3 aar name
    for aar in "$from"/*.aar; do
        name=$(basename "$aar" .aar)
        if [ ! -d "$into/$name" ]; then
            mkdir -p "$into/$name"
            (cd "$into/$name" && jar xf "$aar")
            [ -f "$into/$name/classes.jar" ] && (cd "$classes" && jar xf "$into/$name/classes.jar")
        fi
    done
}
unpack "$target/aar-files" "$target/aar" "$target/classes"
unpack "$target/test-aar-files" "$target/test-aar" "$target/test-classes"

# the R packages of the first commit's modules besides the app's own
packages=com.welbelia.hongkong.wheelock.utils:com.welbelia.hongkong.wheelock.capri.fun:com.welbelia.AnnounceModule:com.welbelia.InboxModule:com.welbelia.MerchantModule:com.welbelia.NecessityModule:com.welbelia.clubhousebookingmodule:com.welbelia.fun.goShop:com.welbelia.fun.weather.impl

res=(-S "$base/src/main/res")
for aar in "$target"/aar/*/; do
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res+=(-S "$aar/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    fi
done

aapt package -f -m --auto-add-overlay \
    -J "$gen" \
    -M "$base/src/main/AndroidManifest.xml" \
    "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -F "$target/resources.ap_"

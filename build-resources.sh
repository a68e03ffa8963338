#!/usr/bin/env bash
# Build step run by Maven (antrun) before compiling: opens the AARs that copy-dependencies put in
# target/aar/main and target/aar/test, puts their classes on the class paths, compiles the app's
# and the libraries' resources with Debian's aapt into target/resources.ap_ with their R classes,
# and tells Robolectric where that apk is.
set -euo pipefail
cd "$(dirname "$0")"
target=target
gen=$target/generated-sources/r
rm -rf "$target/aar/open" "$gen"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=()
packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$target/aar/$scope"/*.aar; do
        # test/ holds the main AARs too: only Robolectric's own are opened from there
        [ "$scope" = test ] && [ -e "$target/aar/main/$(basename "$aar")" ] && continue
        dir=$target/aar/open/$scope/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        unzip -qo "$dir/classes.jar" -d "$classes"
        [ "$scope" = main ] || continue
        if [ -d "$dir/res" ]; then
            # aapt 1 knows no <id name="x"/>, only <item type="id" name="x"/>
            sed -i 's/<id name=/<item type="id" name=/g' "$dir"/res/values*/*.xml
            res+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$target/resources.ap_"
# The checked-in R classes of these two packages are the ones compiled.
rm "$gen/com/custom/player/R.java" "$gen/androidx/recyclerview/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.custom.player
PROPERTIES

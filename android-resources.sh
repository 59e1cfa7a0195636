#!/usr/bin/env bash
# Run by Maven at generate-sources. Puts the classes of each AAR that copy-dependencies left in
# target/aar on the class path (main ones in target/classes, test ones in target/test-classes),
# then compiles the resources with aapt: R for the app, com.valnedor.nibo and each AAR's package,
# and target/resources.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
rm -rf "$target/aar/unpacked" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

resources=()
packages=com.valnedor.nibo
for scope in main test; do
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        classes=$target/classes
        [ "$scope" = test ] && classes=$target/test-classes
        [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
        if [ "$scope" = main ]; then
            [ -d "$dir/res" ] && resources+=(-S "$dir/res")
            packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        fi
    done
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

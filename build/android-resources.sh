#!/usr/bin/env bash
# Puts the AndroidX and Stripe AARs on the class path and makes R and the resource table.
# Called by Maven at generate-sources with the build folder; the AARs are already copied to
# <build>/aars/main and <build>/aars/test by maven-dependency-plugin.
set -euo pipefail

target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# Each AAR in its own folder; its classes go to the class folder of its scope. The test copy
# holds the main AARs too: only those that are test-only go to the test classes.
unpack() {
  local scope=$1 classes=$2 aar name
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ "$scope" = test ] && [ -e "$target/aars/main/$name.aar" ] && continue
    rm -rf "${unpacked:?}/$name"
    unzip -qo "$aar" -d "$unpacked/$name"
    for jar in "$unpacked/$name/classes.jar" "$unpacked/$name"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ "$scope" = main ] && echo "$name" >> "$unpacked/main.list"
  done
  return 0
}
rm -f "$unpacked/main.list"
unpack main "$target/classes"
unpack test "$target/test-classes"

# aapt v1 reads neither <id name="x"/> nor a format on a redefined android: attribute.
resources=()
packages=
while read -r name; do
  dir=$unpacked/$name
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]+)"( */)?>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    resources+=(-S "$dir/res")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages=${packages:+$packages:}$package
done < "$unpacked/main.list"

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$root/src/main/res" "${resources[@]}" \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

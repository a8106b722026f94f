#!/usr/bin/env bash
# Run by Maven at generate-sources: unzips the AARs that copy-dependencies put in target/aars onto the class path
# (test-scope ones into target/test-classes), then runs aapt over the app's res with every AAR's res,
# writing R for the app and each AAR package into target/generated-sources/r and the resources into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for scope in compile runtime provided test; do
  for aar in $t/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar-x/$(basename "$aar" .aar)
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    if [ ! -d "$d" ]; then
      unzip -q -o "$aar" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d $out; fi
      done
    fi
    if [ $scope != test ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_

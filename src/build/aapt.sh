#!/bin/sh
# Unpacks every AAR, puts its classes on the class path (target/classes) and makes R with Debian's aapt.
# $1 = folder the AARs were copied to, $2 = target folder.
set -e
aars=$1; out=$2; base=$(cd "$(dirname "$0")/../.." && pwd)
mkdir -p "$out/classes" "$out/generated-sources/r"
res=""; pkgs=""
for a in "$aars"/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || { mkdir -p "$d" && (cd "$d" && unzip -qo "$a"); }
  [ -f "$d/classes.jar" ] && (cd "$out/classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs${pkgs:+:}$p"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" $res -I /usr/share/android-framework-res/framework-res.apk \
  -F "$out/app.ap_" -J "$out/generated-sources/r" --extra-packages "$pkgs"

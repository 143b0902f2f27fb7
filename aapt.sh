#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar, puts its classes on the class path (test-only
# ones on the test class path) and makes R with aapt: the app's resources first, then every
# main library's, with an R class for each of their packages.
set -e
cd "$(dirname "$0")/target"
top=$PWD res= pkgs=
mkdir -p classes test-classes generated-sources/r
for aar in $(find aar -name '*.aar' | sort); do
  dir=$top/unpacked/$aar out=$top/classes
  case $aar in aar/test/*) out=$top/test-classes ;; esac
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$top/$aar")
  for lib in $(find "$dir" -name '*.jar'); do (cd "$out" && jar xf "$lib"); done
  [ $out = $top/classes ] || continue
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs=$pkgs:$pkg ;; esac
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r --extra-packages "${pkgs#:}" -F resources.ap_

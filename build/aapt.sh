#!/usr/bin/env bash
# R.java and the resource apk: the app's res first, then the res of each unpacked AAR, with an R for
# com.zenbevel.ichat, the project's other R packages and each library package.
# Usage: aapt.sh SRC_MAIN AAR_DIR FRAMEWORK_RES R_OUT APK_OUT. Called by app/pom.xml.
set -euo pipefail
main=$1 aars=$2 framework=$3 rout=$4 apk=$5
args=(-S "$main/res")
pkgs=com.zenbevel.base:com.media.ui:com.briribex:com.cyranor.media:com.zenbevel.im:com.kwad.sdk
for d in "$aars"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # The support-library AARs (android.support.* names, imported by a few files) clash with the
    # androidx res of the same names: their R packages get the androidx resources instead.
    case "$(basename "$d")" in com.android.support.*|android.arch.*) ;; *) args+=(-S "$d/res") ;; esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$pkg"
  fi
done
[ -d "$main/assets" ] && args+=(-A "$main/assets")
mkdir -p "$rout" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" "${args[@]}" \
  -I "$framework" -J "$rout" -F "$apk" --extra-packages "$pkgs"
# The first commit holds com.zenbevel.ichat.Manifest already: keep that one.
rm -f "$rout/com/zenbevel/ichat/Manifest.java"

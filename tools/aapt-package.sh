#!/usr/bin/env bash
# Compile app + library resources with Debian's aapt (v1) into one resources apk and generate R.java
# for the app package, the extra (module) packages and every library package.
# Called by the main pom (exec-maven-plugin, phase generate-sources); usable by hand too.
#   usage: tools/aapt-package.sh <basedir> <build-dir> <extra R packages, colon separated>
#                                <app res dirs, colon separated, highest priority first>
set -euo pipefail
BASEDIR=${1:?basedir}; BUILD=${2:?build dir}; EXTRA=${3:-}; RES_DIRS=${4:-$BASEDIR/src/main/res}
DEPS="$BASEDIR/android-deps/target/aapt"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
[ -f "$DEPS/res-dirs.txt" ] || { echo "missing $DEPS/res-dirs.txt: run tools/prepare_android_deps.py first" >&2; exit 1; }
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }

GEN="$BUILD/generated-sources/r"; OUTDIR="$BUILD/android"
rm -rf "$GEN"; mkdir -p "$GEN" "$OUTDIR"

# app res dirs first (highest priority), then libraries in overlay order (a library before its
# dependencies), then the API-29 stub attributes
args=()
IFS=: read -ra app_res <<< "$RES_DIRS"
for d in "${app_res[@]}"; do [ -d "$d" ] && args+=(-S "$d"); done
while read -r d; do [ -n "$d" ] && args+=(-S "$d"); done < "$DEPS/res-dirs.txt"
[ -d "$BASEDIR/src/main/assets" ] && args+=(-A "$BASEDIR/src/main/assets")

# Committed R classes fix some ids (src/main/res/values/public.xml). aapt v1 insists on attr being the
# first type (0x01); when public.xml pins attr elsewhere, aapt reads a copy with attr at 0x01 (the
# original is left out by --ignore-assets) and tools/swap-res-types.py swaps the two types afterwards.
ignore='!.svn:!.git:!.ds_store:!*.scc:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~'
PUBLIC="$BASEDIR/src/main/res/values/public.xml"
attr_type=$( [ -f "$PUBLIC" ] && sed -n 's/.*type="attr".*id="0x7f\([0-9a-fA-F][0-9a-fA-F]\).*/\1/p' "$PUBLIC" | sort -u || true)
[ "$(wc -w <<< "$attr_type")" -le 1 ] || { echo "public.xml: attrs pinned to several types: $attr_type" >&2; exit 1; }
if [ -n "$attr_type" ] && [ "$attr_type" != 01 ]; then
  mkdir -p "$OUTDIR/public/values"
  sed "/type=\"attr\"/s/id=\"0x7f$attr_type/id=\"0x7f01/" "$PUBLIC" > "$OUTDIR/public/values/public_v1.xml"
  ignore="$ignore:!public.xml"
  args+=(-S "$OUTDIR/public")
fi

pkgs=$(paste -sd: "$DEPS/packages.txt")
[ -n "$EXTRA" ] && pkgs="$EXTRA${pkgs:+:$pkgs}"
# a package whose R.java is committed with the sources (androidx.cardview, ...) keeps that one
pkgs=$(tr : '\n' <<< "$pkgs" | while read -r p; do [ -f "$BASEDIR/src/main/java/${p//.//}/R.java" ] || echo "$p"; done | paste -sd:)

aapt package -f -m --auto-add-overlay --no-version-vectors --ignore-assets "$ignore" \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${args[@]}" \
  -J "$GEN" \
  -F "$OUTDIR/resources.apk"
if [ -n "$attr_type" ] && [ "$attr_type" != 01 ]; then
  python3 "$BASEDIR/tools/swap-res-types.py" "$OUTDIR/resources.apk" "$GEN" 01 "$attr_type"
fi
# One R with the merged table for the app's package; every other R package (the code's modules and the
# libraries) gets a small R whose nested classes inherit those ids, so all R classes hold the same values.
MAIN=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -1)
MAIN_R="$GEN/${MAIN//.//}/R.java"
sed -i 's/public static final class /public static class /' "$MAIN_R"
types=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' "$MAIN_R")
tr : '\n' <<< "$pkgs" | while read -r p; do
  [ -n "$p" ] && [ "$p" != "$MAIN" ] || continue
  mkdir -p "$GEN/${p//.//}"
  { echo "package $p;"; echo; echo "public final class R {"
    for t in $types; do echo "    public static final class $t extends $MAIN.R.$t {}"; done
    echo "}"; } > "$GEN/${p//.//}/R.java"
done
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $(du -h "$OUTDIR/resources.apk" | cut -f1) resources.apk"

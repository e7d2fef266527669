#!/usr/bin/env bash
# Android build steps for a plain-Maven build, run by maven-antrun-plugin in the initialize phase.
# Needs Debian's aapt, android-framework-res and unzip:
#   apt-get install -y aapt android-framework-res unzip
#  1. unpack every AAR that maven-dependency-plugin:build-classpath listed (transitive ones too)
#     into target/aar/NNN-name/, after Jetifier (tools/Jetify.java) rewrote those built against
#     the old support library
#  2. extract each AAR's classes.jar (and libs/*.jar) into target/classes, which is on the class
#     paths of kapt, kotlinc, javac and surefire
#  3. aapt: the app's R.java, target/resources.ap_ (binary manifest, resources.arsc, res/, assets/)
#     for Robolectric, and target/R.txt; then for every AAR package an R class holding the symbols
#     of that AAR's R.txt with the app's ids (AAR classes refer to their own R, not in the AAR)
#  4. target/test-classes/com/android/tools/test_config.properties, which Robolectric reads
#  0. copies the sources that are in the build (tools/left-out.txt lists those that are not)
# Usage: android-prep.sh <project basedir> <project build directory> [android-all jar]
set -euo pipefail
base=$(cd "$1" && pwd); target=$2; android_all=${3:-}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
fw_api=${ANDROID_FRAMEWORK_API:-29}    # Debian's framework-res.apk is Android 10
for t in aapt unzip; do
  command -v $t >/dev/null || { echo "android-prep.sh: no $t: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "android-prep.sh: no $fw: apt-get install -y android-framework-res" >&2; exit 1; }

aars=$target/aar classes=$target/classes test_classes=$target/test-classes
gen=$target/generated-sources/r apk=$target/resources.ap_
# Every build starts from empty class directories: target/classes holds the AAR classes and
# Kotlin's classes are copied into it (see pom.xml), so nothing stale may stay there.
rm -rf "$aars" "$gen" "$classes" "$target/kotlin-classes" "$test_classes" "$target/res" "$target/src-main"
mkdir -p "$aars" "$classes" "$test_classes" "$gen" "$target/res" "$target/src-main"

# The sources in the build: src/main/java less the files that tools/left-out.txt lists
# (paths under src/main/java, one a line; '#' starts a comment)
(cd "$base/src/main/java" && comm -23 <(find . -type f -name '*.[jk]*' | sed 's#^\./##' | sort) \
   <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$base/tools/left-out.txt" | grep -v '^$' | sort -u) |
   xargs -r cp --parents -t "$target/src-main")

manifest=$base/src/main/AndroidManifest.xml
app_pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)

# Resources written for aapt2 (AGP) use a few constructs that aapt (v1) rejects; rewrite them:
#  <id name="x"/>  ->  <item type="id" name="x"/>
#  <attr name="android:x" format="..."/> inside a declare-styleable  ->  no format
#  "@id/x" -> "@+id/x" outside values/ (aapt v1 rejects a reference to an id declared further down)
normalize() {
  # resource directories for a newer API than the framework aapt links against (-v30, -v31 ...)
  # cannot be compiled here; Robolectric then uses the unqualified variants
  find "$1" -mindepth 1 -maxdepth 1 -type d | while read -r dir; do
    v=$(basename "$dir" | sed -n -E 's/.*-v([0-9]+)$/\1/p')
    if [ -n "$v" ] && [ "$v" -gt "$fw_api" ]; then rm -rf "$dir"; fi
  done
  # <macro name="m">value</macro> (aapt2 only): substitute @macro/m by its value, drop the macros
  local macros; macros=$(mktemp -p "$target")
  { find "$1" -path '*/values*/*.xml' -exec grep -h '<macro name=' {} + 2>/dev/null || true; } |
    sed -n -E 's#.*<macro name="([^"]+)">([^<]*)</macro>.*#\1 \2#p' |
    awk '{ n = $1; v = substr($0, length(n) + 2); gsub(/[\\&#]/, "\\\\&", v)
           printf "s#@macro/%s([^A-Za-z0-9_]|$)#%s\\1#g\n", n, v }' > "$macros"
  if [ -s "$macros" ]; then
    find "$1" -name '*.xml' -exec sed -i -E -f "$macros" -e '/<macro name=/d' {} +
  fi
  rm -f "$macros"
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}
cp -r "$base/src/main/res" "$target/res/app"; normalize "$target/res/app"
res=(-S "$target/res/app")             # the first -S wins on a conflict; the others are overlays
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
declare -A rtxt=()                      # AAR package -> its R.txt files
extra=()                                # AAR packages with resources but no R.txt: full R copy
n=0
unpack() {
  local aar=$1 d p
  d=$aars/$(printf '%03d' $n)-$(basename "$aar" .aar); n=$((n+1))
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' 'assets/*' -d "$d" 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d "$classes" 2>/dev/null
  done
  if [ -d "$d/res" ]; then normalize "$d/res"; res+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then
    if [ -s "$d/R.txt" ]; then rtxt[$p]="${rtxt[$p]:-} $d/R.txt"
    elif [ ! -f "$d/R.txt" ] && [ -d "$d/res" ]; then extra+=("$p"); fi
  fi
}
# build-classpath wrote the paths joined by ':'. Test-scoped AARs (androidx.test:monitor ...) go
# to target/classes too: kotlinc's test output (target/test-classes) must not hold foreign classes.
mapfile -t aar_list < <(tr ':' '\n' < "$target/aar-main.txt"; echo; tr ':' '\n' < "$target/aar-test.txt")

# AARs built against the old support library (android.support.*) are rewritten to AndroidX first,
# as Gradle's Jetifier does (JETIFIER_CP: jetifier-processor's class path, set by pom.xml)
jet=$target/jetified; rm -rf "$jet"; mkdir -p "$jet"
jet_args=()
for i in "${!aar_list[@]}"; do
  aar=${aar_list[$i]}
  case "$aar" in ''|*/androidx/*|*/com/google/android/*) continue ;; esac
  t=$jet/check.jar; rm -f "$t"
  unzip -p "$aar" classes.jar > "$t" 2>/dev/null || true
  if { unzip -p "$t" 2>/dev/null || true; unzip -p "$aar" 'res/*' 'AndroidManifest.xml' 2>/dev/null || true; } | grep -caE 'android[./]support[./]' >/dev/null; then
    out=$jet/$(basename "$aar"); jet_args+=("$aar" "$out"); aar_list[$i]=$out
  fi
done
rm -f "$jet/check.jar"
# annotation processors copied to target/processors by pom.xml (they look up support types)
rm -rf "$target/processors-jetified"; mkdir -p "$target/processors-jetified"
for j in "$target"/processors/*.jar; do
  [ -f "$j" ] && jet_args+=("$j" "$target/processors-jetified/$(basename "$j")")
done
if [ ${#jet_args[@]} -gt 0 ]; then
  [ -n "${JETIFIER_CP:-}" ] || { echo "android-prep.sh: $((${#jet_args[@]} / 2)) AARs need Jetifier; JETIFIER_CP is not set" >&2; exit 1; }
  java -cp "$JETIFIER_CP" "$base/tools/Jetify.java" "${jet_args[@]}"
fi
for aar in "${aar_list[@]}"; do [ -n "$aar" ] && unpack "$aar"; done

# the app's own R packages besides its manifest package
extra+=(com.calnotra.commonlib com.calnotra.permit com.torbelor.common.ui com.torbelor.video com.torbelor.app ysn.com.stock)
extra_pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

# Attributes that Android 11+ added (android:lStar ...) are missing from Debian's API-29
# framework-res.apk. A stub package "android" (id 0x01) declares them with their real ids, read
# from android-all's android.R$attr; aapt links against both. At run time Robolectric's own
# framework (SDK 35) has them under the same ids.
stub=()
if [ -n "$android_all" ] && [ -f "$android_all" ]; then
  sd=$target/fw-stub
  if [ ! -f "$sd/stub.apk" ] || [ "$android_all" -nt "$sd/stub.apk" ]; then
    rm -rf "$sd"; mkdir -p "$sd/res/values"
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$sd/AndroidManifest.xml"
    aapt dump resources "$fw" 2>/dev/null | sed -n -E 's#.*spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z0-9_]+):.*#\1#p' | sort -u > "$sd/have.txt"
    javap -constants -cp "$android_all" 'android.R$attr' | sed -n -E 's#.* int ([A-Za-z0-9_]+) = (-?[0-9]+);#\1 \2#p' |
      awk 'NR == FNR { have[$1] = 1; next }
           !($1 in have) { a = a sprintf("  <attr name=\"%s\"/>\n", $1)
                           p = p sprintf("  <public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $2) }
           END { print "<resources>\n" a p "</resources>" }' "$sd/have.txt" - > "$sd/res/values/attrs.xml"
    aapt package -f -x -M "$sd/AndroidManifest.xml" -S "$sd/res" -F "$sd/stub.apk"
  fi
  stub=(-I "$sd/stub.apk")
fi
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res[@]}" "${assets[@]}" \
  -I "$fw" "${stub[@]}" \
  -J "$gen" --output-text-symbols "$target" ${extra_pkgs:+--extra-packages "$extra_pkgs"} \
  -F "$apk" 2> >(grep -v '^ResourceType W' >&2)

# R class of each AAR package: its own symbols (its R.txt), the app's ids (target/R.txt)
for p in "${!rtxt[@]}"; do
  mkdir -p "$gen/${p//.//}"
  # shellcheck disable=SC2086
  awk -v pkg="$p" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; kind[k] = $1; next }
    { k = $2 " " $3 }
    !(k in val) || (k in seen) { next }
    { seen[k] = 1; t = $2
      if (!(t in body)) order[++nt] = t
      v = val[k]; if (kind[k] == "int[]") { gsub(/[{} ]/, "", v); v = "{" v "}" }
      body[t] = body[t] "    public static final " kind[k] " " $3 " = " v ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= nt; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$target/R.txt" ${rtxt[$p]} > "$gen/${p//.//}/R.java"
done

mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$apk
android_custom_package=$app_pkg
PROPS
echo "android-prep.sh: $n AARs ($((${#jet_args[@]} / 2)) jetified); R for $app_pkg and ${#rtxt[@]} AAR packages${extra_pkgs:+ (+ full R for $extra_pkgs)}; $apk"

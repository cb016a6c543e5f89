#!/usr/bin/env bash
# Packages src/main (manifest, res, assets) into TARGET/app.apk with Debian's aapt, giving every
# resource that res/ defines the id that the committed R.java names, and points Robolectric at it.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
main=$base/src/main
res=$main/res
pub=$target/public-res/values
mkdir -p "$pub" "$target/test-classes/com/android/tools"

# "type name" for each resource res/ defines: files, values entries, and ids declared in layouts
defined() {
  find "$res" -type f ! -path '*/values*' | sed -E 's#.*/([a-z]+)(-[^/]*)?/([^/.]+)(\.[^/]*)?$#\1 \3#'
  cat "$res"/values*/*.xml | grep -oE '<(string|color|drawable|style|string-array|array|item type="id")[^>]* name="[^"]+"' |
    sed -E 's/<(string-array|array)[^>]* name="/array /; s/<item type="id" name="/id /; s/<(string|color|drawable|style)[^>]* name="/\1 /; s/"$//'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$res" | sed 's#@+id/#id #'
}

{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk 'NR == FNR { have[$1 " " $2] = 1; next }
       /static final class/ { type = $5 }
       /static final int/ { name = $5; id = $7; sub(/;/, "", id)
         if ((type " " name) in have) {
           if (type == "id") print "    <item type=\"id\" name=\"" name "\"/>"
           print "    <public type=\"" type "\" name=\"" name "\" id=\"" id "\"/>" } }' \
    <(defined | sort -u) "$main/java/com/lanmeno/R.java"
  echo '</resources>'
} > "$pub/public.xml"

aapt package -f --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$res" -S "$target/public-res" \
  -A "$main/assets" -I /usr/share/android-framework-res/framework-res.apk -F "$target/app.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/app.apk
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=com.lanmeno
EOF

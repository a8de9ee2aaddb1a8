#!/usr/bin/env bash
# Compiles the manifest, src/main/res and src/main/assets into target/resources.ap_ with Debian's
# aapt, each resource at the id that the committed R.java gives it. A values/public.xml made from
# R.java pins the ids; it is written into a copy of res under target/, never into src.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
RJAVA=src/main/java/welmelin/app/instantpurikura/R.java
OUT=target/aapt
AP=target/resources.ap_
rm -rf "$OUT" && mkdir -p "$OUT" && cp -r src/main/res "$OUT/res"

pack() {
    aapt package -f -M src/main/AndroidManifest.xml -S "$OUT/res" -A src/main/assets -I "$FW" -F "$AP"
}
# "type name id" of every resource in the package, styles with R.java's underscores
dump() {
    aapt dump resources "$AP" | sed -n 's/^ *spec resource \(0x[0-9a-f]*\) [^:]*:\([a-z]*\)\/\([^:]*\):.*/\2 \3 \1/p' | tr . _
}
# "type name id" of every R.java entry
awk '/class [a-z]+ \{/ { t = $5 } /int [A-Za-z0-9_]+=0x/ { split($5, a, /[=;]/); print t, a[1], a[2] }' \
    "$RJAVA" > "$OUT/r.txt"

pack    # first pass: learn what res defines
dump > "$OUT/defined.txt"

{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    while read -r type name id; do
        if [ "$type" = id ]; then
            echo "    <item type=\"id\" name=\"$name\"/>"
        elif ! grep -q "^$type $name " "$OUT/defined.txt"; then
            continue
        fi
        [ "$type" = style ] && name=${name//_/.}
        echo "    <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
    done < "$OUT/r.txt"
    echo '</resources>'
} > "$OUT/res/values/public.xml"

pack    # second pass, at R.java's ids
dump | sort > "$OUT/final.txt"
# every resource must stand in R.java under the same id
stray=$(sort "$OUT/r.txt" | comm -23 "$OUT/final.txt" -)
if [ -n "$stray" ]; then
    echo "aapt.sh: resources not at an R.java id:" >&2
    echo "$stray" >&2
    exit 1
fi

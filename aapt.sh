#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that it copied into target/aar (their classes into
# target/classes), then links src/main/res with their resources into target/resources.ap_ and makes R.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/generated-sources/r
res=() pkgs=com.jaldenia
for aar in $t/aar/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    [ -d "$d/res" ] || continue
    # aapt v1 does not know aapt2's <id> tag.
    grep -rl '<id ' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g'
    res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview's R is committed under src/main/java.
    [ -s "$d/R.txt" ] && [ "$pkg" != androidx.cardview ] && pkgs=$pkgs:$pkg
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "$pkgs"

#!/bin/sh
# Called by Maven (generate-sources, see pom.xml). Unzips every AAR that maven-dependency-plugin
# copied to target/aar-files into target/aar/<name>/, runs Debian's aapt over the app's and the AARs'
# resources (R.java for the app, for each AAR package and for the extra app packages, plus
# target/resources.ap_), and writes the test_config.properties that Robolectric reads.
set -eu
cd "$(dirname "$0")"
export LC_ALL=C
FW=/usr/share/android-framework-res/framework-res.apk   # Android 10 / API 29
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
T=${1:-target}
mkdir -p $T/aar $T/generated-sources $T/test-classes/com/android/tools
[ -s $T/fw-attrs.txt ] || aapt dump resources $FW | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > $T/fw-attrs.txt

pkgs=com.mivatia.sdk:com.lib.base:com.evtedex.commcon:com.evtedex.api; res=
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename $f .aar)
  if [ ! -f $d/.done ] || [ $f -nt $d/.done ]; then   # (dash: -nt is false when .done is missing)
    rm -rf $d; unzip -qo $f -d $d
    v=$(find $d -path '*/res/values*' -name '*.xml')
    if [ -n "$v" ]; then
      # aapt 1 does not know the <id name=".."/> shorthand
      sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item name="\1" type="id"/>#g' $v
      # android: attributes that the API-29 framework lacks: drop style items that set them, and turn
      # <attr name="android:X"/> in a declare-styleable into a private attr "android_X", so that the field
      # R.styleable.<Name>_android_X that the library's bytecode reads still exists (nothing sets it).
      for a in $(grep -hoE 'name="android:[A-Za-z0-9_]+"' $v | sed 's/name="android:\(.*\)"/\1/' | sort -u | comm -23 - $T/fw-attrs.txt); do
        echo "aapt.sh: $(basename $d): android:$a is not in the API-29 framework, made private"
        sed -i -e "/<item name=\"android:$a\"/d" \
          -e "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"reference|string|integer|boolean|color|float|dimension\"/>#" $v
      done
    fi
    touch $d/.done
  fi
  if [ -s $d/R.txt ]; then pkgs=$pkgs:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1); fi
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
done

rm -rf $T/r.new; mkdir $T/r.new
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  $( [ -d src/main/assets ] && echo -A src/main/assets) -I $FW -J $T/r.new -F $T/resources.ap_ --extra-packages $pkgs
# keep the previous R.java files (and their dates) when nothing changed, so javac has nothing to redo
if diff -rq $T/r.new $T/generated-sources/r >/dev/null 2>&1; then rm -rf $T/r.new
else rm -rf $T/generated-sources/r; mv $T/r.new $T/generated-sources/r; fi

B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.mivatia.sdk
EOP

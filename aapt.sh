#!/bin/sh
# Unpacks the AAR dependencies that Maven copied into target/aar, puts their classes on the
# class path (target/classes) and links the app's resources, the SDK stand-in's (stubs/res)
# and the AARs' with aapt into target/resources.ap_, writing R classes for the app, the SDK
# stand-in and each library that has resources.
set -e
t=target; out=$t/classes; gen=$t/generated-sources/r
mkdir -p $out $gen $t/assets
cp -r src/main/assets/. $t/assets/ 2>/dev/null || true
S=; P=
for a in $t/aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; (cd $d && jar xf ../$(basename $a))
  (cd $out && jar xf ../aar/$(basename $d)/classes.jar)
  if [ -d $d/res ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $S \
  --extra-packages com.esri.arcgisruntime$P -I /usr/share/android-framework-res/framework-res.apk \
  -A $t/assets -J $gen -F $t/resources.ap_

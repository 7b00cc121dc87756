# Links src/main/res and every AAR's res with Debian's aapt into R classes and resources.ap_, and
# points Robolectric at them (com/android/tools/test_config.properties).
set -e
T=target; mkdir -p $T/aar; mkdir -p $T/generated-sources/r $T/classes $T/test-classes
for f in $T/aar/*.aar; do mkdir -p ${f%.aar}; unzip -qo $f -d ${f%.aar}; done
[ -d src/main/assets ] && A="-A src/main/assets"
S="-S src/main/res"; P=""; [ -d stubs/res ] && S="$S -S stubs/res"
for d in $T/aar/*/; do
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S ${A:-} ${P:+--extra-packages ${P#:}} -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.syleza.psd\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" > $T/test-classes/com/android/tools/test_config.properties

# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes;
# one aapt run over the app's and their res/ makes R.java for every package (compiled
# into target/classes) and app.ap_, which Robolectric loads through test_config.properties.
set -e
cd target
S= P=
for a in aar/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
  [ ! -d $d/res ] || S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
# aapt 1 knows no <id name=.../> shorthand
find aar -path '*/res/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
mkdir -p r classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_ --extra-packages ${P#:}
javac -nowarn -d classes $(find r -name R.java)
printf 'android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/target/app.ap_\n' \
  ${PWD%/*} ${PWD%/*} > classes/com/android/tools/test_config.properties

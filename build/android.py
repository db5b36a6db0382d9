#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources.

Maven resolves the AARs but puts none on a class path, and Debian's aapt (v1) is the
only resource linker here. This step:
  1. unpacks each AAR that Maven listed (target/aars-*.txt): its classes.jar and
     libs/*.jar go into target/classes (test-only AARs into target/test-classes);
  2. copies each AAR's res with the rewrites that aapt v1 needs;
  3. links src/main/res and the libraries' res with aapt against framework-res.apk,
     writing R.java and the resource package (target/resources.ap_) that Robolectric reads;
  4. makes the app R's nested classes extendable and gives every library package, and the
     project's other two R packages, an R whose nested classes extend the app's: one set of ids.
Usage: android.py BASEDIR TARGETDIR FRAMEWORK_RES_APK
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "com.dorrifen.MenuAndroidApplication"
EXTRA_R_PACKAGES = ["com.dorrifen.menuwhite", "com.dorrifen"]
LSTAR_ID = "0x01010647"

base, target, framework = sys.argv[1:4]
aar_root = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
r_out = os.path.join(target, "generated-sources", "r")


def read_list(name):
    path = os.path.join(target, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def unpack_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for info in z.infolist():
            if info.is_dir() or info.filename.endswith("module-info.class"):
                continue
            z.extract(info, dest)


def unpack_aar(aar, classes_dest):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(aar_root, name)
    stamp = os.path.join(out, ".unpacked")
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        open(stamp, "w").close()
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            unpack_jar(jar, classes_dest)
    return out


def manifest_package(aar_dir):
    path = os.path.join(aar_dir, "AndroidManifest.xml")
    if not os.path.exists(path):
        return None
    m = re.search(r'package="([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>\s*')
ID_ELEMENT = re.compile(r'<id name="([^"]+)"\s*(/>|>\s*</id>)')
PERCENT_DIMEN = re.compile(r'<dimen name="([^"]+)">([^<]*%)</dimen>')
STYLEABLE = re.compile(r'<declare-styleable.*?</declare-styleable>', re.S)
ANDROID_ATTR_FORMAT = re.compile(r'<attr\s+(?:format="[^"]*"\s+)?(name="android:[^"]+")(?:\s+format="[^"]*")?')
PLUS_ID = re.compile(r'@\+id/([A-Za-z0-9_.]+)')
DECLARED_ID = re.compile(r'<item[^>]*type="id"[^>]*name="([^"]+)"|<item[^>]*name="([^"]+)"[^>]*type="id"')


def fix_res(src, dest):
    """Copies one library's res, rewritten for aapt v1."""
    shutil.rmtree(dest, ignore_errors=True)
    shutil.copytree(src, dest)
    files = []
    for root, _, names in os.walk(dest):
        files += [os.path.join(root, n) for n in names if n.endswith(".xml")]
    macros = {}
    texts = {}
    fractions = set()
    for f in files:
        text = open(f, encoding="utf-8").read()
        for m in MACRO.finditer(text):
            macros[m.group(1)] = m.group(2).strip()
        fractions.update(m.group(1) for m in PERCENT_DIMEN.finditer(text))
        texts[f] = text
    plus_ids, declared = set(), set()
    for f, text in texts.items():
        text = MACRO.sub("", text)
        for _ in range(5):
            text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        text = ID_ELEMENT.sub(r'<item type="id" name="\1"/>', text)
        text = PERCENT_DIMEN.sub(r'<item name="\1" type="fraction">\2</item>', text)
        text = re.sub(r'@dimen/([A-Za-z0-9_.]+)',
                      lambda m: "@fraction/" + m.group(1) if m.group(1) in fractions else m.group(0), text)
        text = STYLEABLE.sub(lambda m: ANDROID_ATTR_FORMAT.sub(r"<attr \1", m.group(0)), text)
        plus_ids.update(PLUS_ID.findall(text))
        declared.update(a or b for a, b in DECLARED_ID.findall(text))
        open(f, "w", encoding="utf-8").write(text)
    write_ids(os.path.join(dest, "values", "forward_ids.xml"), plus_ids - declared)


def write_ids(path, ids):
    if not ids:
        return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            out.write('    <item type="id" name="%s"/>\n' % i)
        out.write("</resources>\n")


def lstar_package():
    """A tiny framework package that declares android:lStar, which core needs and aapt v1 lacks."""
    out = os.path.join(target, "lstar")
    apk = os.path.join(out, "lstar.apk")
    if os.path.exists(apk):
        return apk
    values = os.path.join(out, "res", "values")
    os.makedirs(values, exist_ok=True)
    open(os.path.join(out, "AndroidManifest.xml"), "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    open(os.path.join(values, "attrs.xml"), "w").write(
        '<resources>\n  <attr name="lStar" format="float"/>\n'
        '  <public type="attr" name="lStar" id="%s"/>\n</resources>\n' % LSTAR_ID)
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(out, "AndroidManifest.xml"),
                    "-S", os.path.join(out, "res"), "-I", framework, "-F", apk], check=True)
    return apk


def app_forward_ids(res_dirs):
    ids, declared = set(), set()
    for res in res_dirs:
        for root, _, names in os.walk(res):
            for n in names:
                if n.endswith(".xml"):
                    text = open(os.path.join(root, n), encoding="utf-8").read()
                    ids.update(PLUS_ID.findall(text))
                    declared.update(a or b for a, b in DECLARED_ID.findall(text))
    out = os.path.join(target, "app-ids", "res")
    shutil.rmtree(out, ignore_errors=True)
    write_ids(os.path.join(out, "values", "forward_ids.xml"), ids - declared)
    return out if ids - declared else None


def write_library_r(app_r, packages):
    text = open(app_r, encoding="utf-8").read()
    text = text.replace("public static final class", "public static class")
    open(app_r, "w", encoding="utf-8").write(text)
    nested = re.findall(r"public static class (\w+) \{", text)
    for pkg in sorted(packages):
        if pkg == APP_PACKAGE:
            continue
        d = os.path.join(r_out, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as out:
            out.write("/* Generated by build/android.py: the ids of %s.R. */\n" % APP_PACKAGE)
            out.write("package %s;\n\npublic final class R {\n" % pkg)
            for n in nested:
                out.write("    public static class %s extends %s.R.%s {}\n" % (n, APP_PACKAGE, n))
            out.write("}\n")


def main():
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    os.makedirs(os.path.join(target, "tmp"), exist_ok=True)
    main_aars = read_list("aars-main.txt")
    test_only = [a for a in read_list("aars-test.txt") if a not in set(main_aars)]
    packages = set(EXTRA_R_PACKAGES)
    lib_res = []
    for aar in main_aars:
        out = unpack_aar(aar, classes)
        pkg = manifest_package(out)
        if pkg:
            packages.add(pkg)
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            fixed = os.path.join(out, "res-fixed")
            stamp = os.path.join(out, ".res-fixed")
            if not os.path.exists(stamp):
                fix_res(res, fixed)
                open(stamp, "w").close()
            lib_res.append(fixed)
    for aar in test_only:
        unpack_aar(aar, test_classes)

    app_res = [os.path.join(base, "src", "main", "res")]
    app_res = [r for r in app_res if os.path.isdir(r)]
    ids = app_forward_ids(app_res)
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--max-res-version", "29",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
           "-I", framework, "-I", lstar_package(),
           "-J", r_out, "-F", os.path.join(target, "resources.ap_")]
    for r in app_res + ([ids] if ids else []) + lib_res:
        cmd += ["-S", r]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    app_r = os.path.join(r_out, *APP_PACKAGE.split("."), "R.java")
    write_library_r(app_r, packages)


if __name__ == "__main__":
    main()

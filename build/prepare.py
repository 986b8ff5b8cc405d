#!/usr/bin/env python3
"""Build step that runs before the compile (pom.xml, phase generate-sources).

1. Copies src/main/java and stubs/ into target/generated-sources/app, less the files named in
   build/left-out.txt (the files that stay out of the build; the README says why for each).
2. Installs Debian's aapt when it is missing, unpacks the AARs that pom.xml fetched into target/aars, and copies each one's res/ with the rewrites that Debian's aapt v1 needs, then runs aapt on
   src/main/res and them: R.java for the app and each library package, and target/resources.ap_,
   the compiled resource table that Robolectric reads (test_config.properties points at it).
3. Puts each AAR's classes.jar (and libs/*.jar) into target/classes, where the compilers and the
   tests find them; target/classes is laid anew on every build.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def copy_sources():
    out = os.path.join(TARGET, "generated-sources", "app")
    shutil.rmtree(out, ignore_errors=True)
    left_out = set()
    # LEFT_OUT names another list (an empty file to try every file); the default is the committed one.
    with open(os.environ.get("LEFT_OUT") or os.path.join(ROOT, "build", "left-out.txt")) as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                left_out.add(line)
    for top in ("src/main/java", "stubs"):
        for d, _, files in os.walk(os.path.join(ROOT, top)):
            for name in files:
                rel = os.path.relpath(os.path.join(d, name), ROOT)
                if rel in left_out or not name.endswith((".kt", ".java")):
                    continue
                dest = os.path.join(out, top.replace("/", "_"), os.path.relpath(rel, top))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(os.path.join(ROOT, rel), dest)


def unpack_aars():
    for name in os.listdir(AARS):
        lib = os.path.join(AARS, name[:-4])
        if name.endswith(".aar") and not os.path.exists(os.path.join(lib, "AndroidManifest.xml")):
            with zipfile.ZipFile(os.path.join(AARS, name)) as z:
                z.extractall(lib)


def library_dirs():
    return sorted(os.path.join(AARS, d) for d in os.listdir(AARS)
                  if not d.startswith("test_") and os.path.isdir(os.path.join(AARS, d)))


def rewrite_res(macros, text, values):
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    if values:
        text = re.sub(r"<macro name=\"[^\"]+\">.*?</macro>", "", text, flags=re.S)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

        def styleable(m):
            return re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                          lambda a: re.sub(r'\s+format="[^"]*"', "", a.group(0)), m.group(0))
        text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
    else:
        text = text.replace('"@id/', '"@+id/')
    return text


def library_res():
    out = os.path.join(TARGET, "aar-res")
    shutil.rmtree(out, ignore_errors=True)
    macros, dirs, packages = {}, [], []
    libs = [d for d in library_dirs() if os.path.isdir(os.path.join(d, "res"))]
    for lib in libs:
        for d, _, files in os.walk(os.path.join(lib, "res")):
            for name in files:
                if name.endswith(".xml") and os.path.basename(d).startswith("values"):
                    with open(os.path.join(d, name), encoding="utf-8") as f:
                        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', f.read(), re.S):
                            macros[m.group(1)] = m.group(2).strip()
    for lib in libs:
        with open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8") as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
        res = os.path.join(lib, "res")
        dest_res = os.path.join(out, os.path.basename(lib))
        for folder in os.listdir(res):
            v = re.search(r"-v(\d+)$", folder)
            if v and int(v.group(1)) >= 30:
                continue
            src = os.path.join(res, folder)
            dst = os.path.join(dest_res, folder)
            os.makedirs(dst, exist_ok=True)
            for name in os.listdir(src):
                if name.endswith(".xml"):
                    with open(os.path.join(src, name), encoding="utf-8") as f:
                        text = rewrite_res(macros, f.read(), folder.startswith("values"))
                    with open(os.path.join(dst, name), "w", encoding="utf-8") as f:
                        f.write(text)
                else:
                    shutil.copy2(os.path.join(src, name), dst)
        if os.listdir(dest_res) if os.path.isdir(dest_res) else False:
            dirs.append(dest_res)
    return dirs, packages


def install_aapt():
    if not shutil.which("aapt") or not os.path.exists(FRAMEWORK):
        subprocess.run(["apt-get", "update", "-qq"], check=True)
        subprocess.run(["apt-get", "install", "-y", "-qq", "aapt", "android-framework-res"], check=True)


def aapt(dirs, packages):
    install_aapt()
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    assets = os.path.join(ROOT, "src", "main", "assets")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen,
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-F", os.path.join(TARGET, "resources.ap_"),
           "-S", os.path.join(ROOT, "src", "main", "res"),
           "--extra-packages", ":".join(sorted(set(packages)))]
    for d in dirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    # androidx.core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar,
    # which the rewrite above removed (aapt v1 knows no android:lStar): it is pointed at app:lStar.
    core_r = os.path.join(gen, "androidx", "core", "R.java")
    if os.path.exists(core_r):
        with open(core_r, encoding="utf-8") as f:
            text = f.read()
        m = re.search(r"public static final int ColorStateListItem_lStar ?= ?(\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + "\n        public static final int ColorStateListItem_android_lStar = %s;" % m.group(1))
            with open(core_r, "w", encoding="utf-8") as f:
                f.write(text)
    tools = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(tools, exist_ok=True)
    os.makedirs(os.path.join(TARGET, "assets"), exist_ok=True)
    with open(os.path.join(tools, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % (assets if os.path.isdir(assets) else os.path.join(TARGET, "assets")))
        f.write("android_custom_package=com.torteren.call.dialer.contacts\n")


def library_classes():
    # The AARs' classes are unpacked once into target/aar-classes; target/classes is laid anew from
    # them (hard links) on every build, so no class of an earlier build outlives its source.
    unpacked = os.path.join(TARGET, "aar-classes")
    stamp = os.path.join(TARGET, "aar-classes.stamp")
    if not os.path.exists(stamp):
        shutil.rmtree(unpacked, ignore_errors=True)
        for lib in library_dirs():
            jars = [os.path.join(lib, "classes.jar")]
            if os.path.isdir(os.path.join(lib, "libs")):
                jars += [os.path.join(lib, "libs", j) for j in os.listdir(os.path.join(lib, "libs")) if j.endswith(".jar")]
            for jar in jars:
                if not os.path.exists(jar):
                    continue
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith("/") or entry == "module-info.class" or re.match(
                                r"META-INF/.*\.(MF|SF|RSA|DSA)$|META-INF/versions/", entry):
                            continue
                        z.extract(entry, unpacked)
        open(stamp, "w").close()
    classes = os.path.join(TARGET, "classes")
    shutil.rmtree(classes, ignore_errors=True)
    shutil.copytree(unpacked, classes, copy_function=os.link)


if __name__ == "__main__":
    copy_sources()
    unpack_aars()
    aapt(*library_res())
    library_classes()

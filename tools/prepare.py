#!/usr/bin/env python3
"""Build step run by Maven (generate-sources).

- unpacks each resolved AAR: classes.jar into target/classes, res/ into target/aar-res/<n>,
  rewritten for Debian's aapt v1;
- links the app's and the libraries' resources with aapt into target/app.ap_ and writes R
  (com.gallalor.sheetofpaper.R, and an R for each library package and for app and
  com.gallalor.comcore whose inner classes extend the app's);
- lays target/src: src/main/java less the files named in argv[1] (the pom's excluded.sources),
  stubs/ and the R sources;
- writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
APP_PACKAGE = "com.gallalor.sheetofpaper"
EXTRA_R_PACKAGES = ["app", "com.gallalor.comcore"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")


def rewrite_res(res):
    """Rewrites a library's res/ folder in place for aapt v1."""
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)(-|$)", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
    macros = {}
    for f in files:
        if "/values" in f:
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
                macros[name] = value
    for f in files:
        text = open(f, encoding="utf-8").read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
        if "/values" in f:
            new = re.sub(r"<id name=", '<item type="id" name=', new)
            new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
            new = new.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        if "/layout" in f:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(f, "w", encoding="utf-8").write(new)


def unpack_aars():
    aars = [a for a in open(os.path.join(TARGET, "aars.txt")).read().strip().split(os.pathsep) if a]
    stamp = os.path.join(TARGET, "aar-res", ".stamp")
    listing = "\n".join(sorted(aars))
    res_dirs = []
    fresh = not (os.path.exists(stamp) and open(stamp).read() == listing)
    if fresh:
        shutil.rmtree(os.path.join(TARGET, "aar-res"), ignore_errors=True)
    classes = os.path.join(TARGET, "classes")
    packages = set()
    for i, aar in enumerate(sorted(aars)):
        out = os.path.join(TARGET, "aar-res", "%02d" % i)
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.add(re.search(r'package="([^"]+)"', manifest).group(1))
            if fresh:
                os.makedirs(out, exist_ok=True)
                if "classes.jar" in names:
                    jar = os.path.join(out, "classes.jar")
                    with open(jar, "wb") as f:
                        f.write(z.read("classes.jar"))
                    with zipfile.ZipFile(jar) as cz:
                        cz.extractall(classes)
                    os.remove(jar)
                for n in names:
                    if n.startswith("res/") and not n.endswith("/"):
                        z.extract(n, out)
                if os.path.isdir(os.path.join(out, "res")):
                    rewrite_res(os.path.join(out, "res"))
        if os.path.isdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
    if fresh:
        open(stamp, "w").write(listing)
    return res_dirs, packages


def link_resources(res_dirs, packages):
    gen = os.path.join(TARGET, "gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
           "-M", MANIFEST, "-S", os.path.join(BASE, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", os.path.join(TARGET, "app.ap_")]
    subprocess.run(cmd, check=True)
    r_path = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    r_src = open(r_path).read().replace("public static final class ", "public static class ")
    open(r_path, "w").write(r_src)
    kinds = re.findall(r"public static class (\w+) \{", r_src)
    for pkg in sorted((packages | set(EXTRA_R_PACKAGES)) - {APP_PACKAGE}):
        path = os.path.join(gen, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        body = "".join("    public static final class %s extends %s.R.%s {}\n" % (k, APP_PACKAGE, k) for k in kinds)
        open(path, "w").write("package %s;\n\npublic final class R {\n%s}\n" % (pkg, body))
    return gen


def lay_sources(gen, excluded):
    src = os.path.join(TARGET, "src")
    shutil.rmtree(src, ignore_errors=True)
    roots = [(os.path.join(BASE, "src/main/java"), excluded), (os.path.join(BASE, "stubs"), set()), (gen, set())]
    for root, skip in roots:
        for r, _, fs in os.walk(root):
            for f in fs:
                full = os.path.join(r, f)
                rel = os.path.relpath(full, root)
                if rel in skip or not f.endswith((".java", ".kt")):
                    continue
                dest = os.path.join(src, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(full, dest)


def write_test_config():
    out = os.path.join(TARGET, "classes", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "app.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


def main():
    excluded = set()
    for line in (sys.argv[1] if len(sys.argv) > 1 else "").split():
        excluded.add(line.strip().removeprefix("src/main/java/"))
    res_dirs, packages = unpack_aars()
    gen = link_resources(res_dirs, packages)
    lay_sources(gen, excluded)
    write_test_config()


if __name__ == "__main__":
    main()

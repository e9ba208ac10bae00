#!/usr/bin/env python3
"""Android build step run by Maven (initialize phase), in the place of the Android Gradle plugin.

- unpacks each AAR that Maven copied into target/aars: its classes.jar (and libs/*.jar) into target/classes;
- links src/main/res with the AARs' resources through Debian's aapt (Android 10), into target/resources.ap_
  and the R classes (co.taldetor.sdk.R, com.melvomex.eid.R and each library's R) in target/generated-sources/r;
- writes co.taldetor.sdk.BuildConfig and Robolectric's com/android/tools/test_config.properties.
aapt 1 can't read the libraries' newest resource forms, so a copy of each AAR's res is rewritten first.
"""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "co.taldetor.sdk"
OWN_PACKAGES = [PACKAGE, "com.melvomex.eid"]


def rewrite_values(text):
    text = re.sub(r"<id\s+name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<id\s+name=(\"[^\"]+\")\s*>\s*</id>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<dimen\s+name=(\"[^\"]+\")>([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction" name=\1>\2</item>', text)
    text = re.sub(r"<attr\s+name=\"android:(\w+)\"\s+format=\"[^\"]*\"", r'<attr name="android:\1"', text)
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+name=\"android:(\w+)\"", r'<attr name="android:\1"', text)
    text = re.sub(r"\s*<attr name=\"android:lStar\"\s*/>", "", text)
    text = re.sub(r"\s*<item name=\"android:lStar\">[^<]*</item>", "", text)

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r"<attr\s+name=\"([^\"]+)\"\s*/>", line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)

    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)


def copy_res(src, dst, macros):
    for folder in os.listdir(src):
        v = re.search(r"-v(\d+)", folder)
        if v and int(v.group(1)) >= 30:
            continue
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copy(path, os.path.join(dst, folder, f))
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), text)
            if folder.startswith("values"):
                text = rewrite_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r"\s*android:lStar=\"[^\"]*\"", "", text)
            open(os.path.join(dst, folder, f), "w", encoding="utf-8").write(text)


def main():
    classes = os.path.join(T, "classes")
    gen = os.path.join(T, "generated-sources", "r")
    for d in (gen, os.path.join(T, "aar")):
        shutil.rmtree(d, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aar", name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes)
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            macros = {}
            for f in glob.glob(os.path.join(res, "values*", "*.xml")):
                for m in re.finditer(r"<macro name=\"(\w+)\">([^<]*)</macro>", open(f, encoding="utf-8").read()):
                    macros[m.group(1)] = m.group(2)
            fixed = os.path.join(T, "aar-res", name)
            shutil.rmtree(fixed, ignore_errors=True)
            copy_res(res, fixed, macros)
            for f in glob.glob(os.path.join(fixed, "values*", "*.xml")):
                text = open(f, encoding="utf-8").read()
                text = re.sub(r"\s*<macro name=\"\w+\">[^<]*</macro>", "", text)
                open(f, "w", encoding="utf-8").write(text)
            res_dirs.append(fixed)
            manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
            packages.append(re.search(r"package=\"([^\"]+)\"", manifest).group(1))
    os.makedirs(gen, exist_ok=True)
    extra = ":".join(p for p in packages + OWN_PACKAGES[1:] if p != PACKAGE)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["--extra-packages", extra, "-J", gen, "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)
    # androidx.core reads ColorStateListItem_android_lStar, which the rewrite took out: alias it.
    for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(r, encoding="utf-8").read()
        text = re.sub(r"(public static (final )?int ColorStateListItem_lStar\s*=\s*\d+;)",
                      r"\1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;",
                      text)
        open(r, "w", encoding="utf-8").write(text)
    config = os.path.join(gen, *PACKAGE.split("."), "BuildConfig.java")
    open(config, "w").write("package %s;\n\npublic final class BuildConfig {\n"
                            "    public static final boolean DEBUG = true;\n"
                            "    public static final String BUILD_TYPE = \"debug\";\n}\n" % PACKAGE)
    tools = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(tools, exist_ok=True)
    os.makedirs(os.path.join(T, "assets"), exist_ok=True)
    open(os.path.join(tools, "test_config.properties"), "w").write(
        "android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n"
        "android_custom_package=%s\n" % (os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
                                         os.path.join(T, "assets"), os.path.join(T, "resources.ap_"), PACKAGE))


if __name__ == "__main__":
    main()

#!/usr/bin/env python3
"""Unpacks the AARs that Maven resolved, puts their classes where javac, kotlinc and surefire see
them, and has Debian's aapt make R.java for the app and each library package, and the resource
package that Robolectric loads (target/resources.ap_). Run by Maven in generate-sources."""
import os, re, shutil, subprocess, zipfile

TARGET = 'target'
AARS = os.path.join(TARGET, 'aars')
R_OUT = os.path.join(TARGET, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.ixvobex.invitemore'
OWN_R = ('androidx.viewpager',)  # the sources hold this R already


def aar_list(name):
    text = open(os.path.join(TARGET, name)).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def unpack_classes(aar_dir, dest):
    jars = [os.path.join(aar_dir, 'classes.jar')]
    libs = os.path.join(aar_dir, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(dest, [n for n in z.namelist() if n != 'META-INF/MANIFEST.MF'])


def fix_values(text):
    # aapt v1 and the API 29 framework-res read none of these newer forms.
    text = re.sub(r'<attr [^>]*name="android:lStar"[^>]*/>\s*', '', text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>\s*', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'<attr [^>]*name="android:[^>]*>',
                  lambda m: re.sub(r'\s*format="[^"]*"', '', m.group(0)), text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return text


def inline_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml'):
                    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>',
                                                  open(os.path.join(root, f), encoding='utf-8').read()):
                        macros[name] = value
    return macros


def prepare_res(res):
    for d in list(os.listdir(res)):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))


def rewrite_res(res, macros):
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', '', text)
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
            new = re.sub(r'android:lStar="[^"]*"', '', new)
            if os.path.basename(root).startswith('values'):
                new = fix_values(new)
            if os.path.basename(root).startswith('layout'):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)


def package_of(aar_dir):
    manifest = open(os.path.join(aar_dir, 'AndroidManifest.xml'), encoding='utf-8').read()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def add_missing_fields(package, r_txt):
    """Gives the library's R the symbols of its R.txt that the steps above removed."""
    path = os.path.join(R_OUT, *package.split('.'), 'R.java')
    java = open(path, encoding='utf-8').read()
    values = {}
    for line in open(r_txt, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4 and parts[0] == 'int':
            values[(parts[1], parts[2])] = None
    for (kind, name) in values:
        head = 'public static final class %s {' % kind
        if head not in java:
            java = java.replace('public final class R {', 'public final class R {\n    %s\n    }' % head, 1)
        if re.search(r'\bint %s\s*=' % re.escape(name), java.split(head, 1)[1].split('\n    }', 1)[0]):
            continue
        value = '0'
        if kind == 'styleable' and '_android_' in name:
            own = re.search(r'\bint %s\s*=\s*(\d+);' % re.escape(name.replace('_android_', '_', 1)), java)
            value = own.group(1) if own else '0'
        java = java.replace(head, head + '\n        public static final int %s = %s;' % (name, value), 1)
    open(path, 'w', encoding='utf-8').write(java)


def main():
    main_aars = aar_list('aars-main.txt')
    test_only = [a for a in aar_list('aars-test.txt') if a not in main_aars]
    shutil.rmtree(AARS, ignore_errors=True)
    shutil.rmtree(R_OUT, ignore_errors=True)
    dirs = []
    for aar in main_aars + test_only:
        d = os.path.join(AARS, os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
        unpack_classes(d, os.path.join(TARGET, 'classes' if aar in main_aars else 'test-aar-classes'))
        if aar in main_aars:
            dirs.append(d)
    res_dirs = [os.path.join(d, 'res') for d in dirs if os.path.isdir(os.path.join(d, 'res'))]
    for res in res_dirs:
        prepare_res(res)
    macros = inline_macros(res_dirs)
    for res in res_dirs:
        rewrite_res(res, macros)
    libraries = []
    for d in dirs:
        r_txt = os.path.join(d, 'R.txt')
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            package = package_of(d)
            if package not in OWN_R and package not in [p for p, _ in libraries]:
                libraries.append((package, r_txt))
    os.makedirs(R_OUT, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-I', FRAMEWORK, '-S', 'src/main/res']
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['--custom-package', APP_PACKAGE, '--extra-packages', ':'.join(p for p, _ in libraries),
            '-J', R_OUT, '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    for package, r_txt in libraries:
        add_missing_fields(package, r_txt)


if __name__ == '__main__':
    main()

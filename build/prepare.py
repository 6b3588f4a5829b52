#!/usr/bin/env python3
"""Before the compile: links the sources that build/sources.txt names into TARGET/src, packages src/main/res with each
library's res through Debian's aapt (R classes for the app's R packages and every library package, resources apk),
and writes Robolectric's com/android/tools/test_config.properties.
Usage: prepare.py TARGET AAR_DIR [SOURCES_LIST [MODE]]  (MODE check: also build/check-stubs, see its README)"""
import glob, os, re, shutil, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target, aar_dir = sys.argv[1], sys.argv[2]
sources_list = sys.argv[3] if len(sys.argv) > 3 else os.path.join(root, 'build/sources.txt')
mode = sys.argv[4] if len(sys.argv) > 4 else 'build'
java = os.environ.get('CMA_JAVA_ROOT') or os.path.join(root, 'src/main/java')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.zentano.cma'
# R packages that the code imports besides the app's own
R_PACKAGES = ['app', 'app.billing', 'app.core', 'app.mywifi', 'billpay', 'com.dradalin.chatsdk',
              'com.zentano.cma.core', 'com.zentano.cma.core_ui', 'com.zentano.cma.feature_appoinment',
              'com.zentano.cma.feature_auth', 'com.zentano.cma.feature_billpay', 'com.zentano.cma.feature_home',
              'com.zentano.cma.feature_myaccount', 'com.zentano.cma.feature_mywifi', 'com.zentano.cma.feature_ssu',
              'com.zentano.cma.feature_tv']


def link_sources():
    """build/sources.txt: one glob a line, relative to src/main/java; '!' before a glob leaves those files out."""
    chosen = set()
    for line in open(sources_list):
        line = line.split('#', 1)[0].strip()
        if not line:
            continue
        drop = line.startswith('!')
        files = {os.path.relpath(f, java) for f in glob.glob(os.path.join(java, line.lstrip('!')), recursive=True)
                 if os.path.isfile(f) and f.endswith(('.kt', '.java'))}
        chosen = chosen - files if drop else chosen | files
    src = os.path.join(target, 'src')
    shutil.rmtree(src, ignore_errors=True)
    for rel in sorted(chosen):
        os.makedirs(os.path.dirname(os.path.join(src, rel)), exist_ok=True)
        os.symlink(os.path.join(java, rel), os.path.join(src, rel))
    if mode == 'check':
        stubs = os.path.join(root, 'build/check-stubs')
        for f in glob.glob(stubs + '/**/*.java', recursive=True):
            rel = os.path.relpath(f, stubs)
            if not os.path.exists(os.path.join(src, rel)):
                os.makedirs(os.path.dirname(os.path.join(src, rel)), exist_ok=True)
                os.symlink(f, os.path.join(src, rel))
    print(f'prepare: {len(chosen)} sources')


def aapt():
    libs = sorted(d for d in glob.glob(os.path.join(aar_dir, '*')) if os.path.isdir(os.path.join(d, 'res')))
    packages = set(R_PACKAGES)
    for d in glob.glob(os.path.join(aar_dir, '*', 'AndroidManifest.xml')):
        m = re.search(r'package="([^"]+)"', open(d, encoding='utf-8').read())
        if m:
            packages.add(m.group(1))
    packages.discard(APP_PACKAGE)
    gen = os.path.join(target, 'generated-sources/r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(root, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', os.path.join(root, 'src/main/res')]
    for d in libs:
        cmd += ['-S', os.path.join(d, 'res')]
    assets = os.path.join(root, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-J', gen, '--extra-packages', ':'.join(sorted(packages)), '-F', os.path.join(target, 'resources.ap_')]
    if subprocess.run(cmd).returncode:
        sys.exit('prepare: aapt failed')
    trim_library_r(gen, libs)
    conf = os.path.join(target, 'test-classes/com/android/tools')
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, 'test_config.properties'), 'w') as f:
        f.write(f"android_merged_manifest={os.path.join(root, 'src/main/AndroidManifest.xml')}\n"
                f"android_resource_apk={os.path.join(target, 'resources.ap_')}\n"
                f"android_custom_package={APP_PACKAGE}\n")


def trim_library_r(gen, libs):
    """aapt writes every symbol into every package's R: a library's R keeps only the symbols of its R.txt, and no
    R keeps aapt's comments (without this the R sources are some 500 MB)."""
    wanted, rtxt_arrays, rtxt_android = {}, {}, {}
    for d in libs + [os.path.dirname(m) for m in glob.glob(os.path.join(aar_dir, '*', 'AndroidManifest.xml'))]:
        m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
        rtxt = os.path.join(d, 'R.txt')
        if m and os.path.isfile(rtxt):
            names = wanted.setdefault(m.group(1), set())
            for line in open(rtxt, encoding='utf-8'):
                parts = line.split()
                if len(parts) >= 3:
                    names.add((parts[1], parts[2]))
                if len(parts) >= 4 and parts[0] == 'int[]' and parts[1] == 'styleable':
                    rtxt_arrays.setdefault(m.group(1), {})[parts[2]] = [p.strip(',') for p in parts[4:-1]]
                elif len(parts) == 4 and parts[1] == 'styleable' and '_android_' in parts[2]:
                    rtxt_android.setdefault(m.group(1), {})[parts[2]] = int(parts[3])
    for path in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = re.sub(r'/\*.*?\*/', '', open(path, encoding='utf-8').read(), flags=re.S)
        package = re.search(r'package ([\w.]+);', text).group(1)
        keep = None if package == APP_PACKAGE or package in R_PACKAGES else wanted.get(package, set())
        out, kind = [f'package {package};\n\npublic final class R {{'], None
        for stmt in re.finditer(r'public static final class (\w+) \{|public static final int(\[\])? (\w+)\s*=\s*([^;]*);', text):
            if stmt.group(1):
                if kind:
                    out.append('    }')
                kind = stmt.group(1)
                out.append(f'    public static final class {kind} {{')
            elif keep is None or (kind, stmt.group(3)) in keep:
                out.append(f'        public static final int{stmt.group(2) or ""} {stmt.group(3)}={" ".join(stmt.group(4).split())};')
        out.append('    }\n}\n' if kind else '}\n')
        out = restore_framework_attrs(out, keep, rtxt_arrays.get(package, {}), rtxt_android.get(package, {}))
        with open(path, 'w', encoding='utf-8') as f:
            f.write('\n'.join(out))


def restore_framework_attrs(out, keep, arrays, android):
    """Framework attributes newer than aapt's framework (android:lStar ..., which unpack_aars drops from the
    styleables) go back into the styleables whose R.txt has them, with the id R.txt gives, in id order, and the
    indices after them moved up, so that library code reading R.styleable.X_android_lStar finds its field."""
    for field, index in android.items():
        name = field.split('_android_', 1)[0]
        if keep is None or ('styleable', field) not in keep or name not in arrays or any(f' {field}=' in line for line in out):
            continue
        at = next((i for i, line in enumerate(out) if line.lstrip().startswith(f'public static final int[] {name}=')), None)
        if at is None:
            continue
        new_id = int(arrays[name][index], 16)
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', out[at])]
        pos = sum(1 for x in ids if x < new_id)
        ids.insert(pos, new_id)
        out[at] = f'        public static final int[] {name}={{ {", ".join("0x%08x" % x for x in ids)} }};'
        for i, line in enumerate(out):
            m = re.match(rf'(\s*public static final int {name}_\w+=)(\d+);$', line)
            if m and int(m.group(2)) >= pos:
                out[i] = f'{m.group(1)}{int(m.group(2)) + 1};'
        out.insert(at + 1, f'        public static final int {field}={pos};')
    return out


link_sources()
aapt()

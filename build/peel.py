#!/usr/bin/env python3
"""Developer tool: finds the largest set of sources that compiles, by compiling the list (default all), leaving out
every file with an error, and again, until nothing fails. Writes the result to build/compiling.txt (one path a line).
Usage: build/peel.py [START_LIST] [ROUNDS]"""
import os, subprocess, sys, glob

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
java = os.environ.get('CMA_JAVA_ROOT') or os.path.join(root, 'src/main/java')
start = sys.argv[1] if len(sys.argv) > 1 else None
rounds = int(sys.argv[2]) if len(sys.argv) > 2 else 30
if start:
    files = [l.strip() for l in open(start) if l.strip()]
else:
    files = sorted(os.path.relpath(f, java) for f in glob.glob(java + '/**/*', recursive=True)
                   if f.endswith(('.kt', '.java')))
lst = os.path.join(root, 'build/app/peel-list.txt')
for r in range(rounds):
    open(lst, 'w').write('\n'.join(files) + '\n')
    subprocess.run([os.path.join(root, 'build/check.sh'), 'target-peel', lst], check=False)
    errs = open(os.path.join(root, 'build/app/target-peel.errors.txt')).read().splitlines()
    open(os.path.join(root, f'build/app/peel-round{r}.errors.txt'), 'w').write('\n'.join(errs) + '\n')
    bad = {e.split(':', 1)[0] for e in errs}
    bad = {b for b in bad if b in set(files)}
    print(f'round {r}: {len(files)} files, {len(errs)} errors in {len(bad)} files', flush=True)
    if not errs:
        break
    if not bad:
        print('errors outside the listed files:', errs[:5]); break
    files = [f for f in files if f not in bad]
open(os.path.join(root, 'build/compiling.txt'), 'w').write('\n'.join(files) + '\n')

"""Finds which Java files compile: runs javac over the whole tree, leaves out each file with an error,
and repeats until the rest compiles. Usage: python3 build/fixpoint.py [--pom] [--reuse], from the checkout
(after one `mvn -q -B -ntp compile` or `bash build/aapt.sh` so target/classes and the R classes exist).
Writes target/fixpoint/excl.txt (files that don't compile), target/fixpoint/errors-first.txt (javac's
errors of the first pass), and with --pom rewrites pom.xml's exclude list from it."""
import subprocess, re, os, sys
repo=os.getcwd()
out=os.path.join(repo,'target/fixpoint'); os.makedirs(out+'/classes',exist_ok=True)
if not os.path.exists(out+'/cp.txt'):
    subprocess.run(['mvn','-q','-B','-ntp','dependency:build-classpath','-Dmdep.outputFile='+out+'/cp.txt','-Dmdep.includeScope=test'],check=True)
cp=[p for p in open(out+'/cp.txt').read().strip().split(':') if not p.endswith('.aar')]+['target/classes']
src=subprocess.run("find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null",shell=True,capture_output=True,text=True).stdout.split()
excl=set(); it=0
if '--reuse' in sys.argv: excl=set(open(out+'/excl.txt').read().split())  # the last run's result, with --pom
while '--reuse' not in sys.argv:
    it+=1
    files=[f for f in src if f not in excl]
    open(out+'/files.txt','w').write('\n'.join(files))
    r=subprocess.run(['javac','-J-Xmx3g','-d',out+'/classes','-cp',':'.join(cp),'-encoding','UTF-8','-nowarn','-Xmaxerrs','1000000','-sourcepath',out+'/none','@'+out+'/files.txt'],capture_output=True,text=True)
    if it==1: open(out+'/errors-first.txt','w').write(r.stderr)
    errs=set(os.path.relpath(m.group(1)) for m in re.finditer(r'^(\S+\.java):\d+: error:',r.stderr,re.M))
    bad=errs-excl
    print(f'pass {it}: {len(files)} files, {len(errs)} with errors',flush=True)
    if r.returncode==0 or not bad:
        if r.returncode: print(r.stderr[-3000:])
        break
    excl|=bad
open(out+'/excl.txt','w').write('\n'.join(sorted(excl)))
print('left out:',len(excl))
if '--pom' in sys.argv:
    root='src/main/java/'
    allrel=[f[len(root):] for f in src if f.startswith(root)]
    ex=[f[len(root):] for f in excl if f.startswith(root)]
    others=[f for f in excl if not f.startswith(root)]
    if others: print('outside src/main/java (left out by their path under their root; better fix them):',others)
    ex+=[f[len('stubs/'):] for f in others if f.startswith('stubs/')]
    inc=set(allrel)-set(ex)
    inc-=set(ex)
    # the patterns apply to every source root: keep folders that hold built files of stubs/ or R out of them
    for r in ('stubs/','target/generated-sources/r/'):
        inc|=set(f[len(r):] for f in src if f.startswith(r) and f not in excl)
    def dirs(f):
        p=f.split('/')[:-1]; return ['/'.join(p[:i]) for i in range(1,len(p)+1)]
    bad_dirs=set(d for f in inc for d in dirs(f))
    pats=set()
    for f in ex:
        ds=[d for d in dirs(f) if d not in bad_dirs]
        pats.add(ds[0]+'/**' if ds else f)
    pats=sorted(re.sub(r'[$]+','*',p) for p in pats)
    lines='\n'.join('                <exclude>'+p+'</exclude>' for p in pats)
    t=open('pom.xml').read()
    t=re.sub(r'(<!-- Outside the build: see README, "Outside the build". -->\n)(.*?)(\n\s*</excludes>)',lambda m:m.group(1)+lines+m.group(3),t,flags=re.S)
    open('pom.xml','w').write(t); print(len(pats),'exclude patterns written to pom.xml')

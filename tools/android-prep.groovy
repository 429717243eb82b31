// Run by gmavenplus-plugin (goal execute, phase generate-sources; bindings: project, log).
// 1. stage the source files listed in sources.list (or -Dsources.list=FILE[,FILE...]) into ${android.staged.src}
// 2. unpack every AAR dependency (direct, transitive, any scope) into target/aar/<g>-<a>/,
//    patch its res/ for aapt 1, and put its classes.jar on the class paths
// 3. run aapt: R.java for the app and every library package + the resources apk for Robolectric
import java.nio.file.*
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

// -Dname=value on the command line wins over <properties> in the pom
def props = new Properties(); props.putAll(project.properties); props.putAll(session.userProperties)
def basedir = project.basedir
def target = new File(project.build.directory)

// ---------- 1. sources.list -> staged source root ----------
def srcRoot = new File(basedir, 'src/main/java').toPath()
def staged = new File(props['android.staged.src'])
def listFiles = (props['sources.list'] ?: 'sources.list').split(',').collect { new File(basedir, it.trim()) }
def patterns = listFiles.findAll { it.exists() }.collectMany { it.readLines()*.trim().findAll { it && !it.startsWith('#') } }.unique()
def matchers = patterns.collect { [it, FileSystems.default.getPathMatcher('glob:' + it)] }
def used = [] as Set
staged.deleteDir()
staged.mkdirs()
int nStaged = 0
Files.walk(srcRoot).withCloseable { s ->
    s.filter { Files.isRegularFile(it) }.forEach { f ->
        def rel = srcRoot.relativize(f)
        def hit = matchers.findAll { it[1].matches(rel) }
        if (hit) {
            used.addAll(hit*.getAt(0))
            def dst = staged.toPath().resolve(rel.toString())
            Files.createDirectories(dst.parent)
            Files.copy(f, dst, StandardCopyOption.COPY_ATTRIBUTES)
            nStaged++
        }
    }
}
def unused = patterns - used
if (unused) throw new IllegalStateException("sources.list entries that match no file under src/main/java: " + unused)
log.info("android-prep: staged ${nStaged} source files from sources.list")

// ---------- 2. AARs ----------
def aarRoot = new File(target, 'aar')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def patchRes = { File res ->
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8'), o = t
        if (f.parentFile.name.startsWith('values')) {
            // aapt 1 knows no <id name=".."/> shorthand
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            // aapt 1 rejects a format on a framework attr inside declare-styleable
            t = t.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
            t = t.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
        } else {
            // aapt 1 resolves @id/ references in file order: a forward reference fails, @+id/ doesn't
            t = t.replace('"@id/', '"@+id/')
        }
        if (t != o) f.setText(t, 'UTF-8')
    }
}

def libDirs = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}")
    def stamp = new File(dir, '.unpacked-from')
    def src = a.file.absolutePath
    if (!stamp.exists() || stamp.text != src) {
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { z ->
            z.entries().each { e ->
                def out = new File(dir, e.name)
                if (!out.canonicalPath.startsWith(dir.canonicalPath)) return
                if (e.directory) { out.mkdirs(); return }
                out.parentFile.mkdirs()
                out.withOutputStream { os -> os << z.getInputStream(e) }
            }
        }
        if (new File(dir, 'res').isDirectory()) patchRes(new File(dir, 'res'))
        stamp.text = src
    }
    if (new File(dir, 'libs').isDirectory()) log.warn("android-prep: ${a} bundles libs/*.jar, which are NOT on the class path")
    def classes = new File(dir, 'classes.jar')
    if (classes.isFile()) {
        // put the unpacked classes.jar on the class path in place of the .aar (keeps the scope)
        a.file = classes
        a.artifactHandler = jarHandler
    }
    if (a.scope != 'test') libDirs << dir      // test-only AARs (androidx.test:monitor, ...) go on the class path only
}
log.info("android-prep: AARs unpacked under ${aarRoot}, ${libDirs.size()} of them feed aapt")

// ---------- 3. aapt ----------
def manifest = new File(props['android.manifest'])
def appRes = new File(props['android.res'])
def assets = new File(props['android.assets'])
def apk = new File(props['android.resource.apk'])
def rDir = new File(props['android.r.dir'])
def frameworkRes = new File(props['android.framework.res'])
if (!frameworkRes.isFile() || ['sh', '-c', 'command -v aapt'].execute().waitFor() != 0)
    throw new IllegalStateException("needs Debian's aapt and ${frameworkRes}: apt-get install -y aapt android-framework-res")
def resDirs = (appRes.isDirectory() ? [appRes] : []) + libDirs.collect { new File(it, 'res') }.findAll { it.isDirectory() }
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', manifest.path, '-I', frameworkRes.path,
           '-J', rDir.path, '-F', apk.path, '--output-text-symbols', rDir.path]
resDirs.each { cmd += ['-S', it.path] }
if (assets.isDirectory()) cmd += ['-A', assets.path]

def inputs = [manifest] + libDirs.collect { new File(it, '.unpacked-from') }
[appRes, assets].findAll { it.isDirectory() }.each { d -> d.eachFileRecurse(groovy.io.FileType.FILES) { inputs << it } }
def rMarker = new File(rDir, '.aapt-args')
if (apk.exists() && rMarker.exists() && apk.lastModified() >= inputs*.lastModified().max() && rMarker.text == cmd.join('\n')) {
    log.info("android-prep: resources up to date")
} else {
    rDir.deleteDir()
    rDir.mkdirs()
    log.info("android-prep: aapt with ${resDirs.size()} res dirs")
    def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def out = proc.inputStream.text
    if (proc.waitFor() != 0) { apk.delete(); throw new IllegalStateException("aapt failed:\n" + out) }
    if (out.trim()) log.info(out.trim())

    // R class of each library package, as AGP does it: the library's own R.txt names, the app's ids.
    // (aapt --extra-packages would copy the WHOLE R into every package: ~30 x 5000 fields, slow javac)
    def ids = [:]
    new File(rDir, 'R.txt').eachLine { l ->
        def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m) ids["${m[0][2]} ${m[0][3]}"] = m[0][4]
    }
    def pkgOf = { File m -> (m.getText('UTF-8') =~ /package\s*=\s*"([^"]+)"/)[0][1] }
    def appPkg = pkgOf(manifest)
    libDirs.findAll { new File(it, 'R.txt').length() > 0 }.groupBy { pkgOf(new File(it, 'AndroidManifest.xml')) }.each { pkg, libs ->
        if (pkg == appPkg) return
        def byType = new TreeMap<String, Set<String>>()
        libs.each { lib ->
            new File(lib, 'R.txt').eachLine { l ->
                def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) /
                def v = m ? ids["${m[0][2]} ${m[0][3]}"] : null
                if (v != null) byType.computeIfAbsent(m[0][2]) { new TreeSet() } << "    public static final ${m[0][1]} ${m[0][3]} = ${v};"
            }
        }
        def rJava = new File(rDir, pkg.replace('.', '/') + '/R.java')
        rJava.parentFile.mkdirs()
        rJava.withWriter('UTF-8') { w ->
            w << "package ${pkg};\n\npublic final class R {\n"
            byType.each { type, fields -> w << "  public static final class ${type} {\n" << fields.join('\n') << "\n  }\n" }
            w << "}\n"
        }
    }
    rMarker.text = cmd.join('\n')
}
project.addCompileSourceRoot(rDir.path)   // R.java for javac (kotlin gets it via <sourceDirs>)
project.addCompileSourceRoot(new File(basedir, 'stubs').path)   // stand-ins for outside SDKs, built whole

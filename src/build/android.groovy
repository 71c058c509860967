// Runs inside Maven: gmavenplus-plugin, phase generate-sources (its execute goal resolves the test class path first).
// 1. Unpacks every AAR dependency (classes.jar, R.txt, AndroidManifest.xml, res/) into target/aar/<groupId>/<artifactId>/,
//    leaving out res dirs qualified above API 29 and rewriting the few aapt2-only forms that aapt v1 rejects.
// 2. Points each AAR artifact at its classes.jar and marks it "added to class path": kotlin-maven-plugin,
//    maven-compiler-plugin and surefire then all see the library classes (test-scope AARs, e.g. androidx.test:monitor, too).
// 3. Runs Debian's aapt (v1) over the app's res/ and every library's res/: R.java for the app package and
//    target/resources.ap_ (binary resources); then one R.java per library package from the AAR's R.txt.
// 4. Writes com/android/tools/test_config.properties, which Robolectric reads, into target/test-classes.
// 5. Stages src/main/java and stubs/ into target/java-src (the source root of both compilers), leaving out
//    the files that the pom's app.excludes names (paths under either).
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def props = project.properties
def base = project.basedir
def target = new File(project.build.directory)
def maxApi = 29 // the API level of Debian's framework-res.apk: resource dirs qualified -vNN with NN > 29 are left out
def aarRoot = new File(target, 'aar')
def genDir = new File(target, 'generated-sources/aapt')
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def srcRes = new File(base, 'src/main/res')
def appRes = new File(target, 'res-app') // staged copy of src/main/res, see below

def javaSrc = new File(target, 'java-src')
def excludes = (props['app.excludes'] ?: '').split(/\s+/).findAll { it } as Set
javaSrc.deleteDir()
[new File(base, 'src/main/java'), new File(base, 'stubs')].findAll { it.isDirectory() }.each { root ->
    root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = root.toPath().relativize(f.toPath()).toString()
        if (excludes.contains(rel)) return
        def out = new File(javaSrc, rel)
        out.parentFile.mkdirs()
        out.bytes = f.bytes
    }
}

// aapt v1 rejects a format on a framework attribute inside <declare-styleable>
// (e.g. constraintlayout 2.x: <attr format="float" name="android:alpha"/>): "Attribute "android:alpha" has already been defined".
// The format is meaningless there (the framework defines it), so drop it; the styleable is unchanged.
// aapt v1 also knows no <id name="x"/> shorthand (lifecycle, savedstate): write it as <item type="id" name="x"/>.
// aapt v1 takes a fraction only as <item type="dimen">, not as <dimen> (material 1.6: <dimen name="x">30%</dimen>).
def sanitizeValues(String xml) {
    xml.replaceAll(/<dimen(\s+name="[^"]+")>([^<]*%)<\/dimen>/, '<item$1 type="dimen">$2</item>')
       .replaceAll(/<id(\s+name="[^"]+")\s*(\/>|>\s*<\/id>)/, '<item type="id"$1/>')
       .replaceAll(/<attr(\s+)format="[^"]*"(\s+name="android:[^"]+")/, '<attr$1$2')
       .replaceAll(/<attr(\s+name="android:[^"]+")\s+format="[^"]*"/, '<attr$1')
}

// aapt v1 fails on a reference to an id that the same file only creates further down ("@id/x" before "@+id/x"),
// which aapt2-built AARs contain. Declaring every "@+id/" of a res dir in values/ up front fixes that.
def declareIds(File res) {
    def declared = [] as Set
    def created = [] as TreeSet
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        if (f.parentFile.name.startsWith('values')) (text =~ /<item\b[^>]*\btype="id"[^>]*>/).each { (it =~ /\bname="([^"]+)"/).each { n -> declared << n[1] } }
        else (text =~ /@\+id\/([A-Za-z0-9_.]+)/).each { created << it[1] }
    }
    created.removeAll(declared)
    def out = new File(res, 'values/aapt1_ids.xml')
    out.parentFile.mkdirs()
    out.text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        created.collect { "    <item type=\"id\" name=\"${it}\"/>\n" }.join('') + '</resources>\n'
}

def handler = new DefaultArtifactHandler('aar')
handler.extension = 'aar'
handler.language = 'java'
handler.addedToClasspath = true

def libRes = []            // res dirs of the libraries, in Maven's resolution order (direct dependencies first)
def libSymbols = [:]       // library package -> the R.txt files of the AARs with that package
def skipped = [] as TreeSet

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}")
    def stamp = new File(dir, '.unpacked-' + a.version)
    if (!stamp.exists()) {
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def m = (e.name =~ /^res\/[^\/]*-v(\d+)\//)
                if (m.find() && (m.group(1) as int) > maxApi) { skipped << "${a.artifactId}:${e.name.split('/')[1]}"; return }
                if (!(e.name == 'classes.jar' || e.name == 'AndroidManifest.xml' || e.name == 'R.txt' || e.name.startsWith('res/') || e.name.startsWith('libs/'))) return
                def f = new File(dir, e.name)
                f.parentFile.mkdirs()
                if (e.name ==~ /res\/values[^\/]*\/.*\.xml/) f.text = sanitizeValues(zip.getInputStream(e).getText('UTF-8'))
                else zip.getInputStream(e).withCloseable { f << it }
            }
        }
        if (new File(dir, 'res').isDirectory()) declareIds(new File(dir, 'res'))
        stamp.text = ''
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = handler
    } else {
        log.info("AAR without classes.jar (a Kotlin Multiplatform stub?): ${a}")
    }
    if (new File(dir, 'libs').isDirectory()) log.warn("AAR ${a} has libs/*.jar, which are NOT on the class path")
    if (a.scope == 'test') return
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) libRes << res
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/)[0][1]
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.exists() && rTxt.length() > 0) libSymbols.computeIfAbsent(pkg) { [] } << rTxt
}
if (skipped) log.info("aapt: left out resource dirs above API ${maxApi}: ${skipped}")

def appPackage = (manifest.text =~ /package\s*=\s*"([^"]+)"/)[0][1]
libSymbols.remove(appPackage)

// aapt v1 knows no "navigation" resource type: stage the app's res/ with res/navigation/*.xml moved
// to res/xml/ and "@navigation/" references rewritten to "@xml/"; R.navigation is added back below.
appRes.deleteDir()
def navNames = []
srcRes.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcRes.toPath().relativize(f.toPath()).toString()
    def dirName = rel.split('/')[0]
    if (dirName == 'navigation' || dirName.startsWith('navigation-')) {
        rel = 'xml' + dirName.substring('navigation'.length()) + rel.substring(dirName.length())
        navNames << f.name.replaceFirst(/\.xml$/, '')
    }
    def out = new File(appRes, rel)
    out.parentFile.mkdirs()
    if (f.name.endsWith('.xml')) out.text = f.getText('UTF-8').replace('@navigation/', '@xml/')
    else out.bytes = f.bytes
}

declareIds(appRes)

genDir.deleteDir()
genDir.mkdirs()
def cmd = [props['android.aapt'], 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path,
           '-I', props['android.frameworkRes'],
           '-J', genDir.path, '-F', apk.path, '--output-text-symbols', target.path]
cmd += ['-S', appRes.path]
libRes.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]

new File(target, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
def t0 = System.currentTimeMillis()
def proc = new ProcessBuilder(cmd as List<String>).redirectErrorStream(true).start()
def out = proc.inputStream.text
def rc = proc.waitFor()
if (rc != 0) {
    log.error(out)
    throw new RuntimeException("aapt failed with exit code ${rc}; command in ${target}/aapt-command.txt")
}
if (out.trim()) log.debug(out)
if (navNames) {
    def rJava = new File(genDir, appPackage.replace('.', '/') + '/R.java')
    def text = rJava.text
    def xmlClass = (text =~ /(?s)public static final class xml \{(.*?)\n    \}/)[0][1]
    def fields = navNames.unique().collect { n ->
        def id = (xmlClass =~ /public static final int ${n}=(0x[0-9a-f]+);/)[0][1]
        "        public static final int ${n}=${id};"
    }
    text = text.replaceFirst(/public static final class xml \{/, "public static final class navigation {\n${fields.join('\n')}\n    }\n    public static final class xml {")
    rJava.text = text
}
// Library R classes (AAR classes.jar files hold none): like AGP, one R per library package with only the
// symbols that the AAR's R.txt names, with the final ids that aapt gave them (target/R.txt).
def finalIds = [:]   // "type name" -> value text
new File(target, 'R.txt').eachLine { line ->
    def m = (line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/)
    if (m) finalIds["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
}
def missing = [] as TreeSet
libSymbols.each { pkg, rTxts ->
    def byType = new TreeMap<String, TreeMap<String, String>>()
    rTxts.each { rTxt ->
        rTxt.eachLine { line ->
            def m = (line =~ /^int(?:\[\])? (\w+) (\w+) /)
            if (!m) return
            def (type, name) = [m[0][1], m[0][2]]
            def fin = finalIds["${type} ${name}"]
            if (fin == null) { missing << "${pkg} ${type} ${name}".toString(); return }
            def decl = fin[0] == 'int[]' ? "public static final int[] ${name} = ${fin[1]};" : "public static final int ${name} = ${fin[1]};"
            byType.computeIfAbsent(type) { new TreeMap() }[name] = decl
        }
    }
    def sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n    private R() {}\n")
    byType.each { type, fields ->
        sb << "    public static final class ${type} {\n        private ${type}() {}\n"
        fields.values().each { sb << '        ' << it << '\n' }
        sb << '    }\n'
    }
    sb << '}\n'
    def f = new File(genDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = sb.toString()
}
new File(target, 'aapt-missing-symbols.txt').text = missing.join('\n') + '\n'
if (missing) log.info("aapt: ${missing.size()} symbols named in library R.txt files are not in the linked resources (left out; see target/aapt-missing-symbols.txt)")
log.info("aapt: R for ${appPackage} + ${libSymbols.size()} library packages, ${apk.name} (${System.currentTimeMillis() - t0} ms)")
project.addCompileSourceRoot(genDir.path)

def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """\
android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=${appPackage}
"""

// Run by gmavenplus at initialize. Maven fetches AARs but puts none on a class path, and the app has
// no Android build tool here, so this script does that work:
//  1. unpacks every AAR, puts its classes.jar on the class paths and keeps its res/ for aapt;
//  2. runs Debian's aapt: R.java for the app and the AAR packages whose R is used, and the resource
//     package that Robolectric reads (com/android/tools/test_config.properties);
//  3. copies src/main/java without the pom's left-out list, and compiles from that copy and stubs/java;
//  4. relocates kotlin-android-extensions for the plain kotlin-compiler (synthetic view imports).
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def base = project.basedir
def target = new File(project.build.directory)
def aarDir = new File(target, "aars")
def genR = new File(target, "generated-sources/r")
aarDir.mkdirs()

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { ZipEntry e ->
            def out = new File(dest, e.name)
            if (e.isDirectory()) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> zf.getInputStream(e).withCloseable { os << it } }
        }
    }
}

// 1. AARs
def classpathHandler = new DefaultArtifactHandler("jar")
classpathHandler.addedToClasspath = true
classpathHandler.language = "java"
def libs = []   // [package, res dir, classes.jar]
project.artifacts.findAll { it.type == "aar" }.each { a ->
    def dest = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.baseVersion}")
    if (!new File(dest, "AndroidManifest.xml").exists()) {
        dest.deleteDir()
        unzip(a.file, dest)
        def jar = new File(dest, "classes.jar")
        if (!jar.exists()) {
            new ZipOutputStream(new FileOutputStream(jar)).close()
        } else if (a.artifactId == "monitor") {
            // Kotlin 1.7 cannot read the module file of androidx.test:monitor 1.8
            def tmp = new File(dest, "classes-stripped.jar")
            new ZipFile(jar).withCloseable { zf ->
                new ZipOutputStream(new FileOutputStream(tmp)).withCloseable { zos ->
                    zf.entries().each { ZipEntry e ->
                        if (e.name.endsWith(".kotlin_module")) return
                        zos.putNextEntry(new ZipEntry(e.name))
                        zos << zf.getInputStream(e)
                        zos.closeEntry()
                    }
                }
            }
            jar.delete()
            tmp.renameTo(jar)
        }
    }
    a.file = new File(dest, "classes.jar")
    a.artifactHandler = classpathHandler
    def pkg = (new File(dest, "AndroidManifest.xml").text =~ /package="([^"]+)"/)[0][1]
    def rtxt = new File(dest, "R.txt")
    libs << [pkg: pkg, res: new File(dest, "res"), jar: a.file, hasR: rtxt.exists() && rtxt.length() > 0]
}

// 2. aapt
def manifest = new File(base, "src/main/AndroidManifest.xml")
def resApk = new File(target, "resources.ap_")
def stamp = new File(target, "aapt.stamp")
def inputs = [manifest] + (new File(base, "src/main/res").exists() ? new File(base, "src/main/res").listFiles().collect { it.listFiles() as List }.flatten() : [])
def newest = inputs.collect { it.lastModified() }.max() ?: 0
if (!stamp.exists() || stamp.lastModified() < newest || !resApk.exists()) {
    // only the library packages whose R some compiled class refers to
    def jars = libs.collect { it.jar }.findAll { it.exists() }
    def used = { String pkg ->
        def needle = (pkg.replace('.', '/') + '/R$').getBytes("ISO-8859-1")
        jars.any { j ->
            new ZipFile(j).withCloseable { zf ->
                zf.entries().any { e ->
                    if (!e.name.endsWith(".class")) return false
                    def bytes = zf.getInputStream(e).bytes
                    def s = new String(bytes, "ISO-8859-1")
                    s.contains(new String(needle, "ISO-8859-1"))
                }
            }
        }
    }
    def extra = libs.findAll { it.hasR && used(it.pkg) }.collect { it.pkg }.unique()
    genR.deleteDir(); genR.mkdirs()
    def cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", manifest.path,
               "-I", "/usr/share/android-framework-res/framework-res.apk",
               "-J", genR.path, "-F", resApk.path,
               "--custom-package", "com.vellatra.learn"]
    if (extra) cmd += ["--extra-packages", extra.join(":")]
    if (new File(base, "src/main/res").exists()) cmd += ["-S", new File(base, "src/main/res").path]
    libs.findAll { it.res.exists() }.each { cmd += ["-S", it.res.path] }
    if (new File(base, "src/main/assets").exists()) cmd += ["-A", new File(base, "src/main/assets").path]
    def p = cmd.execute()
    def err = new StringBuffer()
    p.consumeProcessErrorStream(err)
    p.inputStream.text
    if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
    stamp.text = new Date().toString()
}
def cfg = new File(target, "test-config/com/android/tools/test_config.properties")
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${resApk.absolutePath}
android_merged_assets=${new File(base, "src/main/assets").absolutePath}
android_custom_package=com.vellatra.learn
"""
def testRes = new org.apache.maven.model.Resource()
testRes.directory = new File(target, "test-config").path
project.addTestResource(testRes)

// 3. the sources without the left-out list
def leftOut = (project.properties["leftOut"] ?: "").split(/\s+/).findAll { it }.toSet()
def srcRoot = new File(base, "src/main/java")
def copy = new File(target, "src-main")
copy.deleteDir()
def prefix = "com/vellatra/learn/"
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcRoot.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (rel.startsWith(prefix) && leftOut.contains(rel.substring(prefix.length()))) return
    def out = new File(copy, rel)
    out.parentFile.mkdirs()
    out.bytes = f.bytes
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(copy.path)
project.addCompileSourceRoot(genR.path)
project.addCompileSourceRoot(new File(base, "stubs/java").path)
def testRoots = [new File(base, "src/test/java").path, new File(base, "stubs/server").path]
project.testCompileSourceRoots.clear()
testRoots.each { project.addTestCompileSourceRoot(it) }

// 4. kotlin-android-extensions is built for kotlin-compiler-embeddable, whose IntelliJ classes
//    are relocated; kotlin-maven-plugin runs the plain compiler.
def kae = new File(target, "kotlin-android-extensions.jar")
if (!kae.exists()) {
    def ver = project.properties["kotlin.version"]
    def src = new File(session.localRepository.basedir,
            "org/jetbrains/kotlin/kotlin-android-extensions/${ver}/kotlin-android-extensions-${ver}.jar")
    def from = "org/jetbrains/kotlin/com/intellij/"
    def remapper = new Remapper() {
        @Override String map(String name) { name.startsWith(from) ? name.substring("org/jetbrains/kotlin/".length()) : name }
        @Override Object mapValue(Object v) {
            if (v instanceof String && v.startsWith("org.jetbrains.kotlin.com.intellij.")) return v.substring("org.jetbrains.kotlin.".length())
            super.mapValue(v)
        }
    }
    new ZipFile(src).withCloseable { zf ->
        new ZipOutputStream(new FileOutputStream(kae)).withCloseable { zos ->
            zf.entries().each { ZipEntry e ->
                if (e.isDirectory()) return
                def bytes = zf.getInputStream(e).bytes
                if (e.name.endsWith(".class")) {
                    def cw = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(cw, remapper), 0)
                    bytes = cw.toByteArray()
                }
                zos.putNextEntry(new ZipEntry(e.name))
                zos.write(bytes)
                zos.closeEntry()
            }
        }
    }
}

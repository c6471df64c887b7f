/*
 * Builds the theme's resource table from the constants of R, so each resource sits at exactly the
 * id that R gives it within package 0x7f. Strings take their text from res/values/strings.xml.
 * Every other type points at the one file under res/<type>/ that starts with the resource name.
 * XML files are compiled to binary XML against the package being built, other files are copied as
 * they are, and the manifest is compiled the same way. The table is serialized last, and all of it
 * is written to <output folder>/<application id>.apk.
 */
import com.reandroid.apk.AndroidFrameworks;
import com.reandroid.apk.ApkModule;
import com.reandroid.archive.ByteInputSource;
import com.reandroid.arsc.chunk.PackageBlock;
import com.reandroid.arsc.chunk.TableBlock;
import com.reandroid.arsc.chunk.xml.AndroidManifestBlock;
import com.reandroid.arsc.chunk.xml.ResXmlDocument;
import com.reandroid.arsc.value.Entry;
import com.reandroid.xml.XMLFactory;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import javax.xml.parsers.DocumentBuilderFactory;
import launcher.variety.theme.plugin.BuildConfig;
import launcher.variety.theme.plugin.R;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Builds the theme's APK from src/main: every resource at the id that R gives it.
// Usage: java -cp target/classes:ARSCLib.jar PackageTheme.java <src/main> <output folder>
public class PackageTheme {
    public static void main(String[] args) throws Exception {
        File main = new File(args[0]);
        TableBlock table = new TableBlock();
        // The framework table is attached so that android: names used by the theme can be looked
        // up while compiling.
        table.addFramework(AndroidFrameworks.getLatest().getTableBlock());
        PackageBlock pkg = table.newPackage(0x7f, BuildConfig.APPLICATION_ID);
        Map<String, String> strings = readStrings(new File(main, "res/values/strings.xml"));
        Map<String, File> files = new HashMap<>();
        // Each nested class of R is one resource type, and its simple name (string, drawable,
        // mipmap…) becomes the type name in the table.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            String typeName = type.getSimpleName();
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = field.getName();
                // Bits 16–23 of an id hold the type id: 0x7f020003 gives type 0x02, named after
                // the nested class before any entry of it is made.
                pkg.getOrCreateSpecTypePair((id >> 16) & 0xff, typeName);
                // The short cast keeps the low 16 bits as the entry index (0x0003 in that
                // example), and "" places it in the default configuration.
                Entry entry = pkg.getOrCreateEntry((byte) (id >> 16), (short) id, "");
                entry.setName(name, true);
                if (typeName.equals("string")) {
                    // A name that R holds but strings.xml lacks stops the build here.
                    entry.setValueAsString(Objects.requireNonNull(strings.get(name), "no string " + name));
                } else {
                    File file = findFile(new File(main, "res/" + typeName), name);
                    String path = "res/" + typeName + "/" + file.getName();
                    entry.setValueAsString(path);
                    files.put(path, file);
                }
            }
        }
        ApkModule module = new ApkModule();
        for (Map.Entry<String, File> file : files.entrySet()) {
            // Only names ending in .xml are compiled to binary XML; images and anything else go in
            // byte for byte.
            byte[] bytes = file.getKey().endsWith(".xml")
                    ? compile(new ResXmlDocument(), pkg, file.getValue())
                    : Files.readAllBytes(file.getValue().toPath());
            module.add(new ByteInputSource(bytes, file.getKey()));
        }
        module.add(new ByteInputSource(compile(new AndroidManifestBlock(), pkg,
                new File(main, "AndroidManifest.xml")), AndroidManifestBlock.FILE_NAME));
        // The table is refreshed only after every entry exists, so the bytes written reflect all
        // of them.
        table.refreshFull();
        module.add(new ByteInputSource(table.getBytes(), TableBlock.FILE_NAME));
        module.writeApk(new File(args[1], BuildConfig.APPLICATION_ID + ".apk"));
    }

    static Map<String, String> readStrings(File file) throws Exception {
        Map<String, String> strings = new HashMap<>();
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                .getElementsByTagName("string");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            // If a name appears twice, the later element wins, and the value is the element's
            // whole text content.
            strings.put(element.getAttribute("name"), element.getTextContent());
        }
        return strings;
    }

    static File findFile(File dir, String name) {
        // Matching on name plus "." lets icon match icon.png but not icon_press.png; listFiles
        // returns null when the folder does not exist.
        File[] found = dir.listFiles((d, fileName) -> fileName.startsWith(name + "."));
        // Both a missing match and more than one match, such as icon.png next to icon.xml, fail
        // the build.
        if (found == null || found.length != 1) {
            throw new IllegalStateException("no file for " + dir.getName() + "/" + name);
        }
        return found[0];
    }

    static byte[] compile(ResXmlDocument document, PackageBlock pkg, File file) throws Exception {
        // The package is set before parsing so that names in the XML can be looked up in the table
        // being built.
        document.setPackageBlock(pkg);
        document.parse(XMLFactory.newPullParser(file));
        document.refreshFull();
        return document.getBytes();
    }
}

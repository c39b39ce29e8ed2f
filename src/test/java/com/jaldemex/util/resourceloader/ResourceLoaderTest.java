/*
 * Checks the three ResourceLoader implementations: FileResourceLoader reads files under a base
 * path, GeneralResourceLoader tries the class path and then the file system, and JarResourceLoader
 * reads the class path. Files are written to a temporary folder, and the pom.xml checks resolve
 * against the working directory.
 */
package com.jaldemex.util.resourceloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File writeFile(String name, String text) throws IOException {
        File f = new File(tmp.getRoot(), name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    private static String read(InputStream in) throws IOException {
        try {
            // Closing in finally releases the stream even when reading fails.
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static String read(URL url) throws IOException {
        return read(url.openStream());
    }

    /**
     * A missing name must make both getResourceStream and getResource throw IOException.
     */
    private static void assertMissing(ResourceLoader loader, String name) {
        try {
            loader.getResourceStream(name);
            fail("a missing resource");
        } catch (IOException expected) {
        }
        try {
            loader.getResource(name);
            fail("a missing resource");
        } catch (IOException expected) {
        }
    }

    @Test
    public void fileLoaderReadsUnderItsBasePath() throws Exception {
        File f = writeFile("note.txt", "on disk");
        FileResourceLoader loader = new FileResourceLoader(tmp.getRoot().getPath());
        assertEquals("on disk", read(loader.getResourceStream("note.txt")));
        assertEquals(f.toURI().toURL(), loader.getResource("note.txt"));
        // This method takes a full path and ignores the base path.
        assertEquals("on disk", read(loader.getResourceStreamNoBasePath(f.getPath())));
        // An empty base resolves against the working directory, so this assumes the tests run
        // where pom.xml sits.
        assertEquals(new File("pom.xml").toURI().toURL(), new FileResourceLoader("").getResource("pom.xml"));
        // The file's byte count matches the decoded character count only for single-byte text.
        assertEquals(new File("pom.xml").length(), read(new FileResourceLoader("").getResourceStream("pom.xml")).length());
        try {
            // A missing file must give FileNotFoundException in particular, not just any
            // IOException.
            loader.getResourceStream("missing.txt");
            fail("a missing file");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void generalLoaderTriesTheClasspathThenTheFileSystem() throws Exception {
        File f = writeFile("note.txt", "on disk");
        GeneralResourceLoader plain = new GeneralResourceLoader(getClass());
        GeneralResourceLoader based = new GeneralResourceLoader(getClass(), "example");
        String xsl = read(plain.getResourceStream("example/person.xsl"));
        // The base "example" is put in front of the name, so this matches the full path read by
        // the plain loader.
        assertEquals(xsl, read(based.getResourceStream("person.xsl")));
        assertEquals(xsl, read(based.getResource("person.xsl")));
        // An absolute path that is not on the class path falls back to the file system.
        assertEquals("on disk", read(based.getResourceStream(f.getAbsolutePath())));
        assertEquals(f.toURI().toURL(), based.getResource(f.getAbsolutePath()));
        assertEquals(new File("pom.xml").toURI().toURL(), plain.getResource("pom.xml"));
        assertMissing(based, "missing.xsl");
    }

    @Test
    public void jarLoaderReadsTheClasspath() throws Exception {
        JarResourceLoader loader = new JarResourceLoader();
        String xsl = read(new GeneralResourceLoader(getClass()).getResourceStream("example/person.xsl"));
        // With no base, the jar loader reads the same bytes as the general loader does for the
        // full path.
        assertEquals(xsl, read(loader.getResourceStream("example/person.xsl")));
        assertEquals(xsl, read(loader.getResource("example/person.xsl")));
        assertMissing(loader, "missing.xsl");
    }
}

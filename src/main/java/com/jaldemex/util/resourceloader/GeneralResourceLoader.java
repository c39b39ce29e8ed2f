/*
 * Looks a resource up first through the class loader of a given class and then, failing that, as a
 * file path, optionally after prefixing a base directory. Both lookups apply the same prefixing
 * rule and report a missing resource by throwing IOException rather than returning null.
 */
package com.jaldemex.util.resourceloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads resources from both the current directory and classpath.
 *
 */
public class GeneralResourceLoader implements ResourceLoader {
    private ClassLoader cl;
    /**
     * Null when built without a base path; names are then used unchanged.
     */
    private String basePath;

    public GeneralResourceLoader(Class source) {
        this.cl = source.getClassLoader();
    }

    public GeneralResourceLoader(Class source, String basePath) {
        this(source);
        // Unlike FileResourceLoader, an empty base still gets a separator, becoming "/".
        if (!basePath.endsWith("/") && !basePath.endsWith("\\")) {
            basePath += "/";
        }
        this.basePath = basePath;
    }

    @Override
    public InputStream getResourceStream(String res) throws IOException {
        // Absolute names skip the prefix: with base "data/", "img.png" becomes "data/img.png"
        // while "/tmp/img.png" stays as it is.
        if (basePath != null && !new File(res).isAbsolute()) {
            res = basePath + res;
        }

        InputStream in = cl.getResourceAsStream(res);
        if (in == null) {
            // Retries the same prefixed name as a path relative to the working directory.
            try {
                in = new FileInputStream(res);
            } catch (FileNotFoundException e) {
                // if not found either in jar or in filesystem - just leave it be
            }
        }
        if (in == null)
            throw new IOException("Could not find file " + res + ". Looked in jar file and in current directory.");
        return in;
    }

    @Override
    public URL getResource(String res) throws IOException {
        if (basePath != null && !new File(res).isAbsolute()) {
            res = basePath + res;
        }

        URL url = cl.getResource(res);
        if (url == null) {
            // see if it's on the file system
            File f = new File(res);
            // The existence check is needed here because building a file URL succeeds even for a
            // missing file.
            if (!f.exists()) {
                throw new IOException("Could not find file " + res + ". Looked in jar file and in current directory.");
            }

            url = f.toURI().toURL();
        }
        return url;
    }

    public String getBasePath() {
        return basePath;
    }

    @Override
    public String toString() {
        return "GeneralResourceLoader{" +
                "cl=" + cl +
                ", basePath='" + basePath + '\'' +
                '}';
    }
}

/*
 * Resolves resource names only through the class loader that loaded this class, turning a missing
 * resource into an IOException instead of a null.
 */
package com.jaldemex.util.resourceloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads resources from within the jar file that it was launched from.
 *
 */
public class JarResourceLoader implements ResourceLoader {
    @Override
    public InputStream getResourceStream(String res) throws IOException {
        // super.getClass() returns the runtime class, so a subclass's class loader is used; names
        // are classpath-relative.
        InputStream in = super.getClass().getClassLoader().getResourceAsStream(res);
        if (in == null) {
            throw new IOException("ResourceLoader could not load: " + res);
        }
        return in;
    }

    @Override
    public URL getResource(String res) throws IOException {
        URL url = super.getClass().getClassLoader().getResource(res);
        if (url == null) {
            throw new IOException("ResourceLoader could not load: " + res);
        }
        return url;
    }
}

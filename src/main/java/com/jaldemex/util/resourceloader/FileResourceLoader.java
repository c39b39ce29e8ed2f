/*
 * Resolves resource names as file-system paths under a fixed base directory, opening them as
 * streams or turning them into file URLs.
 */
package com.jaldemex.util.resourceloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads resources from the current directory.
 *
 */
public class FileResourceLoader implements ResourceLoader {
    private String basePath = "";

    public FileResourceLoader(String basePath) {
        // A slash is added only to a non-blank base without a trailing separator, so "conf"
        // becomes "conf/" while "" stays "" and names resolve against the working directory.
        if (!basePath.endsWith("/") && !basePath.endsWith("\\") && basePath.trim().length() > 0)
            basePath = basePath + "/";
        this.basePath = basePath;
    }

    @Override
    public InputStream getResourceStream(String res) throws IOException {
        return new FileInputStream(basePath + res);
    }

    @Override
    public URL getResource(String res) throws IOException {
        return new File(basePath + res).toURI().toURL();
    }

    /**
     * Ignores the base path and opens res exactly as given.
     */
    public InputStream getResourceStreamNoBasePath(String res) throws FileNotFoundException {
        return new FileInputStream(res);
    }
}

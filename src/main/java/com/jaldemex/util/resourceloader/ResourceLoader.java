/*
 * Common contract letting callers open a named resource as a stream or obtain its URL without
 * knowing where it is stored.
 */
package com.jaldemex.util.resourceloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Defines various methods for loading resources.
 *
 */
public interface ResourceLoader {
    InputStream getResourceStream(String res) throws IOException;

    URL getResource(String res) throws IOException;
}

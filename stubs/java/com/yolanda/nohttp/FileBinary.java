// Stand-in for the NoHttp library's FileBinary (com.yolanda.nohttp): a file sent as one multipart part.
package com.yolanda.nohttp;

import java.io.File;

public class FileBinary {
    private final File mFile;

    public FileBinary(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
